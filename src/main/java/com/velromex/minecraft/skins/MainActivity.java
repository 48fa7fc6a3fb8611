/*
 * Builds the home grid and pages the local skin table into the static list. loadData resets the
 * paging state and calls display, which reads limit rows at offset and appends them. When the last
 * row comes into view, the scroll listener adds a null loading row and calls display two seconds
 * later. The loadingMore and endList flags keep only one page in flight and stop paging after an
 * empty page. display also picks the empty-catalogue path: it either starts the download screen or
 * shows InternetError. The menu opens the other screens, and results of request 1 scroll the grid
 * to a returned position.
 */
package com.velromex.minecraft.skins;

import android.app.Activity;
import android.app.Application;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.SearchRecentSuggestions;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velromex.minecraft.skins.adapter.ItemAdapter;
import com.velromex.minecraft.skins.database.AccountModel;
import com.velromex.minecraft.skins.database.SkinModel;
import com.velromex.minecraft.skins.lib.CheckNetwork;
import com.velromex.minecraft.skins.lib.GetTheme;
import com.velromex.minecraft.skins.lib.RateThisApp;
import com.velromex.minecraft.skins.util.MySuggestionProvider;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Home screen. Lists the local skin catalogue from SkinModel in a two-column grid, newest id
 * first, loaded in pages of limit rows; an empty catalogue starts the download. The options menu
 * reaches every other screen and signs the user in.
 */
public class MainActivity extends AppCompatAdsActivity {

    /**
     * Each onCreate sets this, so getInstance returns the latest home screen, or null before the
     * first one is created.
     */
    private static MainActivity instance = null;
    /**
     * The application whose start was last counted by RateThisApp, so each launch counts once.
     */
    private static Application launched;
    public static boolean needUpdateTheme = false;
    /**
     * The list is static so that the span lookup reads rows through the class. onCreate replaces
     * it with a new list for each screen, and a null element stands for the loading row.
     */
    public static ArrayList<ItemList> list = new ArrayList<>();
    public LinearLayout wrap_pro;
    private ProgressBar progressUpdate;
    private TextView textProgress;
    private int limit = 20, offset, lastVisibleItem, totalItemCount;
    /**
     * loadingMore blocks a second page request while one is waiting. endList is set by an empty
     * page and cleared by a non-empty one.
     */
    private boolean loadingMore = false, endList = false;
    private RecyclerView lvMsg;
    private ItemAdapter adapter;
    private SkinModel skinModel;
    private AccountModel accountModel;
    /** Runs this screen's "load more" timer, dropped with the screen. */
    private final Handler handler = new Handler();

    public static synchronized MainActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // getApplication returns the same object for the life of the process. So the rating start
        // and its callback run for the first home screen only, not on recreate and not for a later
        // home screen.
        if (launched != getApplication()) {
            launched = getApplication();
            RateThisApp.onStart(this);
            RateThisApp.setCallback(new RateThisApp.Callback() {
                @Override
                public void onNoClicked() {
                }

                // "Rate now" opens the app's store page, or its web page when no store app answers.
                @Override
                public void onYesClicked(int starCount) {
                    // launched is an Application, not an Activity, so both intents need
                    // FLAG_ACTIVITY_NEW_TASK to start from it.
                    String id = launched.getPackageName();
                    try {
                        launched.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (ActivityNotFoundException e) {
                        launched.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });
        }
        // The theme must be set before setContentView inflates the layout, or its attributes do
        // not apply.
        setTheme(GetTheme.getTheme(InitClass.theme));
        setContentView(R.layout.activity_main);

        wrap_pro = findViewById(R.id.wrap_pro);
        progressUpdate = findViewById(R.id.progress_update);
        textProgress = findViewById(R.id.text_progress);

        lvMsg = findViewById(R.id.lvMsg);
        // The grid has two columns. The span lookup below reads the static list at each position,
        // so that field must stay the list the adapter holds.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        lvMsg.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The null loading row spans both columns.
                return MainActivity.list.get(position) == null ? 2 : 1;
            }
        });
        // A new list is made rather than clearing the old one, so a previous home screen keeps its
        // own list with its own adapter.
        list = new ArrayList<>();
        adapter = new ItemAdapter(this, list, 0, "main", limit);
        lvMsg.setAdapter(adapter);

