/*
 * Drives the Top, Shuffle and Search screens against the local skin server, with the expected rows
 * read from the server's own skins.json and kept only where submit is "ok". Each test builds a
 * screen and polls with await until the screen's static list holds the expected rows, then
 * scrolls, pulls to refresh or presses Retry. Failures are produced by pointing the HTTPS proxy at
 * a closed port or by removing the active network. LocalServer.start(), called in setUp and in
 * retry, brings the server back.
 */
package com.velromex.minecraft.skins;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.velromex.minecraft.skins.lib.GetTheme;
import com.velromex.minecraft.skins.stubserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Top, Shuffle and Search: skin lists from the (local) skin server, paged, and offline. */
@RunWith(RobolectricTestRunner.class)
public class OnlineSkinsTest {
    /**
     * Rows of skins.json accepted by the server, in file order; the Top test sorts this list in
     * place by coin, and the Search test filters it by name.
     */
    private List<JSONObject> submitted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        TopActivity.list.clear();
        SearchActivity.list.clear();
        // The stubs.dir system property must point at the stub tree; the file holds a JSON array
        // of skin rows.
        JSONArray rows = new JSONArray(new String(Files.readAllBytes(
                new File(System.getProperty("stubs.dir"), "data/server/skins.json").toPath()), "UTF-8"));
        for (int i = 0; i < rows.length(); i++)
            if ("ok".equals(rows.getJSONObject(i).getString("submit")))
                submitted.add(rows.getJSONObject(i));
    }

    @Test
    public void topShowsSubmittedSkinsByCoinPagesAndRefreshes() throws Exception {
        TopActivity activity = Robolectric.buildActivity(TopActivity.class).setup().get();
        Collections.sort(submitted, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                // Sorts descending by coin, with a missing coin read as 0: a row with 9 coins goes
                // before one with 5, since compare(row with 5, row with 9) returns 4.
                return b.optInt("coin") - a.optInt("coin");
            }
        });
        RecyclerView lvMsg = (RecyclerView) activity.findViewById(R.id.lvMsg);
        // Waits for the first page of 20 and for row 0's image to be bound, since shownImage
        // returns null until then.
        await(() -> TopActivity.list.size() == 20 && shownImage(lvMsg) != null);
        assertEquals(ids(submitted.subList(0, 20)), itemIds(TopActivity.list));
        // sameAs compares pixels, so the bound bitmap must match what getFront produces from the
        // first item's image.
        assertTrue(GetTheme.getFront(TopActivity.list.get(0).getImage()).sameAs(shownImage(lvMsg)));

        // Called before paging; the array is read afterwards and must hold submitted.size() - 20,
        // the rows of the second page, for example 15 when 35 rows are submitted.
        int[] inserted = SkinListTest.largestInsert(lvMsg);
        scrollToEnd(lvMsg, TopActivity.list);
        await(() -> TopActivity.list.size() == submitted.size());
        assertEquals(ids(submitted), itemIds(TopActivity.list));
        assertEquals(submitted.size() - 20, inserted[0]);

        // Back at the top, because SwipeRefreshLayout only starts a pull when its list cannot
        // scroll further up; await(() -> true) idles once so the scroll is laid out.
        lvMsg.scrollToPosition(0);
        await(() -> true);
        pullToRefresh((SwipeRefreshLayout) activity.findViewById(R.id.swipeContainer));
        // A refresh reloads from the first page, so the list shrinks back to the top 20.
        await(() -> TopActivity.list.size() == 20);
        assertEquals(ids(submitted.subList(0, 20)), itemIds(TopActivity.list));
    }

    @Test
    public void shuffleShowsRandomSubmittedSkinsAndPages() throws Exception {
        ShuffleActivity activity = Robolectric.buildActivity(ShuffleActivity.class).setup().get();
        await(() -> ShuffleActivity.list.size() == 20);
        List<Long> page = itemIds(ShuffleActivity.list), sorted = new ArrayList<>(page);
        Collections.sort(sorted);
        // A random order shows up as a page that is not in ascending id order.
        assertNotEquals(sorted, page);
        int[] inserted = SkinListTest.largestInsert((RecyclerView) activity.findViewById(R.id.lvMsg));
        scrollToEnd((RecyclerView) activity.findViewById(R.id.lvMsg), ShuffleActivity.list);
        await(() -> ShuffleActivity.list.size() == submitted.size());
        assertTrue(ids(submitted).containsAll(itemIds(ShuffleActivity.list)));
        assertEquals(submitted.size() - 20, inserted[0]);
    }

    @Test
    public void searchShowsMatchingSkinsPaged() throws Exception {
        // The query is upper case while the expected rows are matched in lower case, so the search
        // must ignore case.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("query", "KNIGHT");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        List<JSONObject> knights = new ArrayList<>();
        for (JSONObject row : submitted)
            if (row.getString("name").toLowerCase().contains("knight")) knights.add(row);
        await(() -> SearchActivity.list.size() == 20);
        int[] inserted = SkinListTest.largestInsert((RecyclerView) activity.findViewById(R.id.lvMsg));
        scrollToEnd((RecyclerView) activity.findViewById(R.id.lvMsg), SearchActivity.list);
        // Done only when every match is loaded and no null entry is left in the list.
        await(() -> SearchActivity.list.size() == knights.size() && !SearchActivity.list.contains(null));
        assertTrue(knights.size() > 20);
        assertEquals(knights.size() - 20, inserted[0]);
        assertTrue(itemIds(SearchActivity.list).containsAll(ids(knights)));
        // Each name must sort strictly after the next one, ignoring case, so the results come in
        // descending name order.
        for (int i = 1; i < knights.size(); i++)
            assertTrue(SearchActivity.list.get(i - 1).getName().compareToIgnoreCase(SearchActivity.list.get(i).getName()) > 0);
    }

    @Test
    public void skinServerIsAskedOverHttps() throws Exception {
        System.clearProperty("http.proxyHost"); // plain HTTP no longer reaches the local server; setUp sets it again
        Robolectric.buildActivity(TopActivity.class).setup();
        await(() -> TopActivity.list.size() == 20);
    }

    @Test
    public void topOfflineShowsInternetErrorAndRetryLoads() throws Exception {
        offlineThenRetry(() -> Robolectric.buildActivity(TopActivity.class), () -> TopActivity.list);
    }

    @Test
    public void shuffleOfflineShowsInternetErrorAndRetryLoads() throws Exception {
        offlineThenRetry(() -> Robolectric.buildActivity(ShuffleActivity.class), () -> ShuffleActivity.list);
    }

    @Test
    public void searchOfflineShowsInternetErrorAndRetryLoads() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("query", "knight");
        offlineThenRetry(() -> Robolectric.buildActivity(SearchActivity.class, intent), () -> SearchActivity.list);
    }

    @Test
    public void topFailedRequestsOfferRetryAndARefreshDropsALatePage() throws Exception {
        failThenRetry(() -> Robolectric.buildActivity(TopActivity.class), () -> TopActivity.list);
    }

    @Test
    public void shuffleFailedRequestsOfferRetryAndARefreshDropsALatePage() throws Exception {
        failThenRetry(() -> Robolectric.buildActivity(ShuffleActivity.class), () -> ShuffleActivity.list);
    }

    @Test
    public void searchFailedRequestsOfferRetryAndARefreshDropsALatePage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("query", "knight");
        failThenRetry(() -> Robolectric.buildActivity(SearchActivity.class, intent), () -> SearchActivity.list);
    }

    /**
     * The first page fails and Retry loads it; a refresh while the next page is on its way drops
     * that page; then the next page fails and Retry loads it.
     */
    private void failThenRetry(Callable<ActivityController<? extends AppCompatActivity>> open,
                               Callable<List<ItemList>> list) throws Exception {
        // With the server down the first request fails; retry then waits for the INTERNET_ERROR
        // fragment before restoring the server.
        serverDown();
        AppCompatActivity activity = open.call().setup().get();
        final List<ItemList> rows = list.call();
        retry(activity);
        await(() -> rows.size() == 20);

        RecyclerView lvMsg = (RecyclerView) activity.findViewById(R.id.lvMsg);
        List<Runnable> held = new ArrayList<>();
        // While the override is on, submitted AsyncTasks are collected in held instead of run, so
        // the next-page request started by the scroll stays pending through the refresh.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        scrollToEnd(lvMsg, rows);
        lvMsg.scrollToPosition(0);
        await(() -> true);
        pullToRefresh((SwipeRefreshLayout) activity.findViewById(R.id.swipeContainer));
        // The executor is restored before the held tasks run, so anything they start runs
        // normally; running them now delivers the page that was requested before the refresh.
        ShadowPausedAsyncTask.overrideExecutor(null);
        for (Runnable task : held)
            task.run();
        // The late page must be dropped: the list ends at the refreshed 20 rows with no null
        // entry.
        await(() -> rows.size() == 20);
        assertFalse(rows.contains(null));

        // Second failure case: the next page fails, and Retry must append it after the 20 rows.
        serverDown();
        scrollToEnd(lvMsg, rows);
        retry(activity);
        await(() -> rows.size() > 20);
        assertFalse(rows.contains(null));
    }

    /** Requests to the server are refused until the next LocalServer.start(). */
    private static void serverDown() throws Exception {
        // Port 0 lets the OS pick a free port; once that port is closed nothing listens there, so
        // HTTPS requests sent through a proxy on it are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
    }

    /** Waits for the retry screen, brings the server back and presses Retry. */
    private static void retry(AppCompatActivity activity) throws Exception {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("INTERNET_ERROR") != null);
        LocalServer.start();
        activity.getSupportFragmentManager().findFragmentByTag("INTERNET_ERROR").getView().findViewById(R.id.retry).performClick();
    }

    /** A first visit loads; the next one, offline, shows the retry screen over no rows, and Retry loads. */
    private void offlineThenRetry(Callable<ActivityController<? extends AppCompatActivity>> open,
                                  Callable<List<ItemList>> list) throws Exception {
        // The first screen loads a page and is fully torn down before the network is removed.
        ActivityController<? extends AppCompatActivity> first = open.call().setup();
        await(() -> list.call().size() == 20);
        first.pause().stop().destroy();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the new screen must show INTERNET_ERROR; the old NetworkInfo is
        // kept so it can be restored.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppCompatActivity activity = open.call().setup().get();
        // Two virtual seconds let any delayed work run before the test checks that no rows
        // arrived.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        final List<ItemList> rows = list.call();
        assertEquals(0, rows.size());
        Fragment error = activity.getSupportFragmentManager().findFragmentByTag("INTERNET_ERROR");
        // The network is restored before Retry is pressed, and the fragment must be gone once the
        // page loads.
        shadowOf(cm).setActiveNetworkInfo(online);
        error.getView().findViewById(R.id.retry).performClick();
        await(() -> rows.size() == 20);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("INTERNET_ERROR"));
    }

    /** Lets the main looper, the requests and the image decoding run until done holds. */
    private static void await(Callable<Boolean> done) throws Exception {
        // At most 300 rounds: each one idles the paused main looper for 20 ms of virtual time and
        // sleeps 20 ms of real time so request and decode threads can progress, about 6 s of each
        // in all.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // One more idle runs whatever the last step posted; for a condition that is already true,
        // such as () -> true, this single idle is all await does.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(done.call());
    }

    private static void scrollToEnd(RecyclerView lvMsg, List<ItemList> list) throws Exception {
        // Scrolling to the last row starts the next-page load; await(() -> true) idles once so
        // layout and scroll listeners run.
        lvMsg.scrollToPosition(list.size() - 1);
        await(() -> true);
    }

    /** A finger drags the list down from its top, and 2 seconds later the reload starts. */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // All events share one timestamp; the moves go from 110 to 680 in 30 px steps, 20 of them,
        // and the finger lifts at 700, a drag of 600 px from 100.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 110; y <= 700; y += 30)
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
        assertTrue(swipe.isRefreshing());
        // Robolectric draws no frames, so the spinner's animation, whose end starts the refresh, is ended here
        for (int i = 0; i < swipe.getChildCount(); i++) {
            View spinner = swipe.getChildAt(i);
            if (spinner.getAnimation() != null) {
                // getMethod finds only public methods, so this throws NoSuchMethodException unless
                // the spinner's class exposes onAnimationEnd publicly.
                Method end = spinner.getClass().getMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(spinner);
            }
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static Bitmap shownImage(RecyclerView lvMsg) {
        // Null until row 0 is bound and its image holds a BitmapDrawable, so callers poll it
        // through await.
        RecyclerView.ViewHolder row = lvMsg.findViewHolderForAdapterPosition(0);
        ImageView image = row == null ? null : (ImageView) row.itemView.findViewById(R.id.image);
        return image != null && image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    private static List<Long> ids(List<JSONObject> rows) {
        List<Long> ids = new ArrayList<>();
        for (JSONObject row : rows) ids.add(row.optLong("id"));
        return ids;
    }

    private static List<Long> itemIds(List<ItemList> items) {
        List<Long> ids = new ArrayList<>();
        // Same shape as ids, so lists from the server file and from the screen can be compared
        // with equals, in order.
        for (ItemList item : items) ids.add(item.getIdPost());
        return ids;
    }
}
