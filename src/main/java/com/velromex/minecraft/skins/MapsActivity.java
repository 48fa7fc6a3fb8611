package com.velromex.minecraft.skins;

import android.support.v7.app.AppCompatActivity;

// Placeholder until the maps and mods issue lands.
public class MapsActivity extends AppCompatActivity {
    private static MapsActivity mInstance;

    public interface YourFragmentInterface {
        void fragmentBecameVisible();
    }

    public static synchronized MapsActivity getInstance() {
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
