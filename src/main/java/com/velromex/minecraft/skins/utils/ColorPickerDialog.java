/*
 * Builds an HSV colour picker dialog. The initial colour is split into the shared hsv array; each
 * of the three bars writes its progress back into that array and repaints the preview, and OK
 * turns the array back into a colour for the listener.
 */
package com.velromex.minecraft.skins.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Dialog to choose any colour: hue, saturation and value bars with a preview of the result. OK
 * hands the colour to the listener.
 */
public class ColorPickerDialog extends AlertDialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    /**
     * Shared by the bar listeners and the OK button: hue in degrees 0 to 360, saturation and value
     * 0 to 1.
     */
    private final float[] hsv = new float[3];

    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        Color.colorToHSV(initialColor, hsv);
        // Density is truncated to a whole number, so 2.75 gives 2 and the 16 dp padding becomes 32
        // px.
        int dp = (int) context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(16 * dp, 16 * dp, 16 * dp, 0);
        final View preview = new View(context);
        preview.setBackgroundColor(Color.HSVToColor(hsv));
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 48 * dp));
        // Bar 0 is the hue in degrees, bars 1 and 2 the saturation and value in percent.
        for (int i = 0; i < 3; i++) {
            final int index = i;
            SeekBar bar = new SeekBar(context);
            bar.setMax(i == 0 ? 360 : 100);
            // Hue goes in as degrees; saturation or value is scaled to percent, so 0.5 becomes 50.
            // The change listener is not attached yet, so this does not repaint.
            bar.setProgress(Math.round(i == 0 ? hsv[0] : hsv[i] * 100));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Reverses the scaling: progress 50 on bar 1 sets saturation to 0.5.
                    hsv[index] = index == 0 ? progress : progress / 100f;
                    preview.setBackgroundColor(Color.HSVToColor(hsv));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 48 * dp));
        }
        setView(layout);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // HSVToColor gives an opaque colour, so any alpha in the initial colour is not
                // passed on.
                listener.onColorSelected(Color.HSVToColor(hsv));
            }
        });
        // With no click listener, Cancel only closes the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }
}
