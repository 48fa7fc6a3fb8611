package com.velromex.minecraft.skins.minecraftskinrender;

import android.graphics.Bitmap;
import android.graphics.Color;

public class SkinRender {
    /**
     * True for the classic model with 4-pixel arms. Slim arms are 3 pixels wide, which leaves the
     * pixel at 54,20 (beside the right arm's back face) clear. A 64x32 skin is always classic.
     */
    public static boolean isSteveSkin(Bitmap bitmap) {
        return bitmap.getHeight() == 32 || Color.alpha(bitmap.getPixel(54, 20)) != 0;
    }
}
