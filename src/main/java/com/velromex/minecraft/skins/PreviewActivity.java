/*
 * Shows a skin, sent as a Base64 string in the "skin" extra, as an animated 3D character on a
 * SkinGLSurfaceView. A bitmap 32 pixels high goes through GetTheme.changeBitmap64 before use, and
 * SkinRender.isSteveSkin chooses between the normal and the slim model. If any step of setup
 * throws, a toast is shown, and mGLSurfaceView may then be null; onPause and onResume check for
 * that before forwarding to it.
 */
package com.velromex.minecraft.skins;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velromex.minecraft.skins.lib.GetTheme;
import com.velromex.minecraft.skins.minecraftskinrender.MinecraftSkinRenderer;
import com.velromex.minecraft.skins.minecraftskinrender.SkinGLSurfaceView;
import com.velromex.minecraft.skins.minecraftskinrender.SkinRender;

public class PreviewActivity extends Activity{
    private SkinGLSurfaceView mGLSurfaceView;
    private MinecraftSkinRenderer mRenderer;
    private String mSkin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        
        try {
            mSkin = getIntent().getStringExtra("skin");
            RelativeLayout layout = findViewById(R.id.top);
            layout.setBackgroundResource(R.drawable.bg2);
            // Bad Base64 throws, and an undecodable image makes decodeByteArray return null so
            // getHeight throws; the catch below handles both.
            byte[] decodedString = Base64.decode(mSkin, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            if (bitmap.getHeight()==32) {
                bitmap = GetTheme.changeBitmap64(bitmap);
            }
            // The slim model is used whenever the bitmap does not match the Steve layout.
            boolean slim = !SkinRender.isSteveSkin(bitmap);

            mGLSurfaceView = findViewById(R.id.skins);
            mRenderer = new MinecraftSkinRenderer(this, R.raw.nullchar, slim);
            // 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no stencil
            // buffer.
            mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            mGLSurfaceView.setRenderer(mRenderer, getResources().getDisplayMetrics().density);
            mGLSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
            // The RGBA surface sits on top of the window, so the bg2 background shows through
            // wherever nothing is drawn.
            mGLSurfaceView.setZOrderOnTop(true);
            // Continuous mode keeps redrawing, so the running character animates without explicit
            // render requests.
            mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            mRenderer.mCharacter.setRunning(true);
            mRenderer.updateTexture(bitmap);
        } catch (Exception ex) {
            Toast.makeText(this, "Failed! Try again!", Toast.LENGTH_SHORT).show();
        }
        Log.e(getClass().getSimpleName(), String.valueOf(mSkin));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mGLSurfaceView != null) mGLSurfaceView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGLSurfaceView != null) mGLSurfaceView.onResume();
    }

    /**
     * Returns the raw Base64 string from the intent, or null if the extra was absent.
     */
    public String getSkin() {
        return mSkin;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
