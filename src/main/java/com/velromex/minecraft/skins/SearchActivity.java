/*
 * Shows search results for a query taken from the launching intent, as a grid filled page by page
 * from a "search" query whose JSON rows are appended to a shared static list. onCreate stores the
 * instance, loads an ad, reads the query and replaces the list, then setupList builds the grid and
 * adapter, runs the first load and wires pull-to-refresh and scroll paging. Each successful fetch
 * ends in display(String, int), which parses the array, appends items, moves offset on by limit
 * and clears loadingMore. A null entry in the list is a loading footer, and failed requests post
 * an InternetError fragment.
 */
package com.velromex.minecraft.skins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.velromex.minecraft.skins.adapter.ItemAdapter;
import com.velromex.minecraft.skins.lib.CheckNetwork;
import com.velromex.minecraft.skins.velromex.FindCallback;
import com.velromex.minecraft.skins.velromex.ServerkitsQuery;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchActivity extends AppCompatActivity {
    /**
     * The list is static, so Detail3D can walk it; each visit starts a new one. loadData
     * clears it before each first page.
     */
    public static ArrayList<ItemList> list = new ArrayList<>();
    /**
     * Set in onCreate and returned by getInstance, so other screens can reach the live activity;
     * it is null before the first onCreate.
     */
    private static SearchActivity mInstance;
    private SwipeRefreshLayout swipeContainer_;
    private RecyclerView lvMsg_;
    private ItemAdapter adapterc;
    private String querySearch;
    /**
     * col is 2, or 4 on tablets; limit starts at 10 and is multiplied by col in setupList, so a
     * page is 20 or 40 rows. offset is the start index of the next page to request.
     */
    private int col = 2, limit = 10, offset;
    private GridLayoutManager ln;
    private int count;
    /**
     * Stops the scroll listener from starting a second page request while one is pending; display
     * sets it back to false.
     */
    private boolean loadingMore = false;
    /**
     * Starts true, so scroll paging stays off until a first page arrives with rows, which sets it
     * false.
     */
    private boolean endList = true;
    private int lastVisibleItem, totalItemCount ;

    public static synchronized SearchActivity getInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Stored before setupList so getInstance already returns this activity while the first
        // request is pending.
        mInstance = this;
        setContentView(R.layout.activity_search);

        NativeExpressAdView adView=findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("362F11EA11670AFC86BB252ADD5468BF")
                .build();
        adView.loadAd(adRequest);
        if( getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        querySearch = getIntent().getStringExtra("query");
        setTitle(querySearch);
        // Each creation replaces the shared list instead of clearing the old one.
        list = new ArrayList<>();
        setupList();
    }

    private void setupList() {
        lvMsg_ = findViewById(R.id.lvMsg);
        if (getResources().getBoolean(R.bool.isTablet)) {
            col = 4;
        }
        // Example: on a tablet limit becomes 10 * 4 = 40.
        limit *=col;
        ln = new GridLayoutManager(this, col, LinearLayoutManager.VERTICAL, false);
        lvMsg_.setLayoutManager(ln);
        ln.setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        // A null entry is the footer added by the scroll listener and takes two
                        // spans; every loaded item takes one.
                        if (list.get(position) != null)
                            return 1;
                        else
                            return 2;
                    }
                });

        lvMsg_.setHasFixedSize(false);
        adapterc = new ItemAdapter(this, list, 0, "search",limit);
        lvMsg_.setAdapter(adapterc);
        adapterc.filterText(querySearch);
        loadData();
        swipeContainer_ = findViewById(R.id.swipeContainer);
        swipeContainer_.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeContainer_.setRefreshing(true);
                // After 2000 ms loadData resets offset and the list; the spinner is turned off
                // right after the request is sent, not when its response comes back.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadData();
                        swipeContainer_.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        swipeContainer_.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_blue_dark,
                android.R.color.holo_green_light);

        scrollList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("FBFB", requestCode + "resultCode: " + resultCode + " " + data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Read only when the result is RESULT_OK; without the extra, the scroll goes
                    // to position 0.
                    final int scrollPosition = data.getIntExtra("position", 0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                           lvMsg_.smoothScrollToPosition(scrollPosition);
                        }
                    }, 500);
                    break;
            }

        }
    }

    private void scrollList() {
        // The cast holds because ln is a GridLayoutManager, which extends LinearLayoutManager.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lvMsg_.getLayoutManager();
        lvMsg_.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Fires when the last visible position is within two of the end. Example: with 20
                // items, position 17 gives 20 > 19 and nothing happens; position 18 gives 20 > 20,
                // false, so the next page is requested.
                if (!(totalItemCount > lastVisibleItem + 2) && totalItemCount != 0) {
                    if (!endList) {
                        if (!loadingMore) {
                            // The footer goes in before the request, so the callbacks can find and
                            // remove it as the last entry.
                            list.add(null);
                            adapterc.notifyItemInserted(list.size() - 1);
                            loadingMore = true;
                            ServerkitsQuery query = new ServerkitsQuery("search");
                            query.order("name", "desc");
                            query.eq("search", querySearch);
                            query.eq("submit", "ok");
                            query.limit(limit);
                            // display adds limit after each page, so with limit 20 the requests
                            // start at 20, 40 and so on.
                            query.offset(offset);
                            query.find(new FindCallback<String>() {
                                @Override
                                public void onSuccess(final String data) {
                                    // A refresh since has cleared the list and its footer.
                                    if (list.isEmpty() || list.get(list.size() - 1) != null)
                                        return;
                                    list.remove(list.size() - 1);
                                    // Notifies at the footer's old index, which is the list size
                                    // after removal.
                                    adapterc.notifyItemRemoved(list.size());
                                    // load 0 keeps Detail3D from being notified for pages loaded
                                    // here.
                                    display(data,0);

                                }

                                @Override
                                public void onFailure(Exception e) {
                                    if (list.isEmpty() || list.get(list.size() - 1) != null)
                                        return;
                                    list.remove(list.size() - 1);
                                    adapterc.notifyItemRemoved(list.size());
                                    openFragmentErrorInternet(-3);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Pull-to-refresh works only while the first item is fully visible, so the gesture
                // does not compete with scrolling up inside the list.
                swipeContainer_.setEnabled((ln.findFirstCompletelyVisibleItemPosition() == 0));
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Restarts paging from offset 0 with an empty list; with no network it shows the error
     * fragment and leaves the list as it is.
     */
    public void loadData() {
        if (CheckNetwork.isInternetAvailable(this)) {
            findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
            offset = 0;
            list.clear();
            // Tells the adapter about the clear at once, before the asynchronous response adds
            // rows.
            if (adapterc != null) adapterc.notifyDataSetChanged();
            ServerkitsQuery query = new ServerkitsQuery("search");
            query.order("name", "desc");
            query.eq("search", querySearch);
            query.eq("submit", "ok");
            query.offset(0);
            query.limit(limit);
            query.find(new FindCallback<String>() {
                @Override
                public void onSuccess(final String data) {
                    Log.d("data", data);
                    display(data, 0);
                    // display also hides the panel; on failure it stays visible behind the error
                    // fragment.
                    findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Exception e) {
                    openFragmentErrorInternet(-3);
                }
            });
        } else {
            openFragmentErrorInternet(-3);
        }
    }

    /**
     * Requests the next page at the current offset for callers outside this screen. The returned
     * endList is read before the response arrives, so it reflects the previous page.
     */
    public boolean display() {

        ServerkitsQuery query = new ServerkitsQuery("search");
        query.order("name", "desc");
        query.eq("search", querySearch);
        query.eq("submit", "ok");
        query.limit(limit);
        query.offset(offset);
        query.find(new FindCallback<String>() {
            @Override
            public void onSuccess(final String data) {
                try {
                    JSONArray listObj = new JSONArray(data);
                    // Set here from the raw response, then set again inside display(data, 1).
                    endList = listObj.length() == 0;
                } catch (JSONException e) {
                }
                display(data, 1);

            }

            @Override
            public void onFailure(Exception e) {
            }
        });
        return endList;
    }

    /**
     * load greater than 0 marks a page requested through display(); then Detail3D gets
     * loadNextDone when rows arrived, or ended set to false on an empty page. The network is
     * checked again before parsing.
     */
    public boolean display(String response , int load) {

        if (CheckNetwork.isInternetAvailable(this)) {

            JSONArray array; // Phải là mảng
            try {

                array = new JSONArray(response);

                // An empty page turns scroll paging off until loadData runs again.
                endList = array.length() == 0;

                // Each object needs id, name and url; a missing key throws, the rest of the page
                // is skipped and the items already added stay.
                for (int i = 0; i < array.length(); i++) {
                    ItemList item = new ItemList();
                    item.setIdPost(array.getJSONObject(i).getInt("id"));
                    item.setName(array.getJSONObject(i).getString("name"));
                    item.setImage(array.getJSONObject(i).getString("url"));

                    list.add(item);
                }
                if(load >0) {
                    if (array.length() > 0) {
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
            if (adapterc != null){
                // Announces the rows from offset to the end. Example: offset 20 and a list of 40
                // after parsing inserts 20 rows at position 20.
                adapterc.notifyItemRangeInserted(offset, list.size() - offset);
            }
            // Grows by limit whatever number of rows came back.
            offset += limit;
            loadingMore = false;
            findViewById(R.id.loadingPanel).setVisibility(View.GONE);


        } else openFragmentErrorInternet(-3);

        return endList;

    }

    public void openFragmentErrorInternet(final int position) {
        // Adds the fragment 1000 ms later into the error_internet container under tag
        // INTERNET_ERROR, passing position in its arguments; every caller here passes -3.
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
                                  }
                , 1000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

}
