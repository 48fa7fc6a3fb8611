/*
 * Shows server-held skins ordered by descending coin value in a two-column grid, loading them a
 * page at a time from a ServerkitsQuery as the user scrolls to the bottom. loadData() resets the
 * shared static list and asks for the first page, display(String, int) parses each JSON page into
 * ItemList entries, appends them and advances offset, and the scroll listener asks for the next
 * page while loadingMore and endList allow it. Detail3D reaches this activity through
 * getInstance() and the static list, and can ask for more pages through display(). Pull-to-refresh
 * and the retry from the error fragment start over or repeat a page.
 */
package com.velromex.minecraft.skins;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.velromex.minecraft.skins.adapter.ItemAdapter;
import com.velromex.minecraft.skins.adapter.ItemAdmobAdapter;
import com.velromex.minecraft.skins.database.SkinModel;
import com.velromex.minecraft.skins.lib.CheckNetwork;
import com.velromex.minecraft.skins.lib.GetTheme;
import com.velromex.minecraft.skins.velromex.FindCallback;
import com.velromex.minecraft.skins.velromex.ServerkitsQuery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TopActivity extends AppCompatAdsActivity {
    /**
     * Set in onCreate and returned by getInstance(), so other screens reach the most recently
     * created instance.
     */
    private static TopActivity inst;
    /**
     * When greater than zero, leaving through Back or Up reports RESULT_OK to the caller.
     */
    public int countRefresh;
    /**
     * Static, so Detail3D can walk it; each visit starts a new one. A null entry is the "loading
     * more" placeholder row.
     */
    public static ArrayList<ItemList> list = new ArrayList<>();
    private ItemAdmobAdapter adapter;
    private ItemAdapter adapterc;
    private SkinModel skinModel = new SkinModel();
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView lvMsg;
    private Cursor cursor;
    /**
     * col is the number of grid columns; the span lookup uses it so the placeholder fills a whole
     * row of the two-column grid.
     */
    private int col = 2, lastVisibleItem, totalItemCount;
    /**
     * offset is the index of the first row of the next page to ask for; it grows by limit after
     * each page is handled, so with limit 20 the pages start at 0, 20, 40 and so on.
     */
    private int offset, count;
    private LinearLayout dialogBottom;
    private LinearLayout emptyView;
    /**
     * loadingMore stops a second page request while one is pending; endList becomes true once a
     * page comes back with no rows.
     */
    private boolean show, loadingMore = false, endList = false;
    private int showAds = 10;
    private int limit = 20;

    public static synchronized TopActivity getInstance() {
        return inst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before anything else, so Detail3D or other callers find this instance while
        // the list is being built.
        inst = this;
        setTheme(GetTheme.getTheme(InitClass.theme));

        setContentView(R.layout.activity_bookmark);
        NativeExpressAdView adView = findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder()
                .addTestDevice("362F11EA11670AFC86BB252ADD5468BF")
                .build();
        adView.loadAd(request);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.top));
        emptyView = findViewById(R.id.empty_view);
        list = new ArrayList<>();
        swipeContainer = findViewById(R.id.swipeContainer);
        lvMsg = findViewById(R.id.lvMsg);

        final GridLayoutManager ln = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        // The Runnable is never started as a thread; runOnUiThread runs it on the UI thread,
        // immediately when called from there as onCreate is.
        Thread th = new Thread(new Runnable() {
            public void run() {
                setup();
                // The layout manager has to be set before the adapter and before the first page
                // arrives, so the grid can lay out rows as they are added.
                lvMsg.setLayoutManager(ln);
                show = false;
                adapterc = new ItemAdapter(TopActivity.this, list, 0, "top", limit);
                lvMsg.setAdapter(adapterc);
                ln.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // the loading placeholder (null) spans the whole row
                        return list.get(position) == null ? col : 1;
                    }

                });

                loadData();

                // GridLayoutManager extends LinearLayoutManager, so this cast gives the same
                // manager created above.
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lvMsg.getLayoutManager();


                (lvMsg).addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        // True once the last row is on screen: with 20 rows and the last visible
                        // index 19, 20 <= 20 asks for more; an empty list never asks.
                        if (totalItemCount <= (lastVisibleItem + 1) && totalItemCount != 0) {
                            if (!endList && !loadingMore) {
                                // The placeholder is appended first and removed when the answer
                                // comes, unless a refresh has cleared the list meanwhile. After
                                // the removal, list.size() is the index the placeholder had.
                                list.add(null);
                                adapterc.notifyItemInserted(list.size() - 1);
                                loadingMore = true;

                                ServerkitsQuery query = new ServerkitsQuery("query");
                                query.order("coin", "desc");
                                query.eq("submit", "ok");
                                query.limit(limit);
                                query.offset(offset);
                                query.find(new FindCallback<String>() {
                                    @Override
                                    public void onSuccess(String response) {
                                        // A refresh may have cleared the list, or a newer answer
                                        // may have taken the placeholder, in which case this
                                        // answer is dropped.
                                        if (list.isEmpty() || list.get(list.size() - 1) != null)
                                            return;
                                        list.remove(list.size() - 1);
                                        adapterc.notifyItemRemoved(list.size());
                                        // Passing 0 means the page was asked for by scrolling
                                        // here, so Detail3D is not told.
                                        display(response, 0);
                                    }

                                    @Override
                                    public void onFailure(Exception e) {
                                        if (list.isEmpty() || list.get(list.size() - 1) != null)
                                            return;
                                        list.remove(list.size() - 1);
                                        adapterc.notifyItemRemoved(list.size());
                                        // Retry asks for this page again through display().
                                        openFragmentErrorInternet(-2);
                                    }
                                });

                            }
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // Pull-to-refresh only works when the first row is fully visible, so
                        // scrolling up inside the list does not start a refresh.
                        swipeContainer.setEnabled(ln.findFirstCompletelyVisibleItemPosition() == 0);
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                });
            }
        });
        runOnUiThread(th);

        InitClass.trackView("Shuffle Index View");
    }


    /**
     * Starts again from the first page; when offline it shows the error fragment instead and
     * leaves the list as it was.
     */
    public void loadData() {
        if (CheckNetwork.isInternetAvailable(this)) {
            findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
            offset = 0;
            list.clear();
            // The adapter is told about the cleared list at once, so it does not bind rows that no
            // longer exist before the new page arrives.
            if (adapterc != null)
                adapterc.notifyDataSetChanged();
            ServerkitsQuery query = new ServerkitsQuery("query");
            query.order("coin", "desc");
            query.eq("submit", "ok");
            query.offset(0);
            query.limit(limit);
            query.find(new FindCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    Log.d("data", response);
                    display(response, 0);
                    findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Exception e) {
                    // The loading panel stays visible here; the error fragment is shown over it.
                    openFragmentErrorInternet(-2);
                }
            });
        } else
            openFragmentErrorInternet(-2);
    }

    /**
     * Asks for the page at the current offset on behalf of Detail3D. The returned value is endList
     * as it stood when the request was made; the callback sets it again and then hands the page to
     * display(response, 1).
     */
    public boolean display() {
        ServerkitsQuery query = new ServerkitsQuery("query");
        query.order("coin", "desc");
        query.eq("submit", "ok");
        query.limit(limit);
        query.offset(offset);
        query.find(new FindCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray listObj = new JSONArray(response);
                    endList = listObj.length() == 0;
                } catch (JSONException ignored) {
                }
                display(response, 1);
            }

            @Override
            public void onFailure(Exception e) {

            }
        });

        return endList;
    }


    /**
     * load greater than zero marks a page asked for by Detail3D, which is told it got rows or that
     * there were none. An answer that is not a JSON array, or a row lacking id, name or url, is
     * logged; rows parsed before the bad one stay in the list.
     */
    public boolean display(String response, int load) {
        // Offline, the answer is not parsed at all, offset and loadingMore stay as they were, and
        // the error fragment is shown.
        if (CheckNetwork.isInternetAvailable(this)) {
            try {
                JSONArray listObj = new JSONArray(response);
                endList = listObj.length() == 0;
                for (int i = 0; i < listObj.length(); i++) {
                    ItemList item = new ItemList();
                    item.setIdPost(listObj.getJSONObject(i).getInt("id"));
                    item.setName(listObj.getJSONObject(i).getString("name"));
                    item.setImage(listObj.getJSONObject(i).getString("url"));
                    list.add(item);
                }

                if (load > 0) {
                    if (listObj.length() > 0) {
                        Detail3D detail3D = Detail3D.getInstance();
                        if (detail3D != null) {
                            detail3D.loadNextDone();
                        }
                    } else {
                        Detail3D detail3D = Detail3D.getInstance();
                        if (detail3D != null) {
                            detail3D.ended = false;
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (adapterc != null)
                adapterc.notifyItemRangeInserted(offset, list.size() - offset);
            // offset moves by a full page whatever the count received, and loadingMore is released
            // so scrolling can ask again.
            offset += limit;
            loadingMore = false;
            findViewById(R.id.loadingPanel).setVisibility(View.GONE);
        } else
            openFragmentErrorInternet(-2);

        return endList;
    }

    public void openFragmentErrorInternet(final int position) {
        // The fragment is added after one second; position is passed to it in the bundle, and
        // every call here uses -2.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                InternetError fragment = new InternetError();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                fragment.setArguments(bundle);
                // Added to the error_internet container under the tag INTERNET_ERROR, on top of
                // any fragment already there.
                fragmentTransaction.add(R.id.error_internet, fragment, "INTERNET_ERROR");
                fragmentTransaction.commit();
            }
        }, 1000);
    }

    @Override
    public void onBackPressed() {
        if (countRefresh > 0) {
            Intent resultIntent = new Intent();
            setResult(RESULT_OK, resultIntent);
        }

        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the menu, though nothing is inflated into it here.
        return true;
    }

    /**
     * Keeps the models whose name contains the query, ignoring case; an empty query keeps every
     * model, since every string contains the empty string.
     */
    private List<ItemList> filter(List<ItemList> models, String query) {
        final String s = query.toLowerCase();

        final List<ItemList> filteredModelList = new ArrayList<ItemList>();
        for (ItemList model : models) {
            final String text = model.getName().toLowerCase();
            if (text.contains(s)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Same result as onBackPressed, so Up and Back report to the caller alike.
                if (countRefresh > 0) {
                    Intent resultIntent = new Intent();
                    setResult(RESULT_OK, resultIntent);
                }
                finish();
                break;
        }
        // super is still called after finish(), and gets every other item unhandled.
        return super.onOptionsItemSelected(item);
    }

    private void setup() {
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner shows for two seconds before loadData() runs, then stops once the
                // first request is sent, not when it answers.
                swipeContainer.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                        swipeContainer.setRefreshing(false);
                    }
                }, 2000);
            }

        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled: the returned position, 0 if absent, is scrolled to after
        // half a second, so the list can lay out before scrolling.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    final int scrollPosition = data.getIntExtra("position", 0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lvMsg.smoothScrollToPosition(scrollPosition);
                        }
                    }, 500);
                    break;
            }
        }
    }

}
