/*
 * Lets each row of the platform select-dialog layout show an icon to the left of its text. The
 * base ArrayAdapter inflates or reuses the row and sets the option text, then getView adds the
 * drawable from the matching icons entry.
 */
package com.velromex.minecraft.skins.edit.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * List adapter for the editor's menus: row i shows icons[i] beside options[i], in the given order.
 */
public class DialogShow extends ArrayAdapter<String> {
    private final Integer[] icons;

    public DialogShow(Context context, String[] options, Integer[] icons) {
        super(context, android.R.layout.select_dialog_item, android.R.id.text1, options);
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        // The position indexes both arrays, so icons needs at least as many entries as options;
        // the zeros leave the other three sides without a drawable.
        textView.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
        // Converts 12 dp of padding to pixels; at a display density of 2.0 that gives 24 px.
        textView.setCompoundDrawablePadding((int) (12 * getContext().getResources().getDisplayMetrics().density));
        return view;
    }
}
