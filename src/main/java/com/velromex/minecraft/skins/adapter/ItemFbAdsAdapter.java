/*
 * Lays out items interleaved with native ads from a NativeAdsManager: row r is an ad when r %
 * (show + 1) is 0. Any other row shows item r - r / (show + 1) - 1, or a progress row if that
 * entry is null. Each ad row reached for the first time takes the manager's next ad and records it
 * in ads, and a row bound again reads its recorded ad back by index. Item cards show the bitmap
 * the ItemList already holds and cache it by item index, and a tap opens Detail3D for a result.
 */
package com.velromex.minecraft.skins.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.velromex.minecraft.skins.Detail3D;
import com.velromex.minecraft.skins.ItemList;
import com.velromex.minecraft.skins.R;
import com.velromex.minecraft.skins.database.BookmarkModel;
import com.velromex.minecraft.skins.lib.DynamicImageView;
import com.velromex.minecraft.skins.lib.TextViewWithFont;

import java.util.ArrayList;
import java.util.List;

public class ItemFbAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ItemList> items;
    /**
     * Holds the NativeAd given to each ad row, in the order rows were first reached; entry k
     * belongs to row k * (show + 1).
     */
    private List<ItemList> ads;
    private LruCache<Integer, Bitmap> imageCache;
    private Context mContext;
    private String search = "";
    /**
     * Forwarded unchanged to Detail3D as the type extra.
     */
    private int type;
    private BookmarkModel bookmarkModel;
    public static Typeface face;
    /**
     * Number of items between ad rows; getItemCount divides by it.
     */
    private int show;
    /**
     * Ad of the row being bound, reassigned on every ad bind.
     */
    private NativeAd nativeAd;
    private int lastBoundPosition;
    /**
     * Supplied by the caller; nextNativeAd is called only for the first ad row and for ad rows
     * beyond lastBoundPosition.
     */
    private NativeAdsManager listNativeAdsManager;
    public ItemFbAdsAdapter(Context context, List<ItemList> items, NativeAdsManager listNativeAdsManager, int show, int type){
        this.items = items;
        mContext = context;
        bookmarkModel = new BookmarkModel();
        this.listNativeAdsManager = listNativeAdsManager;
        // Registers a fixed test device with the ad settings when the adapter is built.
        AdSettings.addTestDevice("f5c07c89b02d5a93775d591fd47d19d1");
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
    }
    /**
     * Only stores the query; rows use it the next time they are bound.
     */
    public void filterText(String s) {
        search = s;
    }

    @Override
    public int getItemViewType(int position) {

        // Uses the same mapping as onBindViewHolder; with show 4, row 5 is an ad and row 6 shows
        // item 6 - 1 - 1 = 4.
        return position%(show+1)==0?0:items.get(position-position/(show+1)-1)!=null?1:2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // Type 0 falls to default, which inflates the ad layout against parent without attaching
        // it, so the row keeps the parent's layout params.
        switch (viewType){
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list, null);
                viewHolder = new ViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from (parent.getContext ()).inflate (R.layout.dialog_bottom, null);
                viewHolder = new LoadingViewHolder (view);
                break;
            default:
                view = LayoutInflater.from (parent.getContext ()).inflate (R.layout.fb_ad_list, parent, false);
                viewHolder = new AdViewHolder (view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        int viewType = getItemViewType(position);
        if(viewType == 0) {
            final AdViewHolder holder = (AdViewHolder ) viewHolder;
            // The first ad row, or any ad row beyond every earlier bind, draws a new ad from the
            // manager; any other ad row reuses its stored ad.
            if(lastBoundPosition<position||ads.isEmpty()){
                nativeAd = listNativeAdsManager.nextNativeAd();
                ItemList itemList = new ItemList(  );
                itemList.setNativeAd(nativeAd);
                ads.add(itemList);
                Log.d("positionLoad", lastBoundPosition+"");
            }else{
                // Row r reads entry r / (show + 1); with show 4, row 10 uses entry 2.
                nativeAd = ads.get(position/(show+1)).getNativeAd();
                Log.d("position", lastBoundPosition+"");
            }


                // A null ad, which may be recorded in ads and returned again later, hides the ad
                // unit instead of binding it.
                if (nativeAd == null) {
                    holder.linearLayout.setVisibility( View.GONE );
                } else {
                holder.linearLayout.setVisibility( View.VISIBLE );

                // Unregister last ad
                nativeAd.unregisterView();

                // unregisterView runs first because a stored ad can be bound again to a different
                // recycled holder, and the views it was attached to before must be released.
                holder.nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                holder.nativeAdTitle.setText(nativeAd.getAdTitle());
                holder.nativeAdBody.setText(nativeAd.getAdBody());

                nativeAd.getAdCoverImage();
                // Add the Media View
                holder.mediaView.setNativeAd(nativeAd);

                NativeAd.Image adIcon = nativeAd.getAdIcon();
                // Fetches the ad's icon and displays it in the holder's icon view.
                NativeAd.downloadAndDisplayImage(adIcon, holder.nativeAdIcon);


                // Register the ad unit for interaction.
                nativeAd.registerViewForInteraction(holder.linearLayout);
                }

        }else
        if(viewType == 1 ) {
            final ViewHolder holder = ( ViewHolder ) viewHolder;
                // map the adapter position to the list index, skipping ad rows
                int listPosition = position-position/(show+1)-1;
                Log.d("ContentValues", listPosition + "");
                Log.d("ContentValues", items.size() + "");

                // With show 4, row 7 maps to 7 - 1 - 1 = 5.
                final ItemList item =  items.get( listPosition );
                // The untrimmed name goes into the extras; only the displayed text is trimmed.
                final String name = item.getName();
                final String image = item.getImage();
                final String category = item.getCategory();
                // Keyed by item index, so the key does not depend on how many ad rows come before
                // the item.
                Bitmap bitmap = imageCache.get( listPosition );
                Log.d( "name", name );
                holder.name.setText( search.equals( "" ) ? name.trim() : formatString( name.trim(), search ) );
            if(bitmap == null) {
                // Keyed by item index. LruCache rejects null values, so an item without a bitmap
                // is not cached.
                if(item.getBitmap() != null)
                    imageCache.put(listPosition, item.getBitmap());
                // The bitmap is set even when null, which clears any image left over from a
                // recycled holder.
                holder.imageView.setImageBitmap(item.getBitmap());
            }else{
                holder.imageView.setImageBitmap(bitmap);
            }

                holder.mView.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent( mContext, Detail3D.class );
                        intent.putExtra( "name", name );
                        intent.putExtra( "image", image );
                        intent.putExtra( "category", category );
                        // A non-zero post id is sent as id; otherwise the item id fills both id
                        // and id_post.
                        if(item.getIdPost()!=0){
                            intent.putExtra( "id", item.getIdPost() );
                        }else{
                            intent.putExtra( "id", item.getId() );
                            intent.putExtra( "id_post", item.getId() );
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
        // lastBoundPosition changes only after binding, so the check above sees earlier binds alone.
        if(lastBoundPosition<position){
            lastBoundPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        // An ad row leads each run of show items, so 20 items with show 5 give 24 rows and 21 give
        // 26. A zero show throws here once the list is non-null.
        return items!=null?items.size()+(items.size()+show-1)/show:0;
    }

    /**
     * Card holder with the image and name views of the list layout.
     */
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
    /**
     * Views of the fb_ad_list layout; linearLayout is the ad unit that is shown, hidden and
     * registered for interaction.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView nativeAdIcon;
        TextView nativeAdTitle;
        TextView nativeAdBody;
        Button nativeAdCallToAction;
        LinearLayout linearLayout;
        MediaView mediaView;

        View mView;
        AdViewHolder(View view) {
            super(view);
            mView = view;
            nativeAdIcon = view.findViewById(R.id.native_ad_icon);
            nativeAdTitle = view.findViewById(R.id.native_ad_title);
            nativeAdBody = view.findViewById(R.id.native_ad_body);
            nativeAdCallToAction = view.findViewById(R.id.native_ad_call_to_action);
            linearLayout = view.findViewById(R.id.ad_unit);
            mediaView = view.findViewById(R.id.native_ad_media);
        }
    }
    /**
     * Highlights each case-insensitive, non-overlapping match in blue by resuming the search at
     * the end of the previous match. For "Zombie Zone" and "zo", the spans are 0–2 and 7–9.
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
