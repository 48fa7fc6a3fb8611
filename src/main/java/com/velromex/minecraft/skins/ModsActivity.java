package com.velromex.minecraft.skins;

import android.support.v7.app.AppCompatActivity;

// Placeholder until the maps and mods issue lands.
public class ModsActivity extends AppCompatActivity {
    private static ModsActivity mInstance;

    public interface YourFragmentInterface {
        void fragmentBecameVisible();
    }

    public static synchronized ModsActivity getInstance() {
        return mInstance;
    }

    public void loadTab(int position) {
    }

    public void openFragmentErrorInternet(int position) {
    }

    public void settingDownload(String title, String url, String pathFile) {
    }

    public void downloadSkin() {
    }
}
