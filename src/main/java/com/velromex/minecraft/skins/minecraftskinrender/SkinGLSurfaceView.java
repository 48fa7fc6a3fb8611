package com.velromex.minecraft.skins.minecraftskinrender;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The surface that shows a MinecraftSkinRenderer. Dragging a finger over it turns the model.
 */
public class SkinGLSurfaceView extends GLSurfaceView {
    // Degrees of turn per density-independent pixel dragged.
    private static final float TOUCH_SCALE = 0.5f;

    private MinecraftSkinRenderer mRenderer;
    private float mDensity;
    private float mPreviousX;
    private float mPreviousY;

    public SkinGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts rendering with an OpenGL ES 2.0 context. The density turns dragged pixels into the
     * same angle on every screen.
     */
    public void setRenderer(MinecraftSkinRenderer renderer, float density) {
        mRenderer = renderer;
        mDensity = density;
        setEGLContextClientVersion(2);
        super.setRenderer(renderer);
    }

    public MinecraftSkinRenderer getRenderer() {
        return mRenderer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_MOVE && mRenderer != null) {
            mRenderer.rotate((x - mPreviousX) / mDensity * TOUCH_SCALE, (y - mPreviousY) / mDensity * TOUCH_SCALE);
        }
        mPreviousX = x;
        mPreviousY = y;
        return true;
    }
}
