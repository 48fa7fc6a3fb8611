/*
 * Shows one tab's list of mod entries, read live from the Firebase Realtime Database node
 * "mods/<type>" and loaded only once the tab is shown. The first load comes from
 * setUserVisibleHint, and every call to fragmentBecameVisible from ModsActivity loads again. Each
 * load first checks the network, then builds a new ModsAdapter whose child listener keeps two
 * parallel lists of keys and entries in step with the database. onStop detaches that listener, and
 * the next load attaches a fresh one. A row's download button pulls a link out of the entry's HTML
 * and hands it to the ModsActivity instance; a row tap opens ModsDetailActivity.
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
 * Implements TabShownListener so ModsActivity can call fragmentBecameVisible on this tab. The
 * fields below are shared between onCreateView, loadList, the scroll listener and the lifecycle
 * callbacks.
 */
public class ModsTab2Fragment extends Fragment implements ModsActivity.TabShownListener {

    private RecyclerView lvMsg_;
    private View view;
    /**
     * Child key under "mods" that this tab reads. It is set from the "type" argument in
     * onCreateView, so loadList needs onCreateView to have run first, as it also does for view and
     * lvMsg_.
     */
    private String type;
    private LinearLayoutManager ln;
    private LinearLayout emptyView_;
    private int totalItemCount = 0;
    private int lastVisibleItem = 0;
    private ArrayList<ItemList> list_ = new ArrayList<>();
    private int count;
    private SwipeRefreshLayout swipeContainer_;
    private int limit = 10;
    private boolean loadingMore = false;
    private boolean loadingMore2 = false;
    private String textSearch = "";
    private int offset;
    private int offset2;
    private boolean endList = false;
    private boolean endList2 = false;
    private ModsAdapter adapter_;
    private BottomSheetLayout bottomSheet_;
    private DatabaseReference mCommentsReference;
    /**
     * Tab index from the "position" argument; loadList passes it on to
     * ModsActivity.openFragmentErrorInternet when there is no connection.
     */
    private int position;
    /**
     * Set after the first load started by setUserVisibleHint, so later visibility changes do not
     * load again from there; fragmentBecameVisible does not check it.
     */
    boolean listLoaded = false;

    public ModsTab2Fragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = inflater.inflate(R.layout.tab_map, container, false);

        // The arguments must carry "type" and "position". Without any arguments, bundle is null
        // and the getString call throws a NullPointerException.
        Bundle bundle = this.getArguments();
        type = bundle.getString("type");
        position = bundle.getInt("position");

        emptyView_ = view.findViewById(R.id.empty_view);

        swipeContainer_ = view.findViewById(R.id.swipeContainer);
        // Pull-to-refresh only shows the spinner for two seconds
        swipeContainer_.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeContainer_.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        swipeContainer_.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        // Configure the refreshing colors
        swipeContainer_.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        lvMsg_ = view.findViewById(R.id.lvMsg);

        // The same LinearLayoutManager is kept in ln because onScrollStateChanged reads it to
        // decide whether pull-to-refresh is allowed.
        ln = new LinearLayoutManager(view.getContext());
        lvMsg_.setLayoutManager(ln);

