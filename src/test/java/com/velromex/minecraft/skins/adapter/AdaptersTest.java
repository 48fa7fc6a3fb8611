/*
 * Tests the list adapters directly on a bare RecyclerView in a plain AppCompatActivity, creating
 * and binding view holders by hand. AsyncTask work is captured in loads instead of run, so a test
 * chooses when and in what order image loads finish. The tests check where ads fall in the
 * ad-mixing adapters, that a late image load skips a holder rebound to another row, how the image
 * cache sizes entries, and that comment search highlights visible rows.
 */
package com.velromex.minecraft.skins.adapter;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.LruCache;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAdsManager;
import com.velromex.minecraft.skins.ItemList;
import com.velromex.minecraft.skins.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The list adapters on a RecyclerView of their own, image loads run one at a time by hand. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * Work handed to the AsyncTask executor, in submission order; nothing runs until a test calls
     * run.
     */
    private final List<Runnable> loads = new ArrayList<>();
    private Activity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Set before the activity is built, so even work queued during setup is captured rather
        // than run.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    /**
     * Builds count items named Skin 0, Skin 1 and so on, each with an empty image.
     */
    private static List<ItemList> skins(int count) {
        List<ItemList> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ItemList item = new ItemList();
            item.setName("Skin " + i);
            item.setImage("");
            items.add(item);
        }
        return items;
    }

    @Test
    public void adAdaptersShowEveryItemOnceAfterEachAdAndAgainOnRevisit() {
        List<ItemList> items = skins(30);
        // A trailing null is the load-more row, shown with view type 2.
        items.add(null);
        StringBuilder expected = new StringBuilder();
        // With interval 5 and offset 0 an ad precedes items 0, 5, 10 and so on, giving ad,Skin
        // 0,...,Skin 4,ad,Skin 5,... and, as the null sits at index 30, a final ad then more.
        for (int i = 0; i < items.size(); i++)
            expected.append(i % 5 == 0 ? "ad," : "").append(items.get(i) == null ? "more" : items.get(i).getName()).append(',');
        // nextNativeAd returns null here, yet the second adapter must still reserve the same ad
        // rows.
        RecyclerView.Adapter[] adapters = {new ItemAdmobAdapter(activity, items, 5, 0, "top"),
                new ItemFbAdsAdapter(activity, items, new NativeAdsManager(), 5, 0)};
        for (RecyclerView.Adapter adapter : adapters)
            for (int pass = 0; pass < 2; pass++) {
                StringBuilder shown = new StringBuilder();
                for (int row = 0; row < adapter.getItemCount(); row++) {
                    int type = adapter.getItemViewType(row);
                    RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, type);
                    adapter.onBindViewHolder(holder, row);
                    TextView name = holder.itemView.findViewById(R.id.name);
                    // Type 0 is an ad row and type 2 the load-more row; other rows are read from
                    // their name text.
                    shown.append(type == 0 ? "ad" : type == 2 ? "more" : name.getText()).append(',');
                }
                assertEquals(expected.toString(), shown.toString());
            }
    }

    @Test
    public void lateImageSkipsReboundRowAndCacheCountsKilobytes() throws Exception {
        List<ItemList> items = skins(2);
        RecyclerView.Adapter[] adapters = {new ItemAdapter(activity, items, 0, "top", 20),
                new ItemAdmobAdapter(activity, items, 5, 0, "top")};
        for (RecyclerView.Adapter adapter : adapters) {
            // ItemAdmobAdapter with offset 0 has an ad at row 0, so the first item row is found by
            // view type 1.
            int first = adapter.getItemViewType(0) == 1 ? 0 : 1;
            // One holder bound to two items in turn mimics recycling while the first image load is
            // still queued.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 1);
            ImageView image = holder.itemView.findViewById(R.id.image);
            loads.clear();
            adapter.onBindViewHolder(holder, first);
            adapter.onBindViewHolder(holder, first + 1);
            // The first load finishing after the rebind must leave the image empty, since the
            // holder now shows the second item; only the second load sets a drawable.
            loads.get(0).run();
            shadowOf(getMainLooper()).idle();
            assertNull(image.getDrawable());
            loads.get(1).run();
            shadowOf(getMainLooper()).idle();
            assertNotNull(image.getDrawable());
            // imageCache is private, so it is read by reflection; sizes are in kilobytes: 128 ×
            // 256 × 4 bytes is 131072 bytes, 128 KB, and two images make 256.
            Field cache = adapter.getClass().getDeclaredField("imageCache");
            cache.setAccessible(true);
            // Two 128x256 ARGB images.
            assertEquals(2 * 128, ((LruCache<?, ?>) cache.get(adapter)).size());
        }
    }

    @Test
    public void commentSearchHighlightsShownRows() {
        List<ItemList> comments = skins(1);
        CommentAdapter adapter = new CommentAdapter(activity, comments);
        // Attaching and idling lets the list lay out and bind its single row before the search.
        list.setAdapter(adapter);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // "skin" occurs once in "Skin 0", so the re-rendered row must carry exactly one coloured
        // span.
        adapter.filterText("skin");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        CharSequence name = ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText();
        assertTrue(name instanceof Spanned);
        assertEquals(1, ((Spanned) name).getSpans(0, name.length(), ForegroundColorSpan.class).length);
    }
}