        skinModel = new SkinModel();
        accountModel = new AccountModel();
        // loadAccount fills InitClass.account before loadData runs, because loadData may finish
        // this screen when the catalogue is empty.
        loadAccount();
        loadData();

        // GridLayoutManager extends LinearLayoutManager, so this cast holds and gives access to
        // the position helpers.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lvMsg.getLayoutManager();
        lvMsg.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // The condition is true once the last adapter position is visible: with 20 rows
                // and lastVisibleItem 19, 20 <= 20 holds. An empty grid, an ended list or a
                // pending load each stop it.
                if (totalItemCount <= lastVisibleItem + 1 && totalItemCount != 0 && !endList && !loadingMore) {
                    // The null row shows as a full-width loading row. loadingMore is set at once,
                    // so later scroll events add no second one.
                    list.add(null);
                    adapter.notifyItemInserted(list.size() - 1);
                    loadingMore = true;

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The null row was added last, so it is removed at index size-1. After
                            // removal its old index equals list.size(): for example, 41 rows
                            // become 40 and index 40 is notified.
                            list.remove(list.size() - 1);
                            adapter.notifyItemRemoved(list.size());
                            // display clears loadingMore only when it appends rows. After an empty
                            // page it sets endList instead, which also stops the listener.
                            display();
                        }
                    }, 2000);
                }
            }
        });

        InitClass.trackView("Main Index View");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting raises the flag when the theme changed; the screen is rebuilt with the new one.
        if (needUpdateTheme) {
            needUpdateTheme = false;
            // recreate runs onCreate again, which reapplies the theme and reloads the first page.
            recreate();
        }
    }

    @Override
    public void onDestroy() {
        // The timer edits the static list, which a newer home screen has replaced by then.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Reloads the catalogue from the first page.
     */
    public void loadData() {
        // Clearing the list and resetting offset before display makes the next query read from the
        // first row, newest id first.
        list.clear();
        offset = 0;
        adapter.notifyDataSetChanged();
        display();
    }

    /**
     * Appends the next page and returns endList. An empty first page means an empty catalogue: it
     * is downloaded when the network is available, otherwise InternetError offers a retry.
     */
    public boolean display() {
        // The paging text is the offset and then the count, so the second page asks for "20, 20",
        // which is rows 21 to 40 in id-descending order.
        Cursor cursor = skinModel.find(null, null, "id desc", offset + ", " + limit);
        if (cursor.getCount() == 0) {
            // Setting endList stops the scroll listener from asking for more until a later display
            // call appends rows again.
            endList = true;
            if (offset == 0) {
                if (CheckNetwork.isInternetAvailable(this)) {
                    Intent intent = new Intent(this, ReceiverActivity.class);
                    intent.putExtra("update", "ok");
                    startActivity(intent);
                    // The download ends in a new home screen; this one goes.
                    finish();
                } else {
                    openFragmentErrorInternet(-1);
                }
            }
        } else {
            endList = false;
            // The loop reads from the cursor's current position to its end, so items arrive in the
            // cursor's order, newest id first.
            while (!cursor.isAfterLast()) {
                ItemList item = new ItemList();
                item.setId(cursor.getLong(cursor.getColumnIndex("id")));
                item.setName(cursor.getString(cursor.getColumnIndex("name")));
                item.setImage(cursor.getString(cursor.getColumnIndex("url")));
                item.setCoin(cursor.getInt(cursor.getColumnIndex("coin")));
                list.add(item);
                cursor.moveToNext();
            }
            // Only the appended range is notified. When earlier pages were full, the list held
            // exactly offset rows before this page, so 20 rows read at offset 20 notify positions
            // 20 to 39.
            adapter.notifyItemRangeInserted(offset, list.size() - offset);
            // offset grows by limit even for a short page. As long as the table is unchanged, the
            // page after a short one comes back empty and sets endList.
            offset += limit;
            loadingMore = false;
        }
        // The cursor is closed on both paths, after its values have been copied into items.
        cursor.close();
        return endList;
    }

    /**
     * Shows the catalogue download's progress while UpdateData runs.
     */
    public void updateProgressBar(int percent) {
        // The container is made visible on every call, so the first progress update also reveals
        // it.
        wrap_pro.setVisibility(View.VISIBLE);
        progressUpdate.setProgress(percent);
        textProgress.setText(getString(R.string.main_downloading, percent));
    }

    public void openFragmentErrorInternet(final int position) {
        // InternetError is added into the error_internet container one second later, with its
        // position argument and the tag INTERNET_ERROR; display passes -1 as that position.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                InternetError fragment = new InternetError();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                fragment.setArguments(bundle);
                ft.add(R.id.error_internet, fragment, "INTERNET_ERROR");
                ft.commit();
            }
        }, 1000);
    }

    /**
     * Puts the account kept in row id=1 into InitClass.account, once a user id has been made.
     */
    private void loadAccount() {
        Cursor cursor = accountModel.find("id=1", null, null, null);
        // A null uid means no user id has been made yet, so InitClass.account stays empty, and
        // signIn reads that as no account.
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        // The list is cleared first so that a reload replaces the entry rather than adding a
        // second one.
        InitClass.account.clear();
        if (uid != null) {
            ItemList acc = new ItemList();
            acc.setUid(uid);
            acc.setName(cursor.getString(cursor.getColumnIndex("name")));
            acc.setImage("");
            InitClass.account.add(acc);
        }
        cursor.close();
    }

    /**
     * Asks for a name and keeps it in the account row, with a user id made the first time.
     */
    private void signIn() {
        final EditText input = new EditText(this);
        input.setHint(R.string.main_sign_in_hint);
        if (!InitClass.account.isEmpty())
            input.setText(InitClass.account.get(0).getName());
        new AlertDialog.Builder(this)
                .setTitle(R.string.main_sign_in)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = input.getText().toString().trim();
                        // An empty name, or one of only whitespace, changes nothing.
                        if (name.length() > 0) {
                            ContentValues contentValues = new ContentValues();
                            // A uid is made only when no account is loaded, so a rename keeps the
                            // existing uid. The update always targets row id=1.
                            if (InitClass.account.isEmpty())
                                contentValues.put("uid", UUID.randomUUID().toString());
                            contentValues.put("name", name);
                            accountModel.update(contentValues, "id=1");
                            // Reloading makes InitClass.account show the new name and uid at once.
                            loadAccount();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Saved so the search box offers it again; Setting clears these.
                new SearchRecentSuggestions(MainActivity.this, MySuggestionProvider.AUTHORITY, MySuggestionProvider.MODE)
                        .saveRecentQuery(query, null);
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                intent.putExtra(SearchManager.QUERY, query);
                // Using request 1 lets a position returned by the search screen scroll the grid in
                // onActivityResult.
                startActivityForResult(intent, 1);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The first four screens start for request 1 and can send back a position to scroll to;
        // the other screens start without a result.
        if (id == R.id.action_top) {
            startActivityForResult(new Intent(this, TopActivity.class), 1);
        } else if (id == R.id.action_shuffle) {
            startActivityForResult(new Intent(this, ShuffleActivity.class), 1);
        } else if (id == R.id.action_bookmarks) {
            startActivityForResult(new Intent(this, Bookmark.class), 1);
        } else if (id == R.id.action_myskins) {
            startActivityForResult(new Intent(this, MySkins.class), 1);
        } else if (id == R.id.action_maps) {
            startActivity(new Intent(this, MapsActivity.class));
        } else if (id == R.id.action_mods) {
            startActivity(new Intent(this, ModsActivity.class));
        } else if (id == R.id.action_servers) {
            startActivity(new Intent(this, ServersActivity.class));
        } else if (id == R.id.action_guide) {
            startActivity(new Intent(this, GuildActivity.class));
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, Setting.class));
        } else if (id == R.id.action_sign_in) {
            signIn();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Detail3D and the list screens answer request 1; the grid scrolls to the "position" asked.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            // The position defaults to 0, the top of the grid, when none was sent.
            final int scrollPosition = data.getIntExtra("position", 0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lvMsg.smoothScrollToPosition(scrollPosition);
                }
            }, 500);
        }
    }
}
