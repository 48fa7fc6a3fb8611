package com.velromex.minecraft.skins.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLES20;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.TypedValue;

import com.velromex.minecraft.skins.R;
import com.velromex.minecraft.skins.minecraftskinrender.SkinGLSurfaceView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * The nine app themes Setting offers (index 0..8) and the skin bitmap helpers the screens share.
 */
public class GetTheme {
    private static final int[] THEMES = {R.style.AppTheme0, R.style.AppTheme1, R.style.AppTheme2,
            R.style.AppTheme3, R.style.AppTheme4, R.style.AppTheme5, R.style.AppTheme6,
            R.style.AppTheme7, R.style.AppTheme8};
    private static final int[] THEMES_NO_ACTION_BAR = {R.style.AppTheme0_NoActionBar,
            R.style.AppTheme1_NoActionBar, R.style.AppTheme2_NoActionBar,
            R.style.AppTheme3_NoActionBar, R.style.AppTheme4_NoActionBar,
            R.style.AppTheme5_NoActionBar, R.style.AppTheme6_NoActionBar,
            R.style.AppTheme7_NoActionBar, R.style.AppTheme8_NoActionBar};
    private static final int[] COLORS = {R.color.theme0, R.color.theme1, R.color.theme2,
            R.color.theme3, R.color.theme4, R.color.theme5, R.color.theme6, R.color.theme7,
            R.color.theme8};
    /**
     * The options.txt keys that pick the custom skin and its model in the game.
     */
    private static final String KEY_SKIN_TYPE = "game_skintype:";
    private static final String KEY_SKIN_NAME = "game_lastcustomskin:";

    public static int getTheme(int themeIndex) {
        return THEMES[themeIndex];
    }

    /**
     * The same theme without the window action bar, for screens that set their own Toolbar.
     */
    public static int getThemeNoActionBar(int themeIndex) {
        return THEMES_NO_ACTION_BAR[themeIndex];
    }

    /**
     * A colour resource id, to be read with ContextCompat.getColor.
     */
    public static int getColor(int themeIndex) {
        return COLORS[themeIndex];
    }

