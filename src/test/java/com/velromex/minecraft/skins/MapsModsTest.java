/*
 * Robolectric tests cover the maps and mods screens against the local server and the realtime
 * database. Expected titles come from data/firebase.json and expected file bytes from data/files,
 * both read under the stubs.dir system property. Each screen has tabs built from the categories of
 * the "mapss" or "mods" node. Each tab is a pager fragment carrying a "type" argument and an lvMsg
 * list. The helpers await, showTab, firstRows and rowTitles poll the UI while advancing the main
 * looper, because the tabs and rows fill in asynchronously. awaitSaved checks a finished download
 * by its toast and by the bytes written.
 */
package com.velromex.minecraft.skins;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.velromex.minecraft.skins.module.Mapss;
import com.velromex.minecraft.skins.stubserver.LocalServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Maps and mods: category tabs from the realtime database, detail, search, downloads, offline. */
@RunWith(RobolectricTestRunner.class)
public class MapsModsTest {
    /**
     * Parsed copy of the database content the stub serves, used to derive the expected categories
     * and titles.
     */
    private JSONObject db;

    @Before
    public void setUp() throws Exception {
        FirebaseDatabase.reset();
        LocalServer.start();
        // Storage writes are granted by default so downloads can save. A test that needs the
        // prompt denies the permission itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Needs stubs.dir to be set; the JSON is read as UTF-8.
        db = new JSONObject(new String(Files.readAllBytes(new File(System.getProperty("stubs.dir"), "data/firebase.json").toPath()), "UTF-8"));
    }

    @Test
    public void mapsTabsListTheirMapsAndFollowChanges() throws Exception {
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // The tab count must equal the number of categories under "mapss". Each tab must then list
        // its category's titles in key order.
        await(() -> ((TabLayout) maps.findViewById(R.id.maps_tabs)).getTabCount() == db.getJSONObject("mapss").length());
        RecyclerView list = null;
        for (int i = 0; i < db.getJSONObject("mapss").length(); i++) {
            list = showTab(maps, i);
            List<String> want = titles("mapss", type(maps, i));
            RecyclerView shown = list;
            await(() -> rowTitles(shown).equals(want));
        }
        // A new map is pushed under tab 1's category after the loop. The check uses the list kept
        // from the last tab the loop showed, and waits for "Lava Run" to appear there.
        FirebaseDatabase.getInstance().getReference().child("mapss/" + type(maps, 1)).push()
                .setValue(new Mapss(9, "lava-run", "", "Lava Run", "<p>Hot</p>", "", "", "", ""));
        RecyclerView shown = list;
        await(() -> rowTitles(shown).contains("Lava Run"));
    }

    @Test
    public void mapOpensItsDetailWhichDownloadsItsFile() throws Exception {
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        RecyclerView list = firstRows(maps);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(maps).getNextStartedActivity();
        MapsDetailActivity detail = Robolectric.buildActivity(MapsDetailActivity.class, intent).setup().get();
        assertEquals("Castle Quest", ((TextView) detail.findViewById(R.id.maps_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.maps_content)).getText().toString().contains("Castle Quest is an adventure map"));
        shadowOf(detail).clickMenuItem(R.id.download);
        awaitSaved("velromex.net", "castle-quest.zip");
    }

