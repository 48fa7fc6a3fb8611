/*
 * Shows the user's saved bookmarks from the local BookmarkModel table in a two-column grid,
 * loading 20 rows per page as the user scrolls and switching to a name search from the action bar.
 * The static list is the adapter's backing data, and every load path fills it and then calls one
 * of the adapter's notify methods. Browse paging uses offset, loadingMore and endList, while
 * search paging keeps its own searchOffset, searchLoadingMore and searchEndList, and textSearch
 * selects which set the scroll listener drives. setup() must run before the views are looked up,
 * and the adapter and bookmarkModel must exist before loadData() is called. Pull-to-refresh and
 * results from a child screen reload or reposition the grid, and a nonzero countRefresh makes the
 * screen finish with RESULT_OK.
 */
package com.velromex.minecraft.skins;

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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.velromex.minecraft.skins.adapter.ItemAdapter;
import com.velromex.minecraft.skins.database.BookmarkModel;
import com.velromex.minecraft.skins.lib.GetTheme;

import java.util.ArrayList;
import java.util.List;

public class Bookmark extends AppCompatAdsActivity {

    /**
     * Shared backing list handed to ItemAdapter, so additions and removals here show in the grid
     * only after the matching notify call; a null entry is the full-width loading row.
     */
    public static ArrayList<ItemList> list = new ArrayList<>();
    private ItemAdapter adapter;
    private RecyclerView lvMsg;
    private Cursor cursor;
    /**
     * offset is the first row of the next browse page and moves forward by limit after each page
     * that returns rows; totalItemCount and lastVisibleItem are refreshed on every scroll event.
     */
    private int offset,totalItemCount, lastVisibleItem;
    private int limit = 20;
    private int count;
    private boolean loadingMore = false, searchLoadingMore = false, endList = false, searchEndList = false;
    private String textSearch = "";
    private LinearLayout emptyView;
    private BookmarkModel bookmarkModel;
    private SwipeRefreshLayout swipeContainer;
    public int countRefresh;
    private int searchOffset;
    /**
     * Set to the activity in onCreate and returned by getInstance(), so it holds the most recently
     * created Bookmark screen.
     */
    private static Bookmark inst;

