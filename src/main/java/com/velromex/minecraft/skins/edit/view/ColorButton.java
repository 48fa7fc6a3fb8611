package com.velromex.minecraft.skins.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Tool button whose background shows the current paint colour. The icon on top keeps the colour
 * filter the editor gives it.
 */
public class ColorButton extends ImageButton {

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentColor(int color) {
        setBackgroundColor(color);
    }
}