    @Test
    public void mapDownloadAsksForStorageThenWritesLinkedFileUnderVelromexNet() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        firstRows(maps).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.download).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(maps).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "velromex.net/dungeon-escape.zip").exists());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Called directly with the request's own code and permissions, as the system would after
        // the user grants.
        maps.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        awaitSaved("velromex.net", "dungeon-escape.zip");
    }

    @Test
    public void linklessDownloadSaysItFailed() throws Exception {
        // The link-less map is pushed before the screen starts so it is among the first tab's
        // rows.
        FirebaseDatabase.getInstance().getReference().child("mapss/adventure-map").push()
                .setValue(new Mapss(9, "no-link", "", "No Link", "<p>Soon</p>", "", "", "", ""));
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        RecyclerView list = firstRows(maps);
        // The row is found by the position of its title, since pushed keys decide where it lands.
        list.findViewHolderForAdapterPosition(rowTitles(list).indexOf("No Link")).itemView.findViewById(R.id.download).performClick();
        await(() -> maps.getString(R.string.maps_download_failed, "No Link").equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mapSearchListsAdventureMapsStartingWithTheQuery() throws Exception {
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        MenuBuilder menu = new MenuBuilder(maps);
        maps.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.maps_search).getActionView()).setQuery("Dungeon", true);
        Intent intent = shadowOf(maps).getNextStartedActivity();
        MapsSearch search = Robolectric.buildActivity(MapsSearch.class, intent).setup().get();
        RecyclerView list = (RecyclerView) search.findViewById(R.id.lvMsg);
        await(() -> rowTitles(list).equals(Arrays.asList("Dungeon Escape")));
    }

    @Test
    public void modsTabsListTheirMods() throws Exception {
        ModsActivity mods = Robolectric.buildActivity(ModsActivity.class).setup().get();
        await(() -> ((TabLayout) mods.findViewById(R.id.maps_tabs)).getTabCount() == db.getJSONObject("mods").length());
        for (int i = 0; i < db.getJSONObject("mods").length(); i++) {
            RecyclerView list = showTab(mods, i);
            List<String> want = titles("mods", type(mods, i));
            await(() -> rowTitles(list).equals(want));
        }
    }

    @Test
    public void modOpensItsDetailWhichDownloadsItsFile() throws Exception {
        ModsActivity mods = Robolectric.buildActivity(ModsActivity.class).setup().get();
        RecyclerView list = firstRows(mods);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ModsDetailActivity detail = Robolectric.buildActivity(ModsDetailActivity.class, shadowOf(mods).getNextStartedActivity()).setup().get();
        assertEquals("Dragon Mounts", ((TextView) detail.findViewById(R.id.maps_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.maps_content)).getText().toString().contains("Dragon Mounts is an addon"));
        shadowOf(detail).clickMenuItem(R.id.download);
        awaitSaved("mods.example", "dragon-mounts.zip");
    }

    @Test
    public void modDownloadWritesLinkedFileUnderModsExample() throws Exception {
        ModsActivity mods = Robolectric.buildActivity(ModsActivity.class).setup().get();
        // firstRows waits for the tabs and the first tab's rows before tab 1 is selected.
        firstRows(mods);
        RecyclerView list = showTab(mods, 1);
        await(() -> rowTitles(list).size() > 0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download).performClick();
        awaitSaved("mods.example", "retro-blocks.zip");
    }

    @Test
    public void tabsShownAgainThenLeftKeepNoDatabaseListener() throws Exception {
        for (Class<? extends AppCompatActivity> screen : Arrays.asList(MapsActivity.class, ModsActivity.class)) {
            ActivityController<? extends AppCompatActivity> controller = Robolectric.buildActivity(screen).setup();
            firstRows(controller.get());
            showTab(controller.get(), 1);
            RecyclerView list = showTab(controller.get(), 0);
            await(() -> rowTitles(list).size() > 1);
            controller.pause().stop();
            assertEquals(0, listeners());
        }
    }

    /** How many listeners the realtime database still tells of changes. */
    static int listeners() throws Exception {
        // Reads FirebaseDatabase's private "registrations" list by reflection; its size is the
        // count of listeners still registered.
        Field registrations = FirebaseDatabase.class.getDeclaredField("registrations");
        registrations.setAccessible(true);
        return ((List<?>) registrations.get(FirebaseDatabase.getInstance())).size();
    }

    @Test
    public void mapsTabOfflineShowsInternetErrorAndRetryReloadsIt() throws Exception {
        offlineThenRetry(MapsActivity.class, "mapss", 1);
    }

    @Test
    public void modsTabOfflineShowsInternetErrorAndRetryReloadsIt() throws Exception {
        offlineThenRetry(ModsActivity.class, "mods", 0);
    }

    /**
     * The network info is kept so it can be restored. The screen starts with no network and the
     * tab must stay empty under an InternetError page. After the network returns, retry must load
     * the expected titles and remove that page.
     */
    private void offlineThenRetry(Class<? extends AppCompatActivity> screen, String node, int tab) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        AppCompatActivity activity = Robolectric.buildActivity(screen).setup().get();
        await(() -> ((TabLayout) activity.findViewById(R.id.maps_tabs)).getTabCount() > 0);
        RecyclerView list = showTab(activity, tab);
        // Two seconds of looper time let delayed work run before the list is checked as empty.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, rowTitles(list).size());
        Fragment error = errorOver(activity, tab);
        shadowOf(cm).setActiveNetworkInfo(online);
        error.getView().findViewById(R.id.retry).performClick();
        List<String> want = titles(node, type(activity, tab));
        await(() -> rowTitles(list).equals(want));
        assertNull(errorOver(activity, tab));
    }

    /** The InternetError page shown over the given tab, or null. */
    private static Fragment errorOver(AppCompatActivity activity, int tab) {
        // The error page is matched by its view's parent being the tab's root view; the result is
        // null when no such fragment is attached.
        View page = tab(activity, tab).getView();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof InternetError && f.getView().getParent() == page) return f;
        return null;
    }

    private static Fragment tab(AppCompatActivity activity, int i) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.maps_pager);
        // The fragment for page i as the pager's FragmentPagerAdapter returns it from getItem.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    private static String type(AppCompatActivity activity, int i) {
        // The tab's category key, the same key used under the node in firebase.json.
        return tab(activity, i).getArguments().getString("type");
    }

    /** Taps tab i and returns its list. */
    private static RecyclerView showTab(AppCompatActivity activity, int i) throws Exception {
        ((TabLayout) activity.findViewById(R.id.maps_tabs)).getTabAt(i).select();
        // Waits until the selected tab's fragment has created its view, so lvMsg can be found.
        await(() -> tab(activity, i).getView() != null);
        return (RecyclerView) tab(activity, i).getView().findViewById(R.id.lvMsg);
    }

    private static RecyclerView firstRows(AppCompatActivity activity) throws Exception {
        // Waits for tabs, then for more than one row in tab 0, so callers can tap rows 0 and 1.
        await(() -> ((TabLayout) activity.findViewById(R.id.maps_tabs)).getTabCount() > 0);
        RecyclerView list = showTab(activity, 0);
        await(() -> rowTitles(list).size() > 1);
        return list;
    }

    /** The titles of the category's children, in key order. */
    private List<String> titles(String node, String type) throws Exception {
        JSONObject category = db.getJSONObject(node).getJSONObject(type);
        // TreeMap sorts by key string, so keys "b2" and "a1" give the title of "a1" first,
        // matching the order the rows are expected in.
        TreeMap<String, String> byKey = new TreeMap<>();
        for (Iterator<String> keys = category.keys(); keys.hasNext(); ) {
            String key = keys.next();
            byKey.put(key, category.getJSONObject(key).getString("title"));
        }
        return new ArrayList<>(byKey.values());
    }

    private static List<String> rowTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // A missing adapter gives an empty list. A row with no view holder adds null, so
        // comparisons fail until every row is laid out.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            titles.add(row == null ? null : ((TextView) row.itemView.findViewById(R.id.name)).getText().toString());
        }
        return titles;
    }

    /** The download says where it saved the file, which holds what the server serves. */
    private static void awaitSaved(String dir, String name) throws Exception {
        // The file is expected at dir/name under the external storage directory.
        File saved = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        Context context = RuntimeEnvironment.getApplication();
        // The toast text must name that exact path.
        await(() -> context.getString(R.string.maps_download_saved, saved.getPath()).equals(ShadowToast.getTextOfLatestToast()));
        // The saved bytes must equal data/files/name under stubs.dir.
        assertArrayEquals(Files.readAllBytes(new File(System.getProperty("stubs.dir"), "data/files/" + name).toPath()), Files.readAllBytes(saved.toPath()));
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // At most 300 rounds, each advancing the looper 20 ms and sleeping 20 ms of real time for
        // other threads. A last idle and a final call turn a timeout into an assertion failure.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(done.call());
    }
}