    /**
     * The colorPrimary of the context's current theme, as an ARGB value.
     */
    public static int getAttrColor(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    /**
     * Colours each case-insensitive, non-overlapping match of search blue.
     */
    public static CharSequence formatString(String text, String search) {
        Spannable spanString = new SpannableString(text);
        String lowerText = text.toLowerCase();
        String lowerSearch = search.toLowerCase();
        int i = 0;
        while (i < text.length()) {
            int startSpan = lowerText.indexOf(lowerSearch, i);
            if (startSpan == -1)
                break;
            int endSpan = startSpan + search.length();
            spanString.setSpan(new ForegroundColorSpan(Color.BLUE), startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            i = endSpan;
        }
        return spanString;
    }

    /**
     * A mirrored copy, left to right.
     */
    public static Bitmap flipHorizontalBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(flipPixels(pixels, w, h), 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Scales without filtering, so the skin's pixels keep hard edges.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
    }

    /**
     * Turns a 64x32 skin into the 64x64 layout. As the game does for old skins, the left leg and
     * left arm are the right ones with each face mirrored; the second-layer areas stay clear.
     */
    public static Bitmap changeBitmap64(Bitmap bitmap) {
        Bitmap skin = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[64 * 32];
        bitmap.getPixels(pixels, 0, 64, 0, 0, 64, 32);
        skin.setPixels(pixels, 0, 64, 0, 0, 64, 32);
        // Leg: top, bottom, then the four sides; the outer and inner sides swap places.
        mirrorFace(skin, 4, 16, 20, 48, 4, 4);
        mirrorFace(skin, 8, 16, 24, 48, 4, 4);
        mirrorFace(skin, 0, 20, 24, 52, 4, 12);
        mirrorFace(skin, 4, 20, 20, 52, 4, 12);
        mirrorFace(skin, 8, 20, 16, 52, 4, 12);
        mirrorFace(skin, 12, 20, 28, 52, 4, 12);
        // Arm, the same way.
        mirrorFace(skin, 44, 16, 36, 48, 4, 4);
        mirrorFace(skin, 48, 16, 40, 48, 4, 4);
        mirrorFace(skin, 40, 20, 40, 52, 4, 12);
        mirrorFace(skin, 44, 20, 36, 52, 4, 12);
        mirrorFace(skin, 48, 20, 32, 52, 4, 12);
        mirrorFace(skin, 52, 20, 44, 52, 4, 12);
        return skin;
    }

    private static void mirrorFace(Bitmap skin, int x, int y, int toX, int toY, int w, int h) {
        int[] face = new int[w * h];
        skin.getPixels(face, 0, w, x, y, w, h);
        skin.setPixels(flipPixels(face, w, h), 0, w, toX, toY, w, h);
    }

    private static int[] flipPixels(int[] pixels, int w, int h) {
        int[] flipped = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                flipped[y * w + x] = pixels[y * w + w - 1 - x];
        return flipped;
    }

    /**
     * The front view of a base64 PNG skin, with the pieces ViewPagerTabDetail's front case draws
     * in the same places and order (head, arms, body, legs, their second layer, the hat last; a
     * clear pixel leaves what is under it), enlarged 8 times. Input that does not decode to a
     * 64x32 or 64x64 skin gives a plain grey placeholder.
     */
    public static Bitmap getFront(String base64Skin) {
        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(base64Skin, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap character = Bitmap.createBitmap(16, 32, Bitmap.Config.ARGB_8888);
        if (bitmap == null || bitmap.getWidth() < 64 || (bitmap.getHeight() != 32 && bitmap.getHeight() < 64)) {
            character.eraseColor(Color.LTGRAY);
            return getResizedBitmap(character, 128, 256);
        }
        int[] front = new int[16 * 32];
        drawPart(front, bitmap, 8, 8, 8, 8, 4, 0, false);
        drawPart(front, bitmap, 44, 20, 4, 12, 0, 8, false);
        drawPart(front, bitmap, 20, 20, 8, 12, 4, 8, false);
        drawPart(front, bitmap, 4, 20, 4, 12, 4, 20, false);
        if (bitmap.getHeight() > 32) {
            drawPart(front, bitmap, 44, 36, 4, 12, 0, 8, false);
            drawPart(front, bitmap, 20, 36, 8, 12, 4, 8, false);
            drawPart(front, bitmap, 36, 52, 4, 12, 12, 8, false);
            drawPart(front, bitmap, 52, 52, 4, 12, 12, 8, false);
            drawPart(front, bitmap, 20, 52, 4, 12, 8, 20, false);
            drawPart(front, bitmap, 4, 52, 4, 12, 8, 20, false);
            drawPart(front, bitmap, 4, 36, 4, 12, 4, 20, false);
        } else {
            drawPart(front, bitmap, 44, 20, 4, 12, 12, 8, true);
            drawPart(front, bitmap, 4, 20, 4, 12, 8, 20, true);
        }
        drawPart(front, bitmap, 40, 8, 8, 8, 4, 0, false);
        character.setPixels(front, 0, 16, 0, 0, 16, 32);
        return getResizedBitmap(character, 128, 256);
    }

    /**
     * Puts the w x h piece at x,y of the skin (mirrored when flip) onto the 16-wide front at
     * left,top.
     */
    private static void drawPart(int[] front, Bitmap skin, int x, int y, int w, int h, int left, int top, boolean flip) {
        int[] part = new int[w * h];
        skin.getPixels(part, 0, w, x, y, w, h);
        if (flip)
            part = flipPixels(part, w, h);
        for (int j = 0; j < h; j++)
            for (int i = 0; i < w; i++)
                if (Color.alpha(part[j * w + i]) != 0)
                    front[(top + j) * 16 + left + i] = part[j * w + i];
    }

    /**
     * Points the game at the custom.png beside its options.txt, with the slim or classic model,
     * keeping every other line of the file. True when the file was written.
     */
    public static boolean writeOptionsFile(String skinName, boolean slim) {
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "games"
                + File.separator + "com.mojang" + File.separator + "minecraftpe", "options.txt");
        String skinType = KEY_SKIN_TYPE + (slim ? "Standard_CustomSlim" : "Standard_Custom");
        String lastSkin = KEY_SKIN_NAME + skinName;
        List<String> lines = new ArrayList<>();
        boolean typeSet = false, nameSet = false;
        try {
            if (file.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith(KEY_SKIN_TYPE)) {
                        line = skinType;
                        typeSet = true;
                    } else if (line.startsWith(KEY_SKIN_NAME)) {
                        line = lastSkin;
                        nameSet = true;
                    }
                    lines.add(line);
                }
                reader.close();
            }
            if (!typeSet)
                lines.add(skinType);
            if (!nameSet)
                lines.add(lastSkin);
            FileWriter writer = new FileWriter(file);
            for (String line : lines)
                writer.write(line + "\n");
            writer.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public interface BitmapReadyCallbacks {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Draws one more frame on the view's GL thread, reads its pixels and hands them, upright, as a
     * Bitmap to onBitmapReady on the UI thread.
     */
    public static void captureBitmap(final Activity activity, final SkinGLSurfaceView view, final BitmapReadyCallbacks callbacks) {
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                int width = view.getWidth();
                int height = view.getHeight();
                // After a swap the back buffer is undefined, so the frame is drawn again first.
                view.getRenderer().onDrawFrame(null);
                ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.LITTLE_ENDIAN);
                GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
                // GL rows run bottom-up with bytes R, G, B, A; a Bitmap wants rows top-down in ARGB.
                int[] pixels = new int[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int abgr = buffer.getInt((y * width + x) * 4);
                        pixels[(height - 1 - y) * width + x] = (abgr & 0xff00ff00) | ((abgr << 16) & 0x00ff0000) | ((abgr >> 16) & 0xff);
                    }
                }
                final Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callbacks.onBitmapReady(bitmap);
                    }
                });
            }
        });
    }
}
