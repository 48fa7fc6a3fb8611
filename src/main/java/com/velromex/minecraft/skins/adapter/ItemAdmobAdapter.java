/*
 * Lays out items with a native express ad row before every run of show items, plus progress rows
 * for null entries. getItemViewType, onBindViewHolder and getItemCount share the same arithmetic:
 * row r is an ad when r % (show + 1) is 0, and otherwise it maps to item r - r / (show + 1) - 1.
 * Ad requests are kept in the ads list in the order ad rows are first reached, as tracked by
 * lastBoundPosition, so a row scrolled back into view reloads its earlier request. Item cards
 * fetch their front image in the background into an LruCache keyed by item index, and a tap opens
 * Detail3D for a result.
 */
package com.velromex.minecraft.skins.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.velromex.minecraft.skins.Detail3D;
import com.velromex.minecraft.skins.ItemList;
import com.velromex.minecraft.skins.R;
import com.velromex.minecraft.skins.database.BookmarkModel;
import com.velromex.minecraft.skins.lib.DynamicImageView;
import com.velromex.minecraft.skins.lib.GetTheme;
import com.velromex.minecraft.skins.lib.TextViewWithFont;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

public class ItemAdmobAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ItemList> items;
    /**
     * One entry per ad row reached, each wrapping the AdRequest built for it; entry k belongs to
     * row k * (show + 1).
     */
    private List<ItemList> ads;
    private LruCache<Integer, Bitmap> imageCache;
    private Context mContext;
    private Animation myFadeInAnimation;
    private String search = "";
    /**
     * Forwarded unchanged to Detail3D as the type extra.
     */
    private int type;
    private String className;
    private BookmarkModel bookmarkModel;
    public static Typeface face;
    /**
     * Number of items between ad rows; it must be positive because getItemCount divides by it.
     */
    private int show;
    private AdRequest adRequest;
    /**
     * Highest adapter position bound so far; it starts at 0 and only grows.
     */
    private int lastBoundPosition;
    public ItemAdmobAdapter(Context context, List<ItemList> items, int show, int type, String className){
        this.items = items;
        mContext = context;
        this.show = show;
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
        ads = new ArrayList<>();
        this.className = className;
    }
    /**
     * Only stores the query; visible rows pick it up when they are rebound.
     */
    public void filterText(String s) {
        search = s;
    }

    @Override
    public int getItemViewType(int position) {

        // 0 is an ad, 1 an item, and 2 the progress row for a null entry. With show 5, rows 0, 6,
        // 12, 18 and 24 are ads. The null check reads the row's item, mapped as in onBindViewHolder.
        return position%(show+1)==0?0:items.get(position-position/(show+1)-1)!=null?1:2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Type 0 inflates the native ad layout, type 1 an item card, and any other type the
        // progress layout.
        if(viewType == 0){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_native, null);
            viewHolder = new AdViewHolder(view);
        }
        else if( viewType == 1 ) {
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
        int viewType = getItemViewType(position);
        if(viewType == 0 ) {
            final AdViewHolder holder = (AdViewHolder ) viewHolder;
            // lastBoundPosition is the furthest position bound before this call. An ad row past it (or the very
            // first one) appends a new request, so ads keep the order in which ad rows were first
            // reached.
            if(lastBoundPosition<position||ads.isEmpty()){
                // A new ad row gets its own request, which is stored in ads so that scrolling back
                // reuses it instead of building another.
                adRequest =  new AdRequest.Builder().addTestDevice("362F11EA11670AFC86BB252ADD5468BF").build();
                ItemList itemList = new ItemList(  );
                itemList.setAdRequest(adRequest);
                ads.add(itemList);
                Log.d("positionLoad", lastBoundPosition+"");
            }else{
                // Ad row r reads entry r / (show + 1); with show 5, row 12 uses entry 2, which
                // needs ads to already hold at least three entries.
                adRequest = ads.get(position/(show+1)).getAdRequest();
                Log.d("position", lastBoundPosition+"");
            }
            // The ad is loaded on every bind, whether the request is new or reused.
            holder.adView.loadAd(adRequest);

        }else
        if(viewType == 1 ) {
            // A fresh animation is loaded on each bind so every card fades in on its own.
            myFadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fadein);
            final ViewHolder holder = ( ViewHolder ) viewHolder;
                // map the adapter position to the list index, skipping ad rows
                int listPosition = position-position/(show+1)-1;
                Log.d("ContentValues", listPosition + "");
                Log.d("ContentValues", items.size() + "");

                // With show 5, row 7 maps to 7 - 1 - 1 = 5 and row 1 maps to 0.
                final ItemList item =  items.get( listPosition );
                final String name = item.getName().trim();
                final String image = item.getImage();
                final String category = item.getCategory();
                // Final copy of the item index, used as the cache key and as the position extra.
                final int itemPosition = listPosition;
                // Keyed by item index rather than row, so the key stays the same however many ad
                // rows come before it.
                Bitmap bitmap = imageCache.get( listPosition );
                holder.name.setText( search.equals( "" ) ? name : formatString( name, search ) );
                // The item tag lets the background task check, when the image arrives, that this
                // holder still shows the same item.
                holder.imageView.setTag( item );
            // Only a cache miss starts a background fetch; a hit is set directly on the view.
            if(bitmap == null) {

                new AsyncTask<ViewHolder, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(ViewHolder... params) {
                        return GetTheme.getFront(item.getImage());
                    }

                    @Override
                    protected void onPostExecute(Bitmap s) {
                        super.onPostExecute(s);
                        // A holder rebound to another item meanwhile keeps that item's image.
                        if(holder.imageView.getTag() == item)
                            holder.imageView.setImageBitmap(s);
                        imageCache.put(itemPosition, s);
                    }
                }.execute();
            }else{
                holder.imageView.setImageBitmap(bitmap);
            }

            // The fade-in runs on every bind, for cached and fetched images alike.
            holder.imageView.startAnimation( myFadeInAnimation );
                holder.mView.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent( mContext, Detail3D.class );
                        intent.putExtra( "name", name );
                        intent.putExtra( "image", image );
                        intent.putExtra( "category", category );
                        intent.putExtra( "class_name", className );
                        // The position extra is the item index, not the adapter row.
                        intent.putExtra( "position", itemPosition );
                        // A non-zero post id is sent as id; otherwise the item id is sent as id,
                        // with no id_post extra.
                        if(item.getIdPost()!=0){
                            intent.putExtra( "id", item.getIdPost() );
                        }else{
                            intent.putExtra( "id", item.getId() );
                        }
                        // coin is sent only when non-zero.
                        if(item.getCoin()!=0){
                            intent.putExtra( "coin", item.getCoin() );
                        }
                        // The activity is started with request code 1; mContext must be an
                        // Activity for the cast below to succeed.
                        intent.putExtra( "type", type );
                        ((Activity) mContext).startActivityForResult( intent, 1 );
                    }
                } );
            }
        // This runs after either branch, so the ad check above only ever compares against earlier
        // binds.
        if(lastBoundPosition<position){
            lastBoundPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        // An ad row leads each run of show items, so 20 items with show 5 give 24 rows.
        return items!=null?items.size()+(items.size()+show-1)/show:0;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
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
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressWheel progressBar;
        View mView;
        LoadingViewHolder(View view) {
            super(view);
            mView = view;
            progressBar= view.findViewById(R.id.progressBar);
        }
    }
    /**
     * Holder for the list_native layout; binding only touches its native express ad view.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder {
        NativeExpressAdView adView;
        LinearLayout linearLayout;
        View mView;
        AdViewHolder(View view) {
            super(view);
            mView = view;
            adView = view.findViewById(R.id.adView);
        }
    }
    /**
     * Highlights each case-insensitive, non-overlapping match in blue by resuming the search at
     * the end of the previous match. For "Creeper Craft" and "cr", the spans are 0–2 and 8–10.
     */
    private Spannable formatString(String targetStr, String lookFor) {

        Spannable spanString = new SpannableString(targetStr);

        int startSpan = -1;
        int endSpan =  -1;

        for(int i = 0; i < targetStr.length() - 1;) {

            startSpan = targetStr.toLowerCase().indexOf(lookFor.toLowerCase(), i);

            if (startSpan != -1) {

                endSpan = startSpan + lookFor.length();

                spanString.setSpan(new ForegroundColorSpan(Color.BLUE), startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                i = endSpan;
            } else {
                break;
            }
        }

        return spanString;
    }
}
