/*
 * Binds a list of ItemList entries to theme swatch cells. Each item's index picks a colour
 * resource through GetTheme.getColor, and that resource is resolved against the stored context.
 * Each item's selected flag shows or hides the check view. The adapter keeps the list it was given
 * rather than a copy, so changes to that list appear after a notify call.
 */
package com.velromex.minecraft.skins.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velromex.minecraft.skins.ItemList;
import com.velromex.minecraft.skins.R;
import com.velromex.minecraft.skins.lib.GetTheme;

import java.util.List;

/**
 * One cell per theme, filled with the theme's colour; the selected theme carries a check mark.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {
    private List<ItemList> items;
    private Context mContext;

    public ThemeAdapter(Context context, List<ItemList> items) {
        mContext = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ItemList item = items.get(position);
        // The index must lie in GetTheme's 0..8 range, or the colour lookup throws an
        // ArrayIndexOutOfBoundsException.
        holder.color.setBackgroundColor(ContextCompat.getColor(mContext, GetTheme.getColor(item.getIndex())));
        // INVISIBLE, not GONE, keeps the check's space in the layout, so selected and unselected
        // cells keep the same size.
        holder.check.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View color;
        View check;

        ViewHolder(View view) {
            super(view);
            color = view.findViewById(R.id.theme_color);
            check = view.findViewById(R.id.theme_check);
        }
    }
}
