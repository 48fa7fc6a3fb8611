/*
 * Lists items fetched from a server in random order, in a two-column grid that pages in blocks of
 * limit rows. loadData resets offset and the shared static list, then requests the first block.
 * The scroll listener requests the next block whenever the last row comes into view and marks the
 * wait with a null placeholder row. Both paths pass the JSON reply to display(String, int), which
 * appends items, notifies the adapter, moves offset forward and clears loadingMore. display()
 * fetches a further block and reports to Detail3D when it is handled.
 */
package com.velromex.minecraft.skins;

import android.content.Intent;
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
import com.velromex.minecraft.skins.lib.CheckNetwork;
import com.velromex.minecraft.skins.lib.GetTheme;
import com.velromex.minecraft.skins.velromex.FindCallback;
import com.velromex.minecraft.skins.velromex.ServerkitsQuery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ShuffleActivity extends AppCompatAdsActivity {
    /**
     * Set to the latest created instance in onCreate; getInstance returns null until then.
     */
    private static ShuffleActivity inst;
    private int col = 2;
    /**
     * A null entry is the loading placeholder, which the span lookup widens to the full row.
     */
    public static ArrayList<ItemList> list;
    private RecyclerView lvMsg;
    private ItemAdapter adapterc;
    /**
     * True from the moment scrolling sends a page request until display handles its reply, so
     * repeated scroll events do not stack requests.
     */
    private boolean loadingMore = false;
    private int totalItemCount;
    private int lastVisibleItem;
    private SwipeRefreshLayout swipeContainer;
    private LinearLayout emptyView;
    private int count;
    private boolean show;
    /**
     * Index where the next block starts; also the start position given to notifyItemRangeInserted.
     */
    private int offset;
    /**
     * Set when a reply holds zero rows; scroll paging does not request while it is true.
     */
    private boolean endList = false;

    /**
     * When above zero, leaving by back or home returns RESULT_OK to the caller.
     */
    public int countRefresh;

    private int showAds = 10;
    private int limit = 20;

    public static synchronized ShuffleActivity getInstance() {
        return inst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inst = this;
        setup();

        NativeExpressAdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("362F11EA11670AFC86BB252ADD5468BF").build();
        adView.loadAd(adRequest);

        lvMsg = findViewById(R.id.lvMsg);

        final GridLayoutManager ln = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        lvMsg.setLayoutManager(ln);
        lvMsg.setHasFixedSize(false);
        list = new ArrayList<>();
        show = false;
        adapterc = new ItemAdapter(this, list, 0, "shuffle", limit);
        lvMsg.setAdapter(adapterc);
        ln.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The placeholder takes both columns and each item takes one; for example, 20
                // items plus the null row give ten rows of two with a full-width row under them.
                return (list.get(position) == null ? 2 : 1);
            }
        });

        loadData();

        // GridLayoutManager extends LinearLayoutManager, so this cast succeeds and yields the same
        // manager as ln.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) (lvMsg.getLayoutManager());
        lvMsg.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Fires when the last row is visible and the list is not empty. With 20 entries
                // and last visible index 19, the test 20 <= 20 starts the next block.
                if (totalItemCount <= (lastVisibleItem + 1) && (totalItemCount != 0)) {
                    if (!endList) {
                        if (!loadingMore) {
                            // The null row must be the last entry when the reply arrives; the
                            // guards in both callbacks check this.
                            list.add(null);
                            adapterc.notifyItemInserted(list.size() - 1);
                            loadingMore = true;
                            ServerkitsQuery query = new ServerkitsQuery("query");
                            query.order("random()", "");
                            query.eq("submit", "ok");
                            query.limit(limit);
                            query.offset(offset);
                            query.find(new FindCallback<String>() {
                                @Override
                                public void onSuccess(final String response) {
                                    // A refresh since has cleared the list and its loading row.
                                    if (list.isEmpty() || list.get(list.size() - 1) != null)
                                        return;
                                    // After removal, the size equals the placeholder's old index.
                                    // For example, 21 entries drop to 20 and position 20 is
                                    // reported removed.
                                    list.remove(list.size() - 1);
                                    adapterc.notifyItemRemoved(list.size());
                                    display(response,0);
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    if (list.isEmpty() || list.get(list.size() - 1) != null)
                                        return;
                                    list.remove(list.size() - 1);
                                    adapterc.notifyItemRemoved(list.size());
                                    openFragmentErrorInternet(-4);
                                }
                            });
                        }
                    }

                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Pull-to-refresh works only while the first item is fully visible, so a downward
                // drag elsewhere scrolls the list instead.
                swipeContainer.setEnabled((ln.findFirstCompletelyVisibleItemPosition() == 0));
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        InitClass.trackView("Shuffle Index View");
    }


    /**
     * Restarts from the first block: offset goes to 0 and the list is cleared before the request,
     * so the reply's items begin at position 0. Without a connection, the error fragment is shown
     * and the list is left as it was.
     */
    public void loadData() {
        if (CheckNetwork.isInternetAvailable(ShuffleActivity.this)) {
            findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);

            offset = 0;
            list.clear();
            if (adapterc != null)
                adapterc.notifyDataSetChanged();
            ServerkitsQuery query = new ServerkitsQuery("query");
            query.order("random()", "");
            query.eq("submit", "ok");
            query.offset(0);
            query.limit(limit);
            query.find(new FindCallback<String>() {
                @Override
                public void onSuccess(final String response) {
                    Log.d("data", response);
                    display(response,0);
                    findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Exception e) {
                    openFragmentErrorInternet(-4);
                }
            });
        } else {
            openFragmentErrorInternet(-4);
        }

    }

    /**
     * Fetches the block at the current offset outside the scroll path and passes it on with load
     * 1, so display reports to Detail3D. The returned value is endList as it stands when this
     * method reaches its return.
     */
    public boolean display() {
        ServerkitsQuery query = new ServerkitsQuery("query");
        query.order("random()", "");
        query.eq("submit", "ok");
        query.limit(limit);
        query.offset(offset);
        query.find(new FindCallback<String>() {
            @Override
            public void onSuccess(final String response) {
                try {
                    JSONArray listObj = new JSONArray(response);
                    endList = (listObj.length() == 0);
                } catch (JSONException e) {

                }
                display(response,1);
            }

            @Override
            public void onFailure(Exception e) {

            }
        });

        return endList;
    }

    /**
     * Parses the reply as a JSON array of objects carrying id, name and url, and appends one
     * ItemList per object. A missing key throws after earlier objects were already added; the
     * catch prints it, and the notification below still covers those objects. Without a connection
     * nothing is parsed and the error fragment is shown.
     */
    public boolean display(String response, int load) {

        if (CheckNetwork.isInternetAvailable(ShuffleActivity.this)) {
            try {
                JSONArray listObj = new JSONArray(response);
                endList = (listObj.length() == 0);
                for (int i = 0; i < listObj.length(); i++) {
                    ItemList item = new ItemList();
                    item.setIdPost(listObj.getJSONObject(i).getInt("id"));
                    item.setName(listObj.getJSONObject(i).getString("name"));
                    item.setImage(listObj.getJSONObject(i).getString("url"));
                    list.add(item);
                }
                // Only a load above zero notifies Detail3D: a non-empty block calls loadNextDone,
                // and an empty one sets its ended field to false. Both are skipped when there is
                // no Detail3D instance.
                if (load > 0){
                    if (listObj.length() > 0){
                        Detail3D detail3D = Detail3D.getInstance();
                        if (detail3D != null){
                            detail3D.loadNextDone();
                        }
                    } else {
                        Detail3D detail3D = Detail3D.getInstance();
                        if (detail3D != null)
                            detail3D.ended = false;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (adapterc != null)
                adapterc.notifyItemRangeInserted(offset, list.size() - offset);
            // Advances by limit whatever the row count, so a block of 7 still moves offset from 20
            // to 40.
            offset += limit;
            loadingMore = false;
            findViewById(R.id.loadingPanel).setVisibility(View.GONE);
        } else {
            openFragmentErrorInternet(-4);
        }
        return endList;
    }

    /**
     * After one second, adds a new InternetError fragment to the error_internet container, tagged
     * INTERNET_ERROR, with position as its argument. Each call adds another fragment.
     */
    public void openFragmentErrorInternet(final int position) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                InternetError fragment = new InternetError();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                fragment.setArguments(bundle);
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
        return true;
    }


    /**
     * Keeps the models whose name contains the query, with both lower-cased in the default locale.
     * An empty query keeps every model, and the order is preserved.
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
        if (item.getItemId() == android.R.id.home) {
            if (countRefresh > 0) {
                Intent resultIntent = new Intent();
                setResult(RESULT_OK, resultIntent);
            }

            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies the stored theme before setContentView so the inflated views use it.
     */
    private void setup() {
        setTheme(GetTheme.getTheme(InitClass.theme));
        setContentView(R.layout.activity_bookmark);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(getString(R.string.shuffle));

        emptyView = findViewById(R.id.empty_view);

        swipeContainer = findViewById(R.id.swipeContainer);
        // The spinner shows for two seconds. Then loadData starts and the spinner is turned off at
        // once, without waiting for the reply.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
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

        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Check which request we're responding to

        super.onActivityResult(requestCode, resultCode, data);

        Log.d("FBFB", requestCode + "resultCode: " + resultCode + " " + data);

        if (resultCode == RESULT_OK) {

            // Request code 1 carries the row to return to in its "position" extra, which defaults
            // to 0. The scroll waits half a second before moving the list.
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
