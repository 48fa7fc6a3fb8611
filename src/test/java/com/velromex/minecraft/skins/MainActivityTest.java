/*
 * Robolectric tests drive the app's screens from the splash through the catalogue, the download
 * screen, push handling, the menu, the guide page, the rate dialog and sign-in. Each test seeds
 * state through the app's own classes: skin rows go in through SkinModel, and preferences and
 * counters go through shared preferences and InitClass. The test then advances the main looper by
 * hand, because no delayed post or hand-over runs until the looper is idled. State is shared
 * through static fields such as InitClass.session, InitClass.account and
 * MainActivity.needUpdateTheme, so a test reads a value before it changes it where the starting
 * value is unknown.
 */
package com.velromex.minecraft.skins;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.velromex.minecraft.skins.database.SkinModel;
import com.velromex.minecraft.skins.gcm.MyFcmListenerService;
import com.velromex.minecraft.skins.gcm.MyFirebaseInstanceIDService;
import com.velromex.minecraft.skins.util.MySuggestionProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The Robolectric application, taken fresh in setUp, used for system services, shared
     * preferences and intents.
     */
    private Application app;

    @Before
    public void setUp() {
        // Reset before each test, because tests here write remote rows through FirebaseDatabase
        // and must not see another test's writes.
        FirebaseDatabase.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Inserts one catalogue row per name through SkinModel, with an empty url and zero sex and
     * coin. With no names it inserts nothing, so the catalogue stays empty.
     */
    private static void addSkins(String... names) {
        for (String name : names) {
            ContentValues row = new ContentValues();
            row.put("url", "");
            row.put("name", name);
            row.put("sex", 0);
            row.put("coin", 0);
            new SkinModel().insert(row);
        }
    }

    /**
     * Counts the adapter items of the grid lvMsg after the wait. The count can be below the number
     * of stored skins when the grid pages them.
     */
    private static int rows(Activity main) {
        // A short grid shows the loading row for 2 s after its first layout.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return ((RecyclerView) main.findViewById(R.id.lvMsg)).getAdapter().getItemCount();
    }

    /**
     * Robolectric's getNextStartedActivity takes the intent off its queue, so a second call
     * returns the one after it, or null when nothing more was started.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Depth-first search in pre-order: it returns the view itself if it has the type, else the
     * first match among its children in child order, else null.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Three seeded skins: the splash starts nothing until 2 s of looper time pass, then opens
     * MainActivity showing 3 rows. A second splash started with push extras coin "5" and update
     * "ok" adds 5 coins and opens ReceiverActivity with the update extra passed on.
     */
    @Test
    public void splashOpensCatalogueAfterTwoSecondsOrTheDownloadWithPushExtras() {
        addSkins("Steve", "Alex", "Herobrine");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // idle() runs only tasks that are already due without moving the clock, so a launch
        // delayed by the splash timer has not happened yet.
        shadowOf(getMainLooper()).idle();
        assertNull(next(splash));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, rows(Robolectric.buildActivity(MainActivity.class, intent).setup().get()));

        // The balance is read first so the check is relative (for example 12 before, 17 after)
        // whatever earlier state left.
        int coins = InitClass.getCoin();
        splash = Robolectric.buildActivity(SplashScreen.class, new Intent(app, SplashScreen.class)
                .putExtra("coin", "5").putExtra("update", "ok")).setup().get();
        assertEquals(coins + 5, InitClass.getCoin());
        intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(ReceiverActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ok", intent.getStringExtra("update"));
    }

    /**
     * With no skins stored, MainActivity starts the download screen and finishes itself.
     */
    @Test
    public void emptyHomeHandsOverToTheDownloadAndGoes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(ReceiverActivity.class.getName(), next(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void downloadReplacesCatalogueWithProgressAndOfflineSaysSo() throws InterruptedException {
        addSkins("Old skin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, rows(main));
        // The update extra makes ReceiverActivity show a ProgressDialog while it fills the
        // catalogue.
        Intent update = new Intent(app, ReceiverActivity.class).putExtra("update", "ok");
        ReceiverActivity receiver = Robolectric.buildActivity(ReceiverActivity.class, update).setup().get();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Polls up to 1000 times, sleeping 10 ms of real time and running posted main-thread work
        // each round, until the receiver finishes.
        for (int i = 0; i < 1000 && !receiver.isFinishing(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(receiver.isFinishing());
        // size_list in the session must equal the stored row count, and the download must have
        // stored more than one row.
        int size = InitClass.session.getInt("size_list");
        assertTrue(size > 1);
        assertEquals(size, new SkinModel().getCount(null));
        // The expected final progress is (size-1) out of size, rounded to nearest: for size 3,
        // 2*100/3 = 66.67, plus .5 gives 67.17, truncated to 67. Both the dialog and
        // MainActivity's progress_update bar must end on it.
        int last = (int) ((size - 1) * 100.0 / size + .5);
        assertEquals(last, dialog.getProgress());
        assertEquals(last, ((ProgressBar) main.findViewById(R.id.progress_update)).getProgress());
        assertEquals(View.GONE, main.wrap_pro.getVisibility());
        // The grid shows at most 20 rows: with 35 stored skins it shows 20, and with 8 it shows 8.
        assertEquals(Math.min(size, 20), rows(main));
        assertEquals(MainActivity.class.getName(), next(receiver));
        // The update flag is cleared to 0 once the download is done.
        assertEquals(0, InitClass.session.getInt("update"));
        // A later change of the remote rows starts no second download.
        FirebaseDatabase.getInstance().getReference("rows").setValue(Collections.singletonList(Arrays.asList(9, "", "New", 0, 0)));
        // Waits up to about 100 rounds for the stored count to change; it is expected not to.
        for (int i = 0; i < 100 && new SkinModel().getCount(null) == size; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(size, new SkinModel().getCount(null));

        // With no active network the receiver shows the error_internet toast, returns to
        // MainActivity and finishes, leaving the stored rows untouched.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        receiver = Robolectric.buildActivity(ReceiverActivity.class, update).setup().get();
        assertEquals(app.getString(R.string.error_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next(receiver));
        assertTrue(receiver.isFinishing());
        assertEquals(size, new SkinModel().getCount(null));
    }

    /**
     * Settings decide the notification: with sound on, the message carries a sound and no
     * vibration. A message with update "ok" also sets the session flag to 1, and its tap intent
     * opens ReceiverActivity with the extra.
     */
    @Test
    public void pushMessageNotifiesWithSettingsAndTokenIsKept() {
        app.getSharedPreferences("setting", 0).edit().putBoolean("sound", true).commit();
        MyFcmListenerService service = Robolectric.setupService(MyFcmListenerService.class);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("update", "ok"), "New skins", "Tap"));
        assertEquals(1, InitClass.session.getInt("update"));
        Notification n = shadowOf(nm).getNotification(MyFcmListenerService.MESSAGE_NOTIFICATION_ID);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ReceiverActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("ok", open.getStringExtra("update"));
        assertNotNull(n.sound);
        assertNull(n.vibrate);

        // The "viberate" key as written turns vibration on while sound is off. A message with no
        // data opens MainActivity instead.
        app.getSharedPreferences("setting", 0).edit().putBoolean("sound", false).putBoolean("viberate", true).commit();
        service.onMessageReceived(new RemoteMessage("sender", null, "Hello", "News"));
        n = shadowOf(nm).getNotification(MyFcmListenerService.MESSAGE_NOTIFICATION_ID);
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNull(n.sound);
        assertNotNull(n.vibrate);

        // A data-only update sets the flag and shows nothing new.
        InitClass.session.putInt("update", 0);
        // Only one notification exists afterwards. Both earlier messages used
        // MESSAGE_NOTIFICATION_ID, so the second replaced the first, and the data-only message
        // added none.
        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("update", "ok"), null, null));
        assertEquals(1, InitClass.session.getInt("update"));
        assertEquals(1, shadowOf(nm).size());

        // A token refresh must store the current token under "token" in the session.
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        assertNotNull(FirebaseInstanceId.getInstance().getToken());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), InitClass.session.getString("token"));
    }

    @Test
    public void menuReachesScreensAndSearchSavesSuggestion() throws InterruptedException {
        addSkins("Steve");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // items and screens are paired by index, so both arrays must keep the same length and
        // order.
        int[] items = {R.id.action_top, R.id.action_shuffle, R.id.action_bookmarks, R.id.action_myskins,
                R.id.action_maps, R.id.action_mods, R.id.action_servers, R.id.action_guide, R.id.action_settings};
        Class<?>[] screens = {TopActivity.class, ShuffleActivity.class, Bookmark.class, MySkins.class,
                MapsActivity.class, ModsActivity.class, ServersActivity.class, GuildActivity.class, Setting.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), next(main));
        }

        // The options menu is built by hand on a MenuBuilder so the search action view exists.
        // setQuery with submit true then starts SearchActivity with the query extra.
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("steve", true);
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("steve", search.getStringExtra("query"));

        // The suggestion provider is queried with the selection " ?" and the prefix "ste". The
        // query is polled for up to 500 rounds of 10 ms until a row appears, and the saved query
        // "steve" must come back.
        Uri uri = Uri.parse("content://" + MySuggestionProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        Cursor c = null;
        for (int i = 0; i < 500 && (c == null || c.getCount() == 0); i++) {
            Thread.sleep(10);
            c = app.getContentResolver().query(uri, null, " ?", new String[]{"ste"}, null);
        }
        assertTrue(c.moveToFirst());
        assertEquals("steve", c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)));

        // Back from Setting after a theme change, the screen is built again.
        MainActivity.needUpdateTheme = true;
        // With needUpdateTheme set, pausing and resuming rebuilds the screen: the flag goes back
        // to false and getInstance returns a different MainActivity.
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertFalse(MainActivity.needUpdateTheme);
        assertNotSame(main, MainActivity.getInstance());
    }

    @Test
    public void guideHandsTheWholePageToTheWebView() {
        // The guide loads its page as data into the WebView. The page must keep its HTML entity
        // and end with the closing iframe markup.
        GuildActivity guide = Robolectric.buildActivity(GuildActivity.class).setup().get();
        String page = shadowOf((WebView) guide.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("site&#8217;s") && page.endsWith("</iframe></p><br/>"));
    }

    @Test
    public void rateDialogAfterTenLaunchesCountedOncePerLaunch() {
        // Starting from 9 recorded launches, one start makes 10 and shows the rate dialog. Tapping
        // yes closes it, opens the market URI for this package and resets the count to 0. A
        // further start keeps the count at 0 and shows no newer dialog.
        app.getSharedPreferences("RateThisApp", 0).edit().putInt("rta_launch_times", 9).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(10, app.getSharedPreferences("RateThisApp", 0).getInt("rta_launch_times", 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(app).getNextStartedActivity().getData());
        assertEquals(0, app.getSharedPreferences("RateThisApp", 0).getInt("rta_launch_times", 0));

        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, app.getSharedPreferences("RateThisApp", 0).getInt("rta_launch_times", 0));
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void signInKeepsNameAndOneUserId() {
        // The first sign-in as Alex stores the name with a non-empty uid. After the account list
        // is cleared, a new MainActivity restores Alex. Signing in again as Steve changes the name
        // but keeps the same uid.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(InitClass.account.isEmpty());
        shadowOf(main).clickMenuItem(R.id.action_sign_in);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("Alex");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        String uid = InitClass.account.get(0).getUid();
        assertEquals("Alex", InitClass.account.get(0).getName());
        assertFalse(uid.isEmpty());

        InitClass.account.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Alex", InitClass.account.get(0).getName());
        shadowOf(main).clickMenuItem(R.id.action_sign_in);
        dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("Steve");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Steve", InitClass.account.get(0).getName());
        assertEquals(uid, InitClass.account.get(0).getUid());
    }
}
