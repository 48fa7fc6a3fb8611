/*
 * Exercises the Bookmark and MySkins screens against their database models. Rows are inserted
 * through BookmarkModel or MySkinModel, the screen is built, and tests wait for the screen's
 * static list to reach a size, scroll to ask for the next page, type into the SearchView, and read
 * rows through view holders. AsyncTasks run on the calling thread, while other threads and delayed
 * posts are advanced by sleeping and idling the main looper. largestInsert watches adapter
 * notifications so a test can tell a five-row page append from a reinsertion of the whole list.
 */
package com.velromex.minecraft.skins;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velromex.minecraft.skins.database.BaseModel;
import com.velromex.minecraft.skins.database.BookmarkModel;
import com.velromex.minecraft.skins.database.MySkinModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Bookmarks and My skins: their rows (ItemAdapter), paging, search and empty state. */
@RunWith(RobolectricTestRunner.class)
public class SkinListTest {

    @Before
    public void runTasksInPlace() {
        // Runs every AsyncTask on the thread that executes it, so database loads finish in step
        // with the test instead of on a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A 64x64 skin whose head front is red, as base64 PNG. */
    private static String redHeadSkin() {
        // In the 64x64 layout the head's front spans x and y 8 to 15, so painting that square red
        // lets a test find red in a rendered front view.
        Bitmap skin = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int x = 8; x < 16; x++)
            for (int y = 8; y < 16; y++)
                skin.setPixel(x, y, Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the red pixels come back exactly when the string is decoded.
        skin.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Every row shares id_post 7; only name and url differ, so order and search hinge on name and
     * insert order.
     */
    private static void add(BaseModel model, String name, String url) {
        ContentValues row = new ContentValues();
        row.put("id_post", 7);
        row.put("name", name);
        row.put("url", url);
        model.insert(row);
    }

    /** Lets the screen's threads and delayed work run until its list holds size rows. */
    private static void waitForRows(List<ItemList> list, int size) throws InterruptedException {
        // Polls up to 300 times, each a 10 ms real sleep for background threads plus 100 ms of
        // looper time, stopping once the list exists with exactly size rows; it never fails
        // itself, leaving the caller's assertion to report a timeout.
        for (int i = 0; i < 300 && (list == null || list.size() != size); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // One more idle lets the notifications and bindings posted for the final rows run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Returns the first view of the type in depth-first order, or null if the tree has none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v))
            return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Records the largest number of rows the list is told were inserted at once. */
    static int[] largestInsert(RecyclerView rows) {
        // A one-element array lets the anonymous observer update a value the test reads
        // afterwards.
        final int[] largest = {0};
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                // Only the maximum is kept: a page of 5 after a full reload of 25 would still
                // record 25, so an expected 5 rules out any reload.
                largest[0] = Math.max(largest[0], count);
            }
        });
        return largest;
    }

    private static void search(Activity screen, String text) {
        // Clicking the search action first expands the SearchView when the menu item has a view of
        // its own.
        View item = screen.findViewById(R.id.action_search);
        if (item != null)
            item.performClick();
        shadowOf(getMainLooper()).idle();
        // submit is false, so only the query text changes and the screen must react to the text
        // itself.
        find(screen.getWindow().getDecorView(), SearchView.class).setQuery(text, false);
        // A short result shows a loading row that the next page's empty answer removes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    /**
     * Covers ordering, paging by scroll, and paging again after a search narrows and widens the
     * list.
     */
    @Test
    public void bookmarksNewestFirstPagedBy20OnScrollAndFilteredBySearch() throws Exception {
        BookmarkModel bookmarks = new BookmarkModel();
        String skin = redHeadSkin();
        for (int i = 1; i <= 25; i++)
            add(bookmarks, "Skin " + i, skin);
        Bookmark screen = Robolectric.buildActivity(Bookmark.class).setup().get();
        // 25 bookmarks give a first page of 20, newest first, so Skin 25 heads the list.
        waitForRows(Bookmark.list, 20);
        assertEquals(20, Bookmark.list.size());
        assertEquals("Skin 25", Bookmark.list.get(0).getName());

        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.lvMsg);
        int[] inserted = largestInsert(rows);
        // Scrolling to the last loaded row fetches the rest, Skin 5 down to Skin 1, as one insert
        // of 5 rows.
        rows.scrollToPosition(19);
        waitForRows(Bookmark.list, 25);
        assertEquals(25, Bookmark.list.size());
        assertEquals("Skin 1", Bookmark.list.get(24).getName());
        assertEquals(5, inserted[0]);

        // "skin 2" matches case-insensitively: Skin 2 and Skin 20 through 25, 7 rows, with Skin 2
        // first.
        search(screen, "skin 2");
        assertEquals(7, Bookmark.list.size());
        assertEquals("Skin 2", Bookmark.list.get(0).getName());
        // After a wider search the list must page to 25 again without any insert larger than 5.
        search(screen, "skin");
        rows.scrollToPosition(19);
        waitForRows(Bookmark.list, 25);
        assertEquals(5, inserted[0]);
    }

    @Test
    public void mySkinsSearchTypedWhileAPageLoadsKeepsOnlyMatchesAndBothListsPage() throws Exception {
        MySkinModel mySkins = new MySkinModel();
        // A url that is not an image still yields a row.
        for (int i = 1; i <= 25; i++)
            add(mySkins, "Skin " + i, "not a skin");
        MySkins screen = Robolectric.buildActivity(MySkins.class).setup().get();
        waitForRows(MySkins.list, 20);
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.lvMsg);
        int[] inserted = largestInsert(rows);
        // This asks for the next page; the search below runs before that page arrives, and the
        // filtered list must keep only the 7 matches.
        rows.scrollToPosition(19);
        shadowOf(getMainLooper()).idle();
        // The next page is due 2 seconds after its loading row shows; the search comes first.
        search(screen, "skin 2");
        assertEquals(7, MySkins.list.size());

        // An empty query restores the full list, and both the unfiltered and filtered lists must
        // then page to 25 by inserting 5 rows.
        search(screen, "");
        rows.scrollToPosition(19);
        waitForRows(MySkins.list, 25);
        assertEquals(5, inserted[0]);
        search(screen, "skin");
        rows.scrollToPosition(19);
        waitForRows(MySkins.list, 25);
        assertEquals(5, inserted[0]);
    }

