/*
 * Passes the maps node, a second name and the title to CategoryTabsActivity, and gives every tab
 * the same fragment class. It also adds a search box that hands the submitted query to MapsSearch.
 */
package com.velromex.minecraft.skins;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.Menu;

/**
 * The map categories of the database's "mapss" node as tabs, one MapsTab2Fragment each. The
 * shared instance also runs the downloads of the tabs, of MapsSearch and of MapsDetailActivity.
 */
public class MapsActivity extends CategoryTabsActivity {
    /**
     * Each onCreate sets this and nothing here clears it, so getInstance returns the latest maps
     * screen, or null before the first one.
     */
    private static MapsActivity mInstance;

    public MapsActivity() {
        super("mapss", "maps", R.string.maps_title);
    }

    public static synchronized MapsActivity getInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The instance is set before super.onCreate, so anything created during the superclass's
        // onCreate already finds it through getInstance.
        mInstance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment newTab(int position) {
        return new MapsTab2Fragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.maps, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.maps_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query is sent under the "query" extra, and returning true tells the view
                // that the submit was handled.
                startActivity(new Intent(MapsActivity.this, MapsSearch.class).putExtra("query", query));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;
    }
}
