/*
 * Shows the skins saved in MySkinModel as a two-column RecyclerView grid, and pulls rows from the
 * database `limit` at a time as the user scrolls. onCreate builds the grid over the static list
 * and loads the first page through loadData. After that, a scroll listener adds a null footer row,
 * waits 2000 ms, removes the footer and calls display or displaySearch, depending on whether
 * textSearch is empty. The search view moves the list between those two modes. Pull-to-refresh and
 * a result from a launched screen both go back through loadData.
 */
package com.velromex.minecraft.skins;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.velromex.minecraft.skins.adapter.ItemAdapter;
import com.velromex.minecraft.skins.database.MySkinModel;
import com.velromex.minecraft.skins.lib.GetTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists saved skins from MySkinModel in a two-column grid, newest id first, loaded in pages of
 * limit rows. Unfiltered browsing and search each keep their own paging state
 * (offset/endList/loadingMore and searchOffset/searchEndList/searchLoadingMore).
 */
public class MySkins extends AppCompatAdsActivity {

    /**
     * Set in onCreate and returned by getInstance, so other code can reach the running activity;
     * it is null until the first onCreate.
     */
    private static MySkins instance = null;
    /**
     * limit is the page size of every query. offset and searchOffset each grow by limit after a
     * non-empty page, so they count pages, not rows read. lastVisibleItem and totalItemCount are
     * rewritten on every scroll event.
     */
    private int limit = 20, offset, count, lastVisibleItem, totalItemCount, searchOffset;
    /**
     * loadingMore and searchLoadingMore stop a second page from being queued while one is pending.
     * endList and searchEndList become true when a query comes back with zero rows, and that stops
     * further scroll-triggered loads.
     */
    private boolean loadingMore = false, searchLoadingMore = false, endList = false, searchEndList = false;
    /**
     * Static so the span lookup can read it as MySkins.list; a null entry stands for the loading
     * footer.
     */
    public static ArrayList<ItemList> list;
    private LinearLayout emptyView;
    /**
     * Holds the result of the latest query; each find call replaces it.
     */
    private Cursor cursor;
    private SwipeRefreshLayout swipeContainer;
    /**
     * When above zero, leaving through back or the home arrow sets RESULT_OK for the caller.
     */
    public int countRefresh;
    private MySkinModel mySkinModel;
    private RecyclerView lvMsg;
    /**
     * An empty string means unfiltered mode; the scroll listener and both delayed runnables choose
     * their paging path by this value.
     */
    private String textSearch = "";
    private ItemAdapter adapter;

    public static synchronized MySkins getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setup();

        NativeExpressAdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("362F11EA11670AFC86BB252ADD5468BF").build();
        adView.loadAd(adRequest);