    @Test
    public void mySkinRowsShowFrontViewAndNameHighlightedWhereSearchMatches() throws Exception {
        MySkinModel mySkins = new MySkinModel();
        // Rows come newest first, so Red Robe is row 0 and the undecodable skin is row 1.
        add(mySkins, "Bad", "not a skin");
        add(mySkins, "Red Robe", redHeadSkin());
        MySkins screen = Robolectric.buildActivity(MySkins.class).setup().get();
        waitForRows(MySkins.list, 2);
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.lvMsg);

        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Red Robe", ((TextView) row.findViewById(R.id.name)).getText().toString());
        Bitmap front = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.image)).getDrawable()).getBitmap();
        // The head's front is drawn 8 times enlarged at the top middle of the view.
        assertEquals(Color.RED, front.getPixel(40, 8));
        // The undecodable skin's row must still get some drawable.
        assertNotNull(((ImageView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image)).getDrawable());

        // Searching "r" leaves only Red Robe; its R at index 0 and R at index 4 give exactly two
        // coloured spans, and Bad has no r.
        search(screen, "r");
        assertEquals(1, MySkins.list.size());
        Spanned name = (Spanned) ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)).getText();
        ForegroundColorSpan[] marks = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(2, marks.length);
        assertEquals(0, name.getSpanStart(marks[0]));
        assertEquals(4, name.getSpanStart(marks[1]));
    }

    @Test
    public void emptyMySkinsShowsTheEmptyView() {
        // Checked right after setup: with no stored skins the empty view shows and the list is
        // GONE.
        MySkins screen = Robolectric.buildActivity(MySkins.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lvMsg).getVisibility());
    }
}
