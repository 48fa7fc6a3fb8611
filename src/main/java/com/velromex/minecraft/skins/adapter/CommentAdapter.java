/*
 * Shows a list of ItemList entries as comment rows, each with a name and a detail text. filterText
 * stores a search string and redraws every row; onBindViewHolder then passes the name through
 * formatString, which colours each case-insensitive match blue. Each row gets the theme's
 * selectable background, which the constructor resolves once.
 */
package com.velromex.minecraft.skins.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velromex.minecraft.skins.ItemList;
import com.velromex.minecraft.skins.R;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    /**
     * Filled by resolveAttribute in the constructor; only its resourceId is kept afterwards.
     */
    private final TypedValue mTypedValue = new TypedValue();
    private List<ItemList> items;
    private String search = "";
    /**
     * Drawable resource id of the theme's selectable background, applied to every inflated row.
     */
    private int mBackground;
    private Context mContext;
    public CommentAdapter(Context context, List<ItemList> items){
        // The final true resolves references, so resourceId holds the drawable's id rather than an
        // attribute reference.
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
        mBackground = mTypedValue.resourceId;
        this.items = items;
        mContext = context;
    }



    /**
     * Replaces the query and rebinds all rows so names are re-highlighted; an empty string turns
     * highlighting off.
     */
    public void filterText(String s) {
        search = s;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from (parent.getContext ()).inflate (R.layout.list_comment, null);
        view.setBackgroundResource(mBackground);
        CommentAdapter.ViewHolder viewHolder = new CommentAdapter.ViewHolder (view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final ItemList item = items.get(position);

        // An empty search shows the plain name; any other value gets a Spannable with its matches
        // in blue.
        holder.name.setText( search.equals( "" ) ? item.getName() : formatString( item.getName(), search ) );
        holder.content.setText( item.getDetail() );


        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return items != null ? items.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected View mView;
        protected TextView name;
        protected TextView content;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = view.findViewById(R.id.name);
            content= view.findViewById(R.id.content);
        }

    }
    /**
     * Searches the lower-cased name from index i for the lower-cased query, colours the span from
     * the match start to start plus query length, and resumes at the end of that match, so matches
     * never overlap. For "Steve Stone" and "st", the spans are 0–2 and 6–8, and the search from 8
     * finds nothing and stops.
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