    public static synchronized Bookmark getInstance() {
        return inst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inst = this;
        // setup() inflates the layout, so it has to come before the findViewById calls below.
        setup();

        // Admob
        NativeExpressAdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("362F11EA11670AFC86BB252ADD5468BF").build();
        // Loads an ad into the native ad view using a request that names a test device.
        adView.loadAd(adRequest);

        lvMsg = findViewById(R.id.lvMsg);
        // Two columns per row; the lookup below lets one position take both.
        final GridLayoutManager ln=new GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false);
        lvMsg.setLayoutManager(ln);
        // Add ProgressBar Loading
        ln.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A null placeholder spans both columns so the progress row is full width, while
                // each bookmark takes one; for a list of 20 items plus null, position 20 returns
                // 2.
                return list.get(position) == null? 2:1;
            }
        });
        // End ProgressBar Loading
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                // The adapter is built on the same static list, so later loadData, display and
                // displaySearch calls change what it shows.
                adapter = new ItemAdapter(Bookmark.this, list, 0, "bookmark", limit);
                lvMsg.setAdapter(adapter);
                // get Database Bookmarks
                bookmarkModel = new BookmarkModel();
                // display
                loadData();

                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lvMsg.getLayoutManager();
                lvMsg.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // Positions come from the grid manager, which is a LinearLayoutManager
                        // subclass.
                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                        // An empty query means browse mode; any text means search mode, which
                        // pages with its own offset and flags.
                        if (textSearch.equals(""))
                        {
                            // Start On Scrolling Manually to get more Data
                            // Add ProgressBar Loading
                            if (totalItemCount <= (lastVisibleItem + 1)  && totalItemCount != 0 && !endList && !loadingMore) { // End List
                                list.add(null);
                                adapter.notifyItemInserted(list.size()-1);
                                // Set before the delayed load so further scroll events in the next
                                // two seconds do not add a second placeholder.
                                loadingMore = true;
                                // END ProgressBar Loading
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A search or a reload since has replaced the list and its
                                        // placeholder.
                                        if (!textSearch.equals("") || list.isEmpty() || list.get(list.size()-1) != null)
                                            return;
                                        // Removes the placeholder; notifyItemRemoved uses
                                        // list.size() after removal, which is the placeholder's
                                        // old index.
                                        list.remove(list.size()-1);
                                        adapter.notifyItemRemoved(list.size());
                                        display();
                                    }
                                }, 2000);

                            }
                            // On End Scrolling Manually to get more Data
                        }
                        else { // Searching
                            // Start On Scrolling Manually to get more Data
                            // Add ProgressBar Loading
                            if (totalItemCount <= (lastVisibleItem + 1)  && totalItemCount != 0 && !searchEndList && !searchLoadingMore) { // End List
                                list.add(null);
                                adapter.notifyItemInserted(list.size()-1);
                                searchLoadingMore = true;

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Same guard as the browse callback but reversed for mode:
                                        // it stops if the query was cleared or the placeholder is
                                        // gone.
                                        if (textSearch.equals("") || list.isEmpty() || list.get(list.size()-1) != null)
                                            return;
                                        list.remove(list.size()-1);
                                        adapter.notifyItemRemoved(list.size());
                                        displaySearch(textSearch);
                                    }
                                }, 2000);
                                // END ProgressBar Loading
                            }
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // Pull-to-refresh is allowed only while the first item is fully visible,
                        // so a downward drag mid-list scrolls instead of refreshing.
                        if (ln.findFirstCompletelyVisibleItemPosition()==0)
                            swipeContainer.setEnabled(true);
                        else
                            swipeContainer.setEnabled(false);
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                });
            }
        });
        // Runs the setup runnable on the UI thread, where the adapter and scroll listener are
        // attached.
        runOnUiThread(th);

        InitClass.trackView("Bookmarks Index View");
    }


    /**
     * Restarts browse paging from row 0: empties the list, shows the empty view if the table has
     * no rows, and otherwise loads the first page through display().
     */
    public void loadData()
    {
        list.clear();
        offset = 0;

        // The limit clause is "offset, count", so with offset 0 and limit 20 it reads "0, 20".
        cursor = bookmarkModel.find(null, null, "id desc",  offset + ", " + limit);
        if (cursor.getCount()==0)
        {
            emptyView.setVisibility(View.VISIBLE);
            lvMsg.setVisibility(View.GONE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
            lvMsg.setVisibility(View.VISIBLE);
            display();
        }
    }

    /**
     * Loads the browse page at offset and returns true when that page has no rows, which also
     * stops further scroll loads through endList.
     */
    public boolean display()
    {
        cursor = bookmarkModel.find(null, null, "id desc",  offset + ", " + limit);

        if (cursor.getCount()==0)
        {
            endList = true;
        }
        else
        {
            endList = false;
            // The first page is filled through an AsyncTask, while later pages are read inline and
            // announced with a range insert.
            if (offset==0)
            {

                new AsyncTask<Void, ItemList, String>(){

                    @Override
                    protected String doInBackground(Void... voids) {
                        // Each row becomes an ItemList sent to onProgressUpdate, which adds it to
                        // the list on the UI thread.
                        while (!cursor.isAfterLast())
                        {
                            ItemList item = new ItemList();
                            item.setId(cursor.getLong(cursor.getColumnIndex("id_post")));
                            item.setIdPost(cursor.getLong(cursor.getColumnIndex("id_post")));
                            item.setName(cursor.getString(cursor.getColumnIndex("name")));
                            item.setImage(cursor.getString(cursor.getColumnIndex("url")));
                            item.setCoin(cursor.getInt(cursor.getColumnIndex("coin")));
                            publishProgress(item);
                            cursor.moveToNext();
                        }
                        return null;
                    }

                    @Override
                    protected void onProgressUpdate(ItemList... values) {
                        list.add(values[0]);
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        // Refreshes the whole grid once all first-page rows are in and hides the
                        // loading panel.
                        adapter.notifyDataSetChanged();
                        findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                    }
                }.execute();
            }
            else
            {
                while (!cursor.isAfterLast())
                {
                    ItemList item = new ItemList();
                    item.setId(cursor.getLong(cursor.getColumnIndex("id_post")));
                    item.setIdPost(cursor.getLong(cursor.getColumnIndex("id_post")));
                    item.setName(cursor.getString(cursor.getColumnIndex("name")));
                    item.setImage(cursor.getString(cursor.getColumnIndex("url")));
                    item.setCoin(cursor.getInt(cursor.getColumnIndex("coin")));
                    list.add(item);
                    cursor.moveToNext();
                }
                // Announces only the new rows: with offset 20 and 35 items now in the list, 15
                // rows are inserted starting at position 20.
                adapter.notifyItemRangeInserted(offset, list.size()-offset);
            }
            // The next browse page starts one limit further, for example 20 to 40.
            offset+=limit;
            loadingMore = false;
        }
        return endList;
    }

    private void displaySearch(String newText)
    {
        // Matches names containing the text anywhere, sorted by name ascending. With searchOffset 40
        // and limit 20, the clause is "40, 20".
        cursor = bookmarkModel.find("name LIKE ?",
                new String[]{"%" + newText + "%"}, "name asc", searchOffset + ", " + limit);
        // An empty result marks the search as finished, so the scroll listener stops asking for
        // more.
        if (cursor.getCount()==0)
        {
            searchEndList = true;
        }
        else
        {
            searchEndList = false;
            while (!cursor.isAfterLast())
            {
                ItemList item = new ItemList();
                item.setId(cursor.getLong(cursor.getColumnIndex("id_post")));
                item.setIdPost(cursor.getLong(cursor.getColumnIndex("id_post")));
                item.setName(cursor.getString(cursor.getColumnIndex("name")));
                item.setImage(cursor.getString(cursor.getColumnIndex("url")));
                item.setCoin(cursor.getInt(cursor.getColumnIndex("coin")));
                list.add(item);
                cursor.moveToNext();
            }
            // The first search page follows a cleared list, so the whole grid is refreshed; later
            // pages insert only their rows, e.g. 20 rows at position 20 when searchOffset is 20.
            if (searchOffset == 0)
                adapter.notifyDataSetChanged();
            else
                adapter.notifyItemRangeInserted(searchOffset,list.size()-searchOffset);
            searchOffset+=limit;
            searchLoadingMore = false;
        }
        // Passes the query to the adapter even when the page was empty.
        adapter.filterText(newText);
    }


    @Override
    public void onBackPressed() {
        // A positive countRefresh tells the calling screen through RESULT_OK that it should
        // refresh.
        if (countRefresh > 0)
        {
            Intent resultIntent = new Intent();
            setResult(RESULT_OK,resultIntent);
        }
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.bookmarks, menu);

        MenuItem items_ = menu.findItem(R.id.action_search);
        // get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView_;
        // Chooses how to get the SearchView from the menu item depending on the platform version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            searchView_ = (SearchView) items_.getActionView();
        else
            searchView_ = (SearchView) MenuItemCompat.getActionView(items_);
        // Assumes current activity is the searchable activity
        searchView_.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView_.setQueryHint(getString(R.string.search_hint_bookmark));

        MenuItemCompat.setOnActionExpandListener(items_,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return true; // Return true to expand action view
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        // Collapsing the search only clears textSearch, which sends the scroll
                        // listener back to browse paging.
                        textSearch ="";
                        return true; // Return true to collapse action view
                    }
                });

        searchView_.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; results already follow
                // each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Stored first so the scroll listener and the delayed loaders see the current
                // mode.
                textSearch =  newText;
                if (newText.length() > 0)
                {
                    searchLoadingMore = false;
                    // A new query always restarts search paging at row 0 on an emptied list.
                    searchOffset = 0;
                    list.clear();
                    displaySearch(newText);
                    // Set to true so browse paging cannot start while a query is active; clearing
                    // the query sets it back to false.
                    loadingMore = true;
                    adapter.filterText(newText);
                    lvMsg.scrollToPosition(0);
                }
                else
                {
                    list.clear();
                    // Reloads every browse row fetched so far in one read: with offset 40 the
                    // clause is "0, 40", so the user returns to the same depth as before the
                    // search.
                    cursor = bookmarkModel.find(null, null, "id desc", 0 + ", " + offset);
                    while (!cursor.isAfterLast())
                    {
                        ItemList item = new ItemList();
                        item.setId(cursor.getLong(cursor.getColumnIndex("id_post")));
                        item.setIdPost(cursor.getLong(cursor.getColumnIndex("id_post")));
                        item.setName(cursor.getString(cursor.getColumnIndex("name")));
                        item.setImage(cursor.getString(cursor.getColumnIndex("url")));
                        item.setCoin(cursor.getInt(cursor.getColumnIndex("coin")));
                        list.add(item);
                        cursor.moveToNext();
                    }
                    adapter.notifyDataSetChanged();
                    // An empty filter text is passed to the adapter, the browse-mode state.
                    adapter.filterText("");
                    loadingMore = false;
                }
                return true;
            }
        });
        return true;
    }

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
        // The Up button ends the screen the same way as Back, including the RESULT_OK signal when
        // countRefresh is positive.
        if (item.getItemId() ==android.R.id.home)
        {
            if (countRefresh > 0)
            {
                Intent resultIntent = new Intent();
                setResult(RESULT_OK,resultIntent);
            }
            finish();
        }

        // The item is still passed on to the superclass after finish().
        return super.onOptionsItemSelected(item);
    }

    private void setup()
    {
        // The theme must be set before setContentView so the inflated layout uses it. setup()
        // runs before any findViewById in onCreate for the same reason.
        setTheme(GetTheme.getTheme(InitClass.theme));
        setContentView(R.layout.activity_bookmark);
        if (getSupportActionBar()!=null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emptyView = findViewById(R.id.empty_view);
        swipeContainer = findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Shows the spinner, waits two seconds, reloads from the first page, then hides
                // the spinner.
                swipeContainer.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // loadData resets offset to 0, so paging starts over after the refresh.
                        loadData();
                        swipeContainer.setRefreshing(false);
                    }
                },2000);
            }
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only request code 1 is handled; a positive "refresh" extra reloads the list, and
                // otherwise the grid scrolls back to the returned position.
                case 1:
                    int refresh = data.getIntExtra("refresh",0);
                    if (refresh > 0) {
                        loadData();
                    }
                    else {
                        final int scrollPosition = data.getIntExtra("position",0);
                        // The 500 ms delay gives the returning screen time to lay out before the
                        // smooth scroll starts.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lvMsg.smoothScrollToPosition(scrollPosition);
                            }
                        },500);
                    }
                    break;
            }
        }
    }


}
