/*
 * Starts PreviewActivity with a Base64 PNG skin in the "skin" extra and inspects the renderer of
 * its SkinGLSurfaceView. skin builds a solid red skin of 64 or 32 rows, optionally clearing one
 * pixel that the renderer reads as a slim-armed skin; preview launches the activity and returns
 * the GL view. The tests check model choice, texture layout and upload, the failure toast for
 * missing or broken input, and how a drag turns the model.
 */
package com.velromex.minecraft.skins.minecraftskinrender;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;
import android.view.MotionEvent;

import com.velromex.minecraft.skins.PreviewActivity;
import com.velromex.minecraft.skins.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    private static String skin(int height, boolean slim) {
        Bitmap bitmap = Bitmap.createBitmap(64, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The single transparent pixel at (54, 20) is the only difference that the slim assertion
        // below depends on.
        if (slim) bitmap.setPixel(54, 20, Color.TRANSPARENT);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    private static SkinGLSurfaceView preview(String skin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class);
        // Without a skin the extra is left out entirely, which covers the missing-input case.
        if (skin != null) intent.putExtra("skin", skin);
        return (SkinGLSurfaceView) Robolectric.buildActivity(PreviewActivity.class, intent).setup().get()
                .findViewById(R.id.skins);
    }

    @Test
    public void classicSlimAndOldSkinsGetTheirModelAndTexture() {
        // {height, slim}: a 64x32 skin is classic and reaches the renderer in the 64x64 layout.
        for (int[] c : new int[][]{{64, 0}, {64, 1}, {32, 0}}) {
            MinecraftSkinRenderer renderer = preview(skin(c[0], c[1] == 1)).getRenderer();
            assertEquals(c[1] == 1, renderer.mCharacter.mSlim);
            // Whatever the input height, the pending texture has 64 rows, and red at (8, 8) shows
            // the head's pixels kept their place.
            assertEquals(64, renderer.mPendingSkin.getHeight());
            assertEquals(Color.RED, renderer.mPendingSkin.getPixel(8, 8));
            // The next frame uploads it (GL calls do nothing here, the drawing code still runs).
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, 320, 480);
            renderer.onDrawFrame(null);
            // The frame clears mPendingSkin once it has taken it, so null shows the upload path
            // ran.
            assertNull(renderer.mPendingSkin);
        }
    }

    @Test
    public void missingOrInvalidSkinShowsFailure() {
        // A lone Base64 character is cut short, so decoding it throws.
        for (String skin : new String[]{null, "a"}) {
            // Reset so each case checks its own toast rather than one left by the previous case.
            ShadowToast.reset();
            preview(skin);
            assertEquals("Failed! Try again!", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dragTurnsTheModelByDensityIndependentDistance() {
        // The xhdpi qualifier gives this test density 2.
        SkinGLSurfaceView view = preview(skin(64, false));
        float before = view.getRenderer().mAngleY;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // 80 pixels at density 2 are 40 dp, half a degree each.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 90, 10, 0));
        // Compared against the angle before the drag, with a small tolerance for float arithmetic.
        assertEquals(before + 20f, view.getRenderer().mAngleY, 0.01f);
    }
}