        InitClass.trackView("Maps Activity");

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first time the tab becomes visible starts a load. listLoaded is set even when
        // loadList found no connection, so a failed first attempt is not retried from this method.
        if (isVisibleToUser && !listLoaded) {
            loadList();
            listLoaded = true;
        }
    }

    /**
     * Every call builds a fresh adapter on "mods/<type>" with a new child listener and a new
     * scroll listener, in place of the previous ones. Without a connection it asks the activity
     * to show the error page for this tab instead.
     */
    private void loadList() {
        // The adapter and listeners are only rebuilt with a connection; offline, the old adapter,
        // if any, stays on the list.
        if (CheckNetwork.isInternetAvailable(view.getContext())) {

            mCommentsReference = FirebaseDatabase.getInstance().getReference().child("mods").child(type);

            // The previous adapter's listener is detached first. Otherwise it would keep receiving
            // events and updating a list that is no longer shown.
            if (adapter_ != null) {
                adapter_.cleanupListener();
            }
            adapter_ = new ModsAdapter(getContext(), mCommentsReference);
            lvMsg_.setAdapter(adapter_);

            // The cast holds because onCreateView installed a LinearLayoutManager on this list.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lvMsg_.getLayoutManager();
            // Clearing first keeps exactly one scroll listener on the list, however often loadList
            // runs.
            lvMsg_.clearOnScrollListeners();
            lvMsg_.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with 10 items and the last visible position at 9, 10 <= 9 + 1 holds
                    // and the count is non-zero. With no search text, endList false and
                    // loadingMore false, loadingMore becomes true. An empty list never sets it.
                    if ((textSearch.equals("")) &&
                            (totalItemCount <= (lastVisibleItem + 1)) && (totalItemCount != 0) && !endList &&
                            !loadingMore) {
                        loadingMore = true;
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Pull-to-refresh is enabled only while item 0 is fully in view, so a downward
                    // drag elsewhere scrolls instead. On an empty list the call returns
                    // RecyclerView.NO_POSITION (-1), which disables it.
                    swipeContainer_.setEnabled(ln.findFirstCompletelyVisibleItemPosition() == 0);
                    super.onScrollStateChanged(recyclerView, newState);
                }

            });
        } else {
            openFragmentErrorInternet(position);
        }
    }

    private void openFragmentErrorInternet(int position){
        // Depends on ModsActivity having a live static instance when this runs.
        ModsActivity inst = ModsActivity.getInstance();
        inst.openFragmentErrorInternet(position);
    }

    @Override
    public void fragmentBecameVisible() {
        // Rebuilds the adapter on every call, which also reattaches the database listener that
        // onStop removed.
        loadList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Detaches the database listener so no updates arrive while stopped. It stays detached until
     * loadList builds a new adapter.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (adapter_ != null) {
            adapter_.cleanupListener();
        }
    }

    /**
     * Called by the adapter when the first child arrives, so the panel is hidden once there is
     * data.
     */
    public void hideLoading() {
        view.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
    }

    public int getLoadingVisibility() {
        return view.findViewById(R.id.loadingPanel).getVisibility();
    }

    /**
     * mComments and mCommentIds are parallel: index i in both refers to the same database child,
     * and every add, change and remove touches both at the same index.
     */
    public class ModsAdapter extends RecyclerView.Adapter<ModsAdapter.ViewHolder> {
        private List<Mapss> mComments = new ArrayList<>();
        private List<String> mCommentIds = new ArrayList<>();
        private Context mContext;
        private ChildEventListener mChildEventListener;
        private String search = "";
        private DatabaseReference mCommentsReference;

        /**
         * Attaching the listener here starts delivery at once. The database reports each existing
         * child through onChildAdded, then later additions the same way, so the list fills one
         * item at a time.
         */
        public ModsAdapter(final Context context, DatabaseReference commentsReference) {
            mCommentsReference = commentsReference;
            mContext = context;

            // Create child event listener
            ChildEventListener childEventListener = new ChildEventListener() {
                public static final String TAG = "database";

                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                    Log.d(TAG, "onChildAdded:" + dataSnapshot.getKey());
                    // The first delivered child hides the loading panel. If the node has no
                    // children, onChildAdded never fires and the panel stays visible.
                    if (getLoadingVisibility() == View.VISIBLE) {
                        hideLoading();
                    }
                    // getValue fills a Mapss from the snapshot's fields by name.
                    Mapss comment = dataSnapshot.getValue(Mapss.class);

                    // Update RecyclerView
                    mCommentIds.add(dataSnapshot.getKey());
                    mComments.add(comment);
                    // Items are appended, so the new index is size - 1; for example, the third
                    // child delivered lands at index 2.
                    notifyItemInserted(mComments.size() - 1);
                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {
                    Log.d(TAG, "onChildChanged:" + dataSnapshot.getKey());

                    // A comment has changed, use the key to determine if we are displaying this
                    // comment and if so displayed the changed comment.
                    Mapss newComment = dataSnapshot.getValue(Mapss.class);
                    String commentKey = dataSnapshot.getKey();

                    // The key list is searched linearly, and the index found is valid for
                    // mComments too because the lists are kept parallel. An unknown key only logs
                    // a warning.
                    int commentIndex = mCommentIds.indexOf(commentKey);
                    if (commentIndex > -1) {
                        // Replace with the new data
                        mComments.set(commentIndex, newComment);
                        // Update the RecyclerView
                        notifyItemChanged(commentIndex);
                    } else {
                        Log.w(TAG, "onChildChanged:unknown_child:" + commentKey);
                    }
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    Log.d(TAG, "onChildRemoved:" + dataSnapshot.getKey());

                    // A comment has changed, use the key to determine if we are displaying this
                    // comment and if so remove it.
                    String commentKey = dataSnapshot.getKey();

                    // Because commentIndex is an int, both calls use List.remove(int) and drop the
                    // same position, keeping the lists aligned before the view is told.
                    int commentIndex = mCommentIds.indexOf(commentKey);
                    if (commentIndex > -1) {
                        // Remove data from the list
                        mCommentIds.remove(commentIndex);
                        mComments.remove(commentIndex);

                        // Update the RecyclerView
                        notifyItemRemoved(commentIndex);
                    } else {
                        Log.w(TAG, "onChildRemoved:unknown_child:" + commentKey);
                    }
                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {
                    Log.d(TAG, "onChildMoved:" + dataSnapshot.getKey());

                    // Moves are only logged; the list order is left unchanged.
                    Maps movedComment = dataSnapshot.getValue(Maps.class);
                    String commentKey = dataSnapshot.getKey();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Called when the database refuses or cancels the listen; after this no
                    // further child events arrive for this listener.
                    Log.w(TAG, "postComments:onCancelled", databaseError.toException());
                    Toast.makeText(mContext, "Failed to load comments.",
                            Toast.LENGTH_SHORT).show();
                }
            };
            mCommentsReference.addChildEventListener(childEventListener);

            // Store reference to listener so it can be removed on app stop
            mChildEventListener = childEventListener;
        }

        /**
         * Only stores the query; binding, counting and loading do not read search.
         */
        public void filterText(String query) {
            search = query;
        }

        @Override
        public ModsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_maps, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final Mapss comment = mComments.get(position);

            holder.name.setText(comment.title);
            // The text color comes from the current app theme, looked up on every bind.
            holder.name.setTextColor(ContextCompat.getColor(mContext, GetTheme.getColor(InitClass.theme)));

            // The full image is used when its text is non-empty, and the thumbnail otherwise.
            if (!comment.image.equals("")) {
                Glide.with(mContext).load(comment.image).into(holder.image);
            } else {
                Glide.with(mContext).load(comment.thumbnail).into(holder.image);
            }

            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    String html = comment.content;
                    Document doc = Jsoup.parse(html);
                    // Try the centered paragraph link first, then any .zip link
                    String link = doc.select("p[style=text-align: center] a").attr("href");
                    if (link.isEmpty()) {
                        // The style match is exact on the whole attribute value, so the variant
                        // with a trailing semicolon needs its own selector.
                        link = doc.select("p[style=text-align: center;] a").attr("href");
                        if (link.isEmpty()) {
                            link = doc.select("a[href$=.zip]").attr("href");
                        }
                    }

                    // The file name is the text after the last '/'. For example,
                    // ".../files/pack.zip" gives "pack.zip". A link with no '/' gives lastIndexOf
                    // -1, so the whole link is used; an empty link gives a path ending in the
                    // separator.
                    String path = Environment.getExternalStorageDirectory()
                            + File.separator + "mods.example" + File.separator +
                            link.substring(link.lastIndexOf('/')+1, link.length());

                    // The activity instance runs the download. Title, link and path are handed
                    // over first, because startDownload itself takes no arguments.
                    ModsActivity ins = ModsActivity.getInstance();
                    ins.settingDownload(comment.title, link, path);
                    ins.startDownload();
                }
            });


            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen gets the entry's fields as string extras rather than the
                    // object itself.
                    Intent intent = new Intent(mContext, ModsDetailActivity.class);
                    intent.putExtra("slug", comment.slug);
                    intent.putExtra("title", comment.title);
                    intent.putExtra("content", comment.content);
                    intent.putExtra("url", comment.url);
                    intent.putExtra("content",comment.content);
                    intent.putExtra("thumbnail",comment.thumbnail);
                    intent.putExtra("image", comment.image);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The list is created with the adapter and never reassigned, so this is its size.
            return mComments != null ? mComments.size() : 0;
        }

        /**
         * After detaching, the lists keep their last contents but no longer change; only a new
         * adapter from loadList listens again.
         */
        public void cleanupListener() {
            if (mChildEventListener != null) {
                mCommentsReference.removeEventListener(mChildEventListener);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            protected View mView;
            protected TextView name;
            protected ImageView image;
            protected TextView description;
            protected Button download;
            protected int color;

            /**
             * Looks up the name, image and download views in the item_maps row once, so binding
             * does not search the layout again.
             */
            public ViewHolder(View v) {
                super(v);

                mView = v;
                name = v.findViewById(R.id.name);
                image = v.findViewById(R.id.image);
                download = v.findViewById(R.id.download);

            }
        }
    }
}
