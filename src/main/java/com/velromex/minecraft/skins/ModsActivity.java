package com.velromex.minecraft.skins;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The mod categories of the database's "mods" node as tabs: ModsTabFragment for the first,
 * ModsTab2Fragment for the others. The shared instance also runs the downloads of the tabs and
 * of ModsDetailActivity.
 */
public class ModsActivity extends CategoryTabsActivity {
    private static ModsActivity mInstance;

    public ModsActivity() {
        super("mods", "mods", R.string.mods_title);
    }

    public static synchronized ModsActivity getInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mInstance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment newTab(int position) {
        return position == 0 ? new ModsTabFragment() : new ModsTab2Fragment();
    }
}
