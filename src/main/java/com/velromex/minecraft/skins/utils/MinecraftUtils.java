/*
 * Static Minecraft helpers; killMinecraft uses the system ActivityManager to stop the game's
 * process.
 */
package com.velromex.minecraft.skins.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

public class MinecraftUtils {

    /**
     * Kill Minecraft
     *
     * @param context: Context
     */
    public static void killMinecraft(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // This works only while the package is in the background and needs the
        // KILL_BACKGROUND_PROCESSES permission; a foreground process keeps running.
        am.killBackgroundProcesses("com.mojang.minecraftpe");
    }

    public static void saveToMinecraft(Context context, Bitmap bitmap) {
    }

    public static void saveToGallery(Context context, Bitmap bitmap) {
    }

    public static void shareSkin(Context context, Bitmap bitmap) {
    }
}
