package com.velromex.minecraft.skins.lib;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's font, fonts/font.ttf from the assets.
 */
public class TextViewWithFont extends TextView {
    private static Typeface face;

    public TextViewWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (face == null)
            face = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/font.ttf");
        setTypeface(face);
    }
}
