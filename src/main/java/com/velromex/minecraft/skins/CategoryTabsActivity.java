package com.velromex.minecraft.skins;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velromex.minecraft.skins.lib.GetTheme;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The categories of a database node as tabs, the screen of MapsActivity and ModsActivity. Their
 * tab fragments implement TabShownListener (as MapsActivity.TabShownListener and
 * ModsActivity.TabShownListener). The shared instance of each also runs the downloads of its
 * tabs and of the screens opened from them.
 */
public abstract class CategoryTabsActivity extends AppCompatActivity {
    private static final int REQUEST_CODE_DOWNLOAD = 1;
    private final String node, tag;
    private final int titleId;

    private ViewPager viewPager;
    private List<Fragment> tabs = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private String title, url, pathFile;

    public interface TabShownListener {
        void fragmentBecameVisible();
    }

    /**
     * node: the database node whose children are the tabs; tag: the log tag; titleId: the
     * screen's title.
     */
    CategoryTabsActivity(String node, String tag, int titleId) {
        this.node = node;
        this.tag = tag;
        this.titleId = titleId;
    }

    /** A new fragment for the category tab at position, its arguments still to be set. */
    protected abstract Fragment newTab(int position);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(GetTheme.getTheme(InitClass.theme));
        setContentView(R.layout.activity_maps);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(titleId));

        viewPager = findViewById(R.id.maps_pager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The tab reloads each time it is shown, once the pager has made its view.
                if (tabs.get(position).getView() != null)
                    ((TabShownListener) tabs.get(position)).fragmentBecameVisible();
            }
        });

        // One tab per child of the node, in key order; its key is the tab's "type".
        FirebaseDatabase.getInstance().getReference().child(node).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot category : dataSnapshot.getChildren()) {
                    Fragment fragment = newTab(tabs.size());
                    Bundle bundle = new Bundle();
                    bundle.putString("type", category.getKey());
                    bundle.putInt("position", tabs.size());
                    fragment.setArguments(bundle);
                    tabs.add(fragment);
                    titles.add(category.getKey().replace('-', ' '));
                }
                viewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
                ((TabLayout) findViewById(R.id.maps_tabs)).setupWithViewPager(viewPager);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w(tag, "categories:onCancelled", databaseError.toException());
            }
        });
    }

    /**
     * The pager tells a tab that it is shown (setUserVisibleHint) before the tab's view is made,
     * and the tab then loads into that view; so the shown tab is told only after finishUpdate has
     * made the views.
     */
    private class TabAdapter extends FragmentPagerAdapter {
        private int shownPosition;
        private Object shown;

        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabs.get(position);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            shownPosition = position;
            shown = object;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            if (shown != null)
                super.setPrimaryItem(container, shownPosition, shown);
        }
    }

    /** Loads the tab again, after InternetError's retry. */
    public void loadTab(int position) {
        ((TabShownListener) tabs.get(position)).fragmentBecameVisible();
    }

    /**
     * InternetError goes over the tab at position, a second later (the tab may still be making
     * its view), so the other tabs stay usable. It replaces an earlier one over that tab, as a tab
     * shown for the first time loads twice.
     */
    public void openFragmentErrorInternet(final int position) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View page = tabs.get(position).getView();
                if (page.getId() == View.NO_ID)
                    page.setId(ViewCompat.generateViewId());
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                InternetError fragment = new InternetError();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                fragment.setArguments(bundle);
                fragmentTransaction.replace(page.getId(), fragment, "INTERNET_ERROR");
                fragmentTransaction.commit();
            }
        }, 1000);
    }

    public void settingDownload(String title, String url, String pathFile) {
        this.title = title;
        this.url = url;
        this.pathFile = pathFile;
    }

    /**
     * Downloads url to pathFile with a progress dialog, then says where the file was saved or
     * that the download failed (as it does for an empty link). The storage permission is asked
     * for first where it is asked at run time; the download goes on when it is granted.
     */
    public void startDownload() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_DOWNLOAD);
            return;
        }
        final String title = this.title, url = this.url, pathFile = this.pathFile;
        new AsyncTask<Void, Integer, Boolean>() {
            private ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                dialog = new ProgressDialog(CategoryTabsActivity.this);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setMessage(getString(R.string.maps_downloading, title));
                dialog.setIndeterminate(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    int length = connection.getContentLength();
                    File file = new File(pathFile);
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long total = 0;
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        total += count;
                        if (length > 0)
                            publishProgress((int) (total * 100 / length));
                    }
                    out.close();
                    in.close();
                    return true;
                } catch (IOException e) {
                    Log.w("download", "Could not download " + url, e);
                    return false;
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                dialog.setIndeterminate(false);
                dialog.setProgress(values[0]);
            }

            @Override
            protected void onPostExecute(Boolean saved) {
                dialog.dismiss();
                Toast.makeText(CategoryTabsActivity.this, saved ? getString(R.string.maps_download_saved, pathFile)
                        : getString(R.string.maps_download_failed, title), Toast.LENGTH_LONG).show();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE_DOWNLOAD) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startDownload();
        } else {
            Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
