/*
 * Shows one tab of MapsActivity: a live list of the maps stored under mapss/<type>, where type and
 * the tab index come from the fragment arguments. onCreateView only builds the views, and the list
 * loads when the tab becomes visible, either through setUserVisibleHint or through
 * fragmentBecameVisible. Either path goes through loadList, which checks the network and swaps in
 * a new MapsAdapter. That adapter mirrors the node's children with a ChildEventListener, keeping
 * parallel key and item lists in step with adds, changes and removals. Rows open
 * MapsDetailActivity or start a download through the MapsActivity singleton, and onStop detaches
 * the listener.
 */
package com.velromex.minecraft.skins;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.velromex.minecraft.skins.lib.CheckNetwork;
import com.velromex.minecraft.skins.lib.GetTheme;
import com.velromex.minecraft.skins.module.Maps;
import com.velromex.minecraft.skins.module.Mapss;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Implementing TabShownListener lets MapsActivity call fragmentBecameVisible when this tab is
 * shown.
 */
public class MapsTab2Fragment extends Fragment implements  MapsActivity.TabShownListener {

    private SwipeRefreshLayout swipeContainer_ ;
    private LinearLayoutManager ln;

    private RecyclerView lvMsg_;
    private LinearLayout emptyView_;
    private View view  ;

    private MapsAdapter adapter_;
    private BottomSheetLayout bottomSheet_;

    private DatabaseReference mCommentsReference;
    private String type;
    private int position;

    private ArrayList<ItemList> list_ = new ArrayList<ItemList>();

    private int limit = 10;
    private int count,offset,offset2;

    /**
     * Both are refreshed on every scroll event by the listener that loadList adds.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * loadingMore turns true once the list is scrolled to its last item while textSearch is empty
     * and endList is false.
     */
    private boolean loadingMore = false,loadingMore2 = false;
    private String textSearch = "";

    private boolean endList = false,
            endList2 = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        view = inflater.inflate(R.layout.tab_map, container, false);

        // The fragment must be created with arguments holding "type", the child key under mapss to
        // list, and "position", the tab index passed on when there is no connection.
        Bundle bundle 	= 	getArguments();
        type			= 	bundle.getString("type");
        position		= 	bundle.getInt("position");

        emptyView_ = view.findViewById(R.id.empty_view);

