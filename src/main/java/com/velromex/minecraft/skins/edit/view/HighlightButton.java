/*
 * Image button whose background shows a highlight colour while its highlighted flag is set, and
 * the colour from GetTheme.getAttrColor otherwise. The setters only store state and invalidate;
 * the background itself is chosen in onDraw.
 */
package com.velromex.minecraft.skins.edit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.velromex.minecraft.skins.lib.GetTheme;

public class HighlightButton extends ImageButton {
    public static int DEFAULT_HIGHLIGHT_COLOR = Color.rgb(255, 117, 2); // 原色
    public static int HIGHLIGHT_WIDTH = 8;
    private int highlightColor = DEFAULT_HIGHLIGHT_COLOR;

    private boolean highlighted;

    private Paint paint = new Paint();

    public HighlightButton(Context context) {
        super(context);
    }

    public HighlightButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightButton(Context context, AttributeSet attrs,
                           int style) {
        super(context, attrs, style);
    }


    /**
     * The colour is stored before the highlight is switched on, so the redraw that setHighlight
     * requests already uses it.
     */
    public void setHighlightWithColor(int color){
        this.highlightColor = color;
        setHighlight(true);
    }

    public void setHighlight(boolean highlight) {
        this.highlighted = highlight;
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is picked at draw time, so a setter only has to invalidate; turning the
        // highlight off falls back to GetTheme.getAttrColor for the current context.
        if(highlighted)
        {
            this.setBackgroundColor(highlightColor);
        }else{
            this.setBackgroundColor(GetTheme.getAttrColor(getContext()));
        }

    }
}
