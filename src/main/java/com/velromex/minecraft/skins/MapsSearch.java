/*
 * Lists the adventure maps whose title starts with a query string taken from the launching intent,
 * and lets the user open or download each one. onCreate reads the query and wires the swipe
 * container and RecyclerView, then loadList binds a MapsAdapter whose constructor at once runs a
 * one-time Firebase query on mapss/adventure-map ordered by title. The results fill two parallel
 * lists and hide the loading panel. Tapping a row opens MapsDetailActivity with the map's fields,
 * while its download button pulls a link out of the map's HTML content and hands it to
 * MapsActivity. onStop calls the adapter's cleanupListener.
 */
package com.velromex.minecraft.skins;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velromex.minecraft.skins.lib.GetTheme;
import com.velromex.minecraft.skins.module.Mapss;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class MapsSearch extends AppCompatActivity {

    private SwipeRefreshLayout swipeContainer_ ;
    private LinearLayoutManager ln;

    private RecyclerView lvMsg_;
    private LinearLayout emptyView_;

    private MapsAdapter adapter_;

    private DatabaseReference mCommentsReference;
    private String query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_map);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        // query serves as the screen title and as the prefix the adapter's query matches. It
        // must be set before loadList runs.
        query = intent.getStringExtra("query");
        this.setTitle(query);

        emptyView_ = findViewById(R.id.empty_view);

        swipeContainer_ = findViewById(R.id.swipeContainer);
        // Pulling to refresh only shows the spinner for 2000 ms and reloads nothing, so the list
        // keeps what the one-time query returned.
        swipeContainer_.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeContainer_.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        swipeContainer_.setRefreshing(false);
                    }
                }, 2000);
            }

        });
        swipeContainer_.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // lvMsg_ must be found and given its layout manager before loadList, which calls
        // setAdapter on it.
        lvMsg_ = findViewById(R.id.lvMsg);

        ln = new LinearLayoutManager(this);
        lvMsg_.setLayoutManager(ln);

        loadList();
        InitClass.trackView("Maps Activity");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate closes this screen; other items fall through to the
        // superclass.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void loadList() {
        // The reference points at the mapss root; the adapter itself narrows the query to the
        // adventure-map child.
        mCommentsReference = FirebaseDatabase.getInstance().getReference().child("mapss");
        adapter_ = new MapsAdapter(this, mCommentsReference);
        lvMsg_.setAdapter(adapter_);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // adapter_ is always created in onCreate, so it is non-null by the time onStop runs.
        adapter_.cleanupListener();
    }

    /**
     * The loading panel is looked up on each call; the adapter calls this from its Firebase
     * callbacks.
     */
    public void hideLoading() {
        View loadingProgressBar = findViewById(R.id.loadingPanel);
        loadingProgressBar.setVisibility(View.GONE);
    }

    /**
     * The adapter compares this with View.VISIBLE so the panel is hidden only while it still
     * shows.
     */
    public int getLoadingVisibility(){
        View loadingProgressBar = findViewById(R.id.loadingPanel);
        return loadingProgressBar.getVisibility();
    }

    /**
     * Keeps mCommentIds and mComments in step: the key at index i belongs to the map at index i,
     * and the list shows mComments in that order.
     */
    public class MapsAdapter extends RecyclerView.Adapter<MapsAdapter.ViewHolder> {

        private Context mContext;
        private DatabaseReference mCommentsReference;
        private ValueEventListener mValueEventListener;
        private List<String> mCommentIds = new ArrayList<>();
        private List<Mapss> mComments = new ArrayList<>();

        private String search = "";
        public void filterText(String text) {
            search = text;
        }

        public MapsAdapter(final Context context, DatabaseReference ref) {
            mCommentsReference = ref;
            mContext = context;
            ValueEventListener valueEventListener =  new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Log.d("mapsss", "onChildAdded:" + dataSnapshot.getKey());
                    // Children arrive sorted by title and are appended one by one, each with its
                    // own insert notice; three matches give inserts at positions 0, 1 and 2.
                    for (DataSnapshot mapSnapshot: dataSnapshot.getChildren()) {
                        Log.d("mapsss", "onChildAdded:" + mapSnapshot.getKey());
                        Mapss comment = mapSnapshot.getValue(Mapss.class);
                        mCommentIds.add(mapSnapshot.getKey());
                        mComments.add(comment);
                        notifyItemInserted(mComments.size() - 1);

                    }
                    // The panel is hidden after the loop, even when the query matched no maps, so
                    // the empty result does not leave the spinner up.
                    if(getLoadingVisibility() == View.VISIBLE){
                        hideLoading();
                    }
                }

                // On failure the loading panel is hidden and a toast says so; the list stays empty.
                @Override public void onCancelled(DatabaseError databaseError) {
                    hideLoading();
                    Toast.makeText(mContext, "Failed to load maps.", Toast.LENGTH_SHORT).show();
                }

            };
            // startAt and endAt on the ordered title keep the maps whose title starts with the
            // query, so "Castle" yields "Castle Quest" but not "Dungeon".
            ref.child("adventure-map").orderByChild("title").startAt(query).endAt(query + "\uf8ff").addListenerForSingleValueEvent(valueEventListener);

            // Store reference to listener so it can be removed on app stop
            mValueEventListener = valueEventListener;
        }

        /**
         * Caches the name, image and download views of one item_maps row so binding avoids
         * repeated lookups.
         */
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

            // position indexes straight into mComments, whose size getItemCount reports.
            final Mapss item = mComments.get(position);

            holder.name.setText(item.title);
            // The title color follows the app theme held in InitClass.theme, mapped to a color
            // resource by GetTheme.
            holder.name.setTextColor(ContextCompat.getColor(mContext,GetTheme.getColor(InitClass.theme)));

            // The full image is preferred; a null or empty image falls back to the thumbnail URL.
            if(item.image != null && !item.image.equals("")){
                Glide.with(mContext).load(item.image).into(holder.image);
            }else{
                Glide.with(mContext).load(item.thumbnail).into(holder.image);
            }

            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The download link is the href of an anchor inside a centered paragraph. Both
                    // style spellings, without and then with a trailing semicolon, are tried, and
                    // jsoup's attr gives an empty string when nothing matches.
                    Document document 	= Jsoup.parse(item.content);
                    String link			= document.select("p[style=text-align: center] a").attr("href");
                    if(link.isEmpty()) {
                        link 			= document.select("p[style=text-align: center;] a").attr("href");
                    }
                    // The file name is the part after the last '/': ".../maps/castle.zip" gives
                    // "castle.zip" under velromex.net on external storage. An empty link gives
                    // lastIndexOf -1, so the path ends at the separator.
                    String pathFile		= Environment.getExternalStorageDirectory() + File.separator + "velromex.net" + File.separator + link.substring(link.lastIndexOf('/') + 1, link.length());

                    // settingDownload must run before startDownload so the download gets this
                    // map's title, link and target path.
                    MapsActivity ins 	= MapsActivity.getInstance();
                    ins.settingDownload(item.title,link,pathFile);
                    ins.startDownload();
                }
            });

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes every field MapsDetailActivity needs, so it can show the map without
                    // reading the database again.
                    Intent g = new Intent(mContext, MapsDetailActivity.class);
                    g.putExtra("id",item.id);
                    g.putExtra("slug",item.slug);
                    g.putExtra("title",item.title);
                    g.putExtra("content",item.content);
                    g.putExtra("url",item.url);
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
         * The listener is only asked to be removed when one was stored; the constructor always
         * stores one.
         */
        public void cleanupListener() {
            if (mValueEventListener != null) {
                mCommentsReference.removeEventListener(mValueEventListener);
            }
        }

    }

}