        swipeContainer_ = view.findViewById(R.id.swipeContainer);
        // The refresh gesture only shows the spinner for 2000 ms; the list is kept live by the
        // adapter's listener instead.
        swipeContainer_.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeContainer_.setRefreshing(true);
                ( new Handler()).postDelayed(new Runnable() {
                    @Override public void run() {
                        swipeContainer_.setRefreshing(false);
                    }
                }, 2000);
            }

        });
        swipeContainer_.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        lvMsg_ = view.findViewById(R.id.lvMsg);

        ln = new LinearLayoutManager(view.getContext());
        lvMsg_.setLayoutManager(ln);

        InitClass.trackView("Maps Activity");

        // The inflated view is kept in a field because loadList, hideLoading and
        // getLoadingVisibility all reach their widgets through it.
        return view;
    }
    /**
     * Set only after loadList has run, so the first visibility of the tab triggers exactly one
     * load through this path.
     */
    boolean listLoaded = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !listLoaded) {
            loadList();
            listLoaded = true;
        }
    }

    /**
     * With a connection, this binds a new adapter that listens live to mapss/type and adds a
     * scroll listener. Without one, MapsActivity shows its offline screen for this tab. Every call
     * builds a fresh adapter with its own child listener, in place of the previous adapter's
     * listener and scroll listener.
     */
    private void loadList() {
        // With a connection, as CheckNetwork reports it, the tab loads its data; otherwise the
        // offline path runs.
        if( CheckNetwork.isInternetAvailable(view.getContext())){
            mCommentsReference = FirebaseDatabase.getInstance().getReference().child("mapss").child(type);
            // The old adapter's listener is detached first so it stops adding rows to lists that
            // are no longer shown.
            if (null != adapter_) {
                adapter_.cleanupListener();
            }
            adapter_ = new MapsAdapter(getContext(), mCommentsReference);
            lvMsg_.setAdapter(adapter_);

            // This is the same manager as ln, set in onCreateView, so its positions describe what
            // lvMsg_ is showing.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lvMsg_.getLayoutManager();
            // Clearing first keeps exactly one scroll listener, however many times loadList runs.
            lvMsg_.clearOnScrollListeners();
            lvMsg_.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (textSearch.equals("")) {
                        // Bottom is reached when the last visible position plus one covers the
                        // count: with 10 items and last visible 9, 10 <= 10 holds; with last
                        // visible 7, 10 <= 8 does not.
                        if (totalItemCount <= (lastVisibleItem + 1))
                            if (totalItemCount != 0)
                                if (!endList) {
                                    if (!loadingMore)
                                        loadingMore = true;
                                }
                    }
                }
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Pull-to-refresh is only enabled while the first item is fully visible, so
                    // scrolling up through the list does not start a refresh.
                    swipeContainer_.setEnabled(ln.findFirstCompletelyVisibleItemPosition() == 0);
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
        }else{
            openFragmentErrorInternet(position);
        }
    }

    /**
     * Hands the tab index to the MapsActivity singleton, which shows the offline screen for that
     * tab.
     */
    private void openFragmentErrorInternet (int position){
        MapsActivity ins 	=	MapsActivity.getInstance();
        ins.openFragmentErrorInternet(position);
    }

    /**
     * This path skips the listLoaded guard. Each call replaces the adapter, its child
     * listener and the scroll listener.
     */
    @Override
    public void fragmentBecameVisible() {
        loadList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onStop() {
        super.onStop();
        // adapter_ stays null when loadList never ran or found no connection.
        if(null != adapter_){
            adapter_.cleanupListener();
        }
    }

    /**
     * The panel is found through the fragment's own view, not the activity, because each tab
     * inflates its own tab_map layout.
     */
    public void hideLoading() {
        View loadingProgressBar = view.findViewById(R.id.loadingPanel);
        loadingProgressBar.setVisibility(View.GONE);
    }

    public int getLoadingVisibility(){
        View loadingProgressBar = view.findViewById(R.id.loadingPanel);
        return loadingProgressBar.getVisibility();
    }

    /**
     * mCommentIds and mComments stay aligned: index i in one always matches index i in the other.
     * Each listener callback below updates both together.
     */
    public class MapsAdapter extends RecyclerView.Adapter<MapsAdapter.ViewHolder> {

        private Context mContext;
        private DatabaseReference mCommentsReference;
        private ChildEventListener mChildEventListener;
        private List<String> mCommentIds = new ArrayList<>();
        private List<Mapss> mComments = new ArrayList<>();

        private String search = "";
        public void filterText(String text) {
            search = text;
        }

        /**
         * The listener is attached at once, so Firebase first reports every existing child through
         * onChildAdded, then later changes as they happen.
         */
        public MapsAdapter(final Context context, DatabaseReference ref) {
            mCommentsReference = ref;
            mContext = context;
            // Create child event listener
            ChildEventListener childEventListener = new ChildEventListener() {
                public static final String TAG = "database";
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                    Log.d(TAG, "onChildAdded:" + dataSnapshot.getKey());
                    // The panel is hidden on the first child to arrive. If the node has no
                    // children no onChildAdded comes, and the panel stays visible.
                    if(getLoadingVisibility() == View.VISIBLE){
                        hideLoading();
                    }
                    // New children are appended, so rows keep the order in which they arrived.
                    Mapss comment 	 = 	dataSnapshot.getValue(Mapss.class);
                    mCommentIds.add(dataSnapshot.getKey());
                    mComments.add(comment);
                    notifyItemInserted(mComments.size() - 1);
                }
                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                    Log.d(TAG, "onChildChanged:" + dataSnapshot.getKey());
                    Mapss newComment = dataSnapshot.getValue(Mapss.class);
                    String commentKey = dataSnapshot.getKey();
                    // Rows are found by key: with keys [a, b, c] a change to b replaces index 1
                    // and refreshes only that row. An unknown key is only logged.
                    int commentIndex = mCommentIds.indexOf(commentKey);
                    if (commentIndex > -1) {
                        mComments.set(commentIndex, newComment);
                        notifyItemChanged(commentIndex);
                    } else {
                        Log.w(TAG, "onChildChanged:unknown_child:" + commentKey);
                    }
                }
                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    Log.d(TAG, "onChildRemoved:" + dataSnapshot.getKey());
                    String commentKey = dataSnapshot.getKey();
                    int commentIndex = mCommentIds.indexOf(commentKey);
                    if (commentIndex > -1) {
                        // Both lists drop the same index before the notice, so they stay aligned
                        // and the RecyclerView removes the matching row.
                        mCommentIds.remove(commentIndex);
                        mComments.remove(commentIndex);
                        notifyItemRemoved(commentIndex);
                    } else {
                        Log.w(TAG, "onChildRemoved:unknown_child:" + commentKey);
                    }
                }
                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                    Log.d(TAG, "onChildMoved:" + dataSnapshot.getKey());
                    Maps movedComment = dataSnapshot.getValue(Maps.class);
                    String commentKey = dataSnapshot.getKey();
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A failed or denied read is logged and reported in a toast; the loading panel
                    // is left as it is.
                    Log.w(TAG, "postComments:onCancelled", databaseError.toException());
                    Toast.makeText(mContext, "Failed to load comments.",
                            Toast.LENGTH_SHORT).show();
                }
            };
            // The listener is attached to the same reference stored in mCommentsReference, which
            // is where cleanupListener removes it.
            ref.addChildEventListener(childEventListener);

            mChildEventListener = childEventListener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            protected TextView name;
            protected ImageView image;
            protected TextView description;
            protected View mView;
            protected int color;
            protected Button download;

            public ViewHolder(View v) {
                super(v);
                mView = v;
                name 			=	v.findViewById(R.id.name);
                image 			=	v.findViewById(R.id.image);
                download 		= 	v.findViewById(R.id.download);
            }
        }

        @Override
        public MapsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_maps, parent, false);
            MapsAdapter.ViewHolder vh = new MapsAdapter.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final MapsAdapter.ViewHolder holder, int position) {

            // position indexes mComments directly, whose size getItemCount reports.
            final Mapss item = mComments.get(position);

            holder.name.setText(item.title);
            holder.name.setTextColor(ContextCompat.getColor(mContext,GetTheme.getColor(InitClass.theme)));

            // The full image wins when it is present and non-empty; otherwise the thumbnail URL is
            // loaded.
            if(item.image != null && !item.image.equals("")){
                Glide.with(mContext).load(item.image).into(holder.image);
            }else{
                Glide.with(mContext).load(item.thumbnail).into(holder.image);
            }

            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is the href of an anchor in a centered paragraph, tried without and
                    // then with a trailing semicolon in the style. jsoup gives an empty string
                    // when neither matches.
                    Document document 	= Jsoup.parse(item.content);
                    String link			= document.select("p[style=text-align: center] a").attr("href");
                    if(link.isEmpty()) {
                        link 			= document.select("p[style=text-align: center;] a").attr("href");
                    }
                    // The file name is the text after the last '/' of the link. If no link was
                    // found, the path ends at the velromex.net directory.
                    String pathFile		= Environment.getExternalStorageDirectory() + File.separator + "velromex.net" + File.separator + link.substring(link.lastIndexOf('/') + 1, link.length());

                    // The target path must be set through settingDownload before startDownload
                    // runs.
                    MapsActivity ins 	= MapsActivity.getInstance();
                    ins.settingDownload(item.title,link,pathFile);
                    ins.startDownload();
                }
            });

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends all of the map's fields as extras, so the detail screen needs no
                    // database read.
                    Intent g = new Intent(mContext, MapsDetailActivity.class);
                    g.putExtra("id",item.id);
                    g.putExtra("slug",item.slug);
                    g.putExtra("title",item.title);
                    g.putExtra("content",item.content);
                    g.putExtra("url",item.url);
                    g.putExtra("content",item.content);
                    g.putExtra("thumbnail",item.thumbnail);
                    g.putExtra("image",item.image);
                    startActivity(g);
                }
            });
        }

        @Override
        public int getItemCount() {
            return (mComments != null) ? mComments.size() : 0;
        }

        /**
         * Does nothing when no listener was stored; otherwise detaches it from mCommentsReference,
         * so later adds and removals no longer reach this adapter.
         */
        public void cleanupListener() {
            if (mChildEventListener != null) {
                mCommentsReference.removeEventListener(mChildEventListener);
            }
        }

    }
}
