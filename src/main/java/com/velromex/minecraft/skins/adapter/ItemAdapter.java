/*
 * Binds a list of items to cards, where a non-null entry becomes an image-and-name card and a null
 * entry becomes a progress row. Each bind of a card starts a background task that fetches the
 * front image through GetTheme.getFront. The task sets the image only if the card still shows the
 * same item, then stores it in an LruCache keyed by adapter position. Tapping a card opens
 * Detail3D for a result, passing the item's fields, type and class name as extras.
 */
package com.velromex.minecraft.skins.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velromex.minecraft.skins.Detail3D;
import com.velromex.minecraft.skins.ItemList;
import com.velromex.minecraft.skins.R;
import com.velromex.minecraft.skins.lib.DynamicImageView;
import com.velromex.minecraft.skins.lib.GetTheme;
import com.velromex.minecraft.skins.lib.TextViewWithFont;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ItemList> items;
    /**
     * Fetched bitmaps keyed by adapter position, filled by each bind's background task and sized
     * in kilobytes.
     */
    LruCache<Integer, Bitmap> imageCache;
    private Context mContext;
    private Animation myFadeInAnimation;
    private String search = "";
    /**
     * Forwarded unchanged to Detail3D as the type extra.
     */
    private int type;
    /**
     * Forwarded unchanged to Detail3D as the class_name extra.
     */
    private String className;
    public static Typeface face;
    private int show;
    public ItemAdapter(Context context, List<ItemList> items, int type, String className, int show){
        this.items = items;
        mContext = context;
        this.type = type;
        // maxMemory() is in bytes, so dividing by 1024 gives kilobytes; a 256 MB heap gives 262144
        // and a cache limit of 32768 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
// Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;
        imageCache = new LruCache<Integer, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(Integer key, Bitmap bitmap) {
                // Counted in kilobytes, the unit of the limit above.
                return bitmap.getByteCount() / 1024;
            }
        };
        this.className = className;
        this.show = show;
    }
    /**
     * Only stores the query; rows use it the next time they are bound.
     */
    public void filterText(String s) {
        search = s;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 for a real item, 2 for a null placeholder that gets the progress layout.
        return items.get(position)!=null?1:2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // Type 1 gets the card layout; any other type gets the progress layout.
        if( viewType == 1 ) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list, null);
            viewHolder = new ViewHolder(view);
        }else{
            view = LayoutInflater.from (parent.getContext ()).inflate (R.layout.dialog_bottom, null);
            viewHolder = new LoadingViewHolder (view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Only type 1 rows are bound; the progress row has no data to show.
        if( getItemViewType(position)==1 ) {
            final ViewHolder holder = ( ViewHolder ) viewHolder;
            Log.d("ContentValues", position + "");
            // A fresh animation is loaded on each bind so every card fades in on its own.
            myFadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fadein);
            final ItemList item = items.get( position );

            final String name = item.getName().trim();
            final String image = item.getImage();
            final String category = item.getCategory();
            Bitmap bitmap = imageCache.get( position );
            Log.d( "name", name );
            holder.name.setText( search.equals( "" ) ? name : GetTheme.formatString( name, search ) );
            // The item tag lets the background task check, when the image arrives, that this
            // holder still shows the same item.
            holder.imageView.setTag( item );
            // Fetches the front image off the main thread; onPostExecute runs back on the main
            // thread, where the view may be touched.
            new AsyncTask<ViewHolder, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(ViewHolder... params) {
                    return GetTheme.getFront( item.getImage() );
                }
                @Override
                protected void onPostExecute(Bitmap s) {
                    super.onPostExecute( s );
                    // A holder rebound to another item meanwhile keeps that item's image.
                    if( holder.imageView.getTag() == item )
                        holder.imageView.setImageBitmap( s );
                    imageCache.put( position, s );
                }
            }.execute();
            // The fade-in starts right away, before the fetched image is set.
            holder.imageView.startAnimation( myFadeInAnimation );
            holder.mView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent( mContext, Detail3D.class );
                    intent.putExtra( "name", name.trim() );
                    intent.putExtra( "image", image );
                    intent.putExtra( "category", category );
                    intent.putExtra( "class_name", className );
                    // The adapter position captured when the row was bound.
                    intent.putExtra( "position", position );
                    // A non-zero post id is sent as id; otherwise the item's own id fills both id
                    // and id_post.
                    if(item.getIdPost()!=0){
                        intent.putExtra( "id", item.getIdPost() );
                    }else{
                        intent.putExtra( "id", item.getId() );
                        intent.putExtra( "id_post", item.getId() );
                    }
                    // coin is sent only when non-zero, so the receiver finds it absent for zero.
                    if(item.getCoin()!=0){
                        intent.putExtra( "coin", item.getCoin() );
                    }
                    // Started with request code 1; mContext must be an Activity for the cast below
                    // to succeed.
                    intent.putExtra( "type", type );
                    ((Activity) mContext).startActivityForResult( intent, 1 );
                }
            } );
        }
    }

    @Override
    public int getItemCount() {
        return items!=null?items.size():0;
    }
    /**
     * Index of the last entry, which is -1 for an empty list.
     */
    public int getLastPosition(){ return items.size()-1; }

    /**
     * Card holder; its image view also carries the bound item as its tag.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        DynamicImageView imageView;
        TextViewWithFont name;
        View mView;
        ViewHolder(View view) {
            super(view);
            mView = view;
            imageView = view.findViewById( R.id.image );
            name = view.findViewById(R.id.name);
        }
    }
    /**
     * Holder for placeholder rows; it is created but never given data.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressWheel progressBar;
        View mView;
        LoadingViewHolder(View view) {
            super(view);
            mView = view;
            progressBar= view.findViewById(R.id.progressBar);
        }
    }
}