        lvMsg = findViewById(R.id.lvMsg);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        lvMsg.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The null footer fills both columns, so the loading row is full width; every real
                // item takes one column.
                return MySkins.list.get(position) == null ? 2 : 1;
            }
        });

        list = new ArrayList<>();
        adapter = new ItemAdapter(this, list, 1, "myskin", limit);
        lvMsg.setAdapter(adapter);

        mySkinModel = new MySkinModel();
        loadData();

        // GridLayoutManager extends LinearLayoutManager, so this cast holds for the manager set
        // above.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lvMsg.getLayoutManager();
        lvMsg.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                if (textSearch.equals("")) {
                    // Fires when the last item is visible, the list is not empty, more rows may
                    // exist and no page is pending. With 20 items and lastVisibleItem 19, 20 <= 20
                    // passes.
                    if (totalItemCount <= lastVisibleItem + 1 && totalItemCount != 0 && !endList && !loadingMore) {
                        list.add(null);
                        // The footer's index is size - 1 once it has been added.
                        adapter.notifyItemInserted(list.size() - 1);
                        loadingMore = true;

                        // Waits 2000 ms with the footer showing before fetching the next page.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A search or a reload since has replaced the list and its
                                // loading footer.
                                if (!textSearch.equals("") || list.isEmpty() || list.get(list.size() - 1) != null)
                                    return;
                                // After the removal, list.size() equals the footer's former index,
                                // which is why the next line passes it to notifyItemRemoved.
                                list.remove(list.size() - 1);
                                adapter.notifyItemRemoved(list.size());
                                display();
                            }
                        }, 2000);
                    }
                } else {
                    // Same trigger as the unfiltered branch, but using the search paging flags.
                    if (totalItemCount <= lastVisibleItem + 1 && totalItemCount != 0 && !searchEndList && !searchLoadingMore) {
                        list.add(null);
                        adapter.notifyItemInserted(list.size() - 1);
                        searchLoadingMore = true;

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the fetch if the search has been cleared or the footer is
                                // no longer the last row.
                                if (textSearch.equals("") || list.isEmpty() || list.get(list.size() - 1) != null)
                                    return;
                                list.remove(list.size() - 1);
                                adapter.notifyItemRemoved(list.size());
                                displaySearch(textSearch);
                            }
                        }, 2000);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Pull-to-refresh works only while the first item is fully visible, so a downward
                // swipe inside a scrolled grid moves the grid instead of refreshing.
                swipeContainer.setEnabled(gridLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        InitClass.trackView("Bookmarks Index View");
    }

    /**
     * Resets paging to the start. A probe query decides between the empty view and the grid, and
     * display then queries the first page again to fill the list.
     */
    public void loadData() {
        list.clear();
        offset = 0;

        // The last argument is the LIMIT clause as "offset, count", e.g. "0, 20".
        cursor = mySkinModel.find(null, null, "id desc", offset + ", " + limit);
        if (cursor.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            lvMsg.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            lvMsg.setVisibility(View.VISIBLE);
            display();
        }
    }

    /**
     * Loads the page at offset into list and returns endList. The first page is read in an
     * AsyncTask that hands each row to the UI thread, then notifies the whole data set and hides
     * the loading panel. Later pages are read on the calling thread and reported as one range
     * insert.
     */
    public boolean display() {
        cursor = mySkinModel.find(null, null, "id desc", offset + ", " + limit);
        if (cursor.getCount() == 0) {
            // loadingMore is left true here, but endList already stops the scroll trigger.
            endList = true;
        } else {
            endList = false;

            if (offset == 0) {
                new AsyncTask<Void, ItemList, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        while (!cursor.isAfterLast()) {
                            ItemList item = new ItemList();
                            String url = cursor.getString(cursor.getColumnIndex("url"));

                            item.setId(cursor.getLong(cursor.getColumnIndex("id")));
                            item.setIdPost(cursor.getLong(cursor.getColumnIndex("id_post")));
                            item.setName(cursor.getString(cursor.getColumnIndex("name")));
                            item.setImage(url);
                            publishProgress(item);

                            cursor.moveToNext();
                        }
                        return null;
                    }

                    @Override
                    protected void onProgressUpdate(ItemList... values) {
                        // Runs on the UI thread, so rows from the background read are added to
                        // list only there.
                        list.add(values[0]);
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                        if (adapter != null)
                            adapter.notifyDataSetChanged();

                        // The loading panel is hidden only here, after the first page.
                        findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                    }
                }.execute();
            } else {
                while (!cursor.isAfterLast()) {
                    ItemList item = new ItemList();
                    String url = cursor.getString(cursor.getColumnIndex("url"));

                    item.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    item.setIdPost(cursor.getLong(cursor.getColumnIndex("id_post")));
                    item.setName(cursor.getString(cursor.getColumnIndex("name")));
                    item.setImage(url);
                    list.add(item);
                    cursor.moveToNext();
                }

                if (adapter != null)
                    adapter.notifyItemRangeInserted(offset, list.size() - offset);
            }

            // Grows by limit even for a short last page: 7 rows still move offset from 20 to 40,
            // and the next query returns none, which sets endList.
            offset += limit;
            loadingMore = false;
        }

        return endList;
    }

    /**
     * Same paging as display, but filtered by a name match and always read on the calling thread.
     * The adapter is given the query even when no rows match.
     */
    private void displaySearch(String newText) {
        // The text is wrapped in % and bound as an argument, so "zom" matches any name containing
        // it.
        cursor = mySkinModel.find("name LIKE ?", new String[]{"%" + newText + "%"}, "id desc", searchOffset + ", " + limit);
        if (cursor.getCount() == 0) {
            searchEndList = true;
        } else {
            searchEndList = false;

            while (!cursor.isAfterLast()) {
                ItemList item = new ItemList();
                String url = cursor.getString(cursor.getColumnIndex("url"));

                item.setId(cursor.getLong(cursor.getColumnIndex("id")));
                item.setIdPost(cursor.getLong(cursor.getColumnIndex("id_post")));
                item.setName(cursor.getString(cursor.getColumnIndex("name")));
                item.setImage(url);
                list.add(item);

                cursor.moveToNext();
            }

            // The first search page replaces the list's earlier contents, so the whole data set is
            // notified.
            if (searchOffset == 0) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemRangeInserted(searchOffset, list.size() - searchOffset);
            }

            searchOffset += limit;
            searchLoadingMore = false;
        }

        adapter.filterText(newText);
    }

    @Override
    public void onBackPressed() {
        if (countRefresh > 0) {
            Intent resultIntent = new Intent();
            setResult(Activity.RESULT_OK, resultIntent);
        }
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bookmarks, menu);

        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            searchView = (SearchView) searchMenuItem.getActionView();
        } else {
            searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        }
        // Searchable configuration is looked up for this activity's own component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.search_hint_bookmark));

        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing puts the scroll listener back on unfiltered paging.
                textSearch = "";
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; results already update
                // on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Stored first so the scroll listener and pending runnables see the new mode.
                textSearch = newText;

                // Non-empty text restarts search paging from row 0 over a cleared list.
                if (newText.length() > 0) {
                    searchLoadingMore = false;
                    searchOffset = 0;
                    list.clear();

                    displaySearch(newText);

                    // Stays true while a query is active; the empty-text branch resets it.
                    loadingMore = true;
                    adapter.filterText(newText);
                    lvMsg.scrollToPosition(0);
                } else {
                    // Empty text rebuilds the unfiltered list in a single query for rows 0 to
                    // offset, so as many rows come back as had been paged in; with offset 60 the
                    // limit is "0, 60".
                    list.clear();

                    cursor = mySkinModel.find(null, null, "id desc", "0, " + offset);
                    while (!cursor.isAfterLast()) {
                        ItemList item = new ItemList();
                        String url = cursor.getString(cursor.getColumnIndex("url"));

                        item.setId(cursor.getLong(cursor.getColumnIndex("id")));
                        item.setIdPost(cursor.getLong(cursor.getColumnIndex("id_post")));
                        item.setName(cursor.getString(cursor.getColumnIndex("name")));
                        item.setImage(url);
                        list.add(item);
                        cursor.moveToNext();
                    }

                    adapter.notifyDataSetChanged();
                    adapter.filterText("");
                    loadingMore = false;
                }

                return true;
            }
        });

        return true;
    }

    /**
     * Case-insensitive substring match on item names; returns a new list and leaves models
     * unchanged.
     */
    private List<ItemList> filter(List<ItemList> models, String query) {
        query = query.toLowerCase();

        final List<ItemList> filteredModelList = new ArrayList<>();
        for (ItemList model : models) {
            final String text = model.getName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow ends the activity the same way onBackPressed does, including the result.
        if (item.getItemId() == android.R.id.home) {
            if (countRefresh > 0) {
                Intent resultIntent = new Intent();
                setResult(Activity.RESULT_OK, resultIntent);
            }
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The theme is set before setContentView so the layout inflates with it.
     */
    private void setup() {
        setTheme(GetTheme.getTheme(InitClass.theme));
        setContentView(R.layout.activity_bookmark);

        if (getSupportActionBar() != null) {
            // add back arrow to toolbar
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        emptyView = findViewById(R.id.empty_view);
        swipeContainer = findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeContainer.setRefreshing(true);

                // Shows the spinner for 2000 ms, then reloads from the first page and stops it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                        swipeContainer.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1, data must be non-null. A "refresh" extra above zero reloads the
        // list; otherwise the grid scrolls to the "position" extra after 500 ms.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    int refresh = data.getIntExtra("refresh", 0);
                    if (refresh > 0) {
                        loadData();
                    } else {
                        final int scrollPosition = data.getIntExtra("position", 0);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lvMsg.smoothScrollToPosition(scrollPosition);
                            }
                        }, 500);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
