/*
 * Robolectric tests of the skin detail screens: Detail3D opened from My Skins, the Top list or a
 * catalogue intent; the flat-view Detail activity; and Detail3DDeepLink reached through an mcskins
 * link. Setup runs AsyncTasks inline and empties the account list, so each test starts with no
 * account. The helpers build a Base64 PNG skin, open an activity and drain the main looper. await
 * polls until background work such as database loads or LocalServer answers has landed. The tests
 * drive the screens through their public handlers and menu items, then check titles, view
 * visibility, database rows and result intents.
 */
package com.velromex.minecraft.skins;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.velromex.minecraft.skins.database.BookmarkModel;
import com.velromex.minecraft.skins.database.MySkinModel;
import com.velromex.minecraft.skins.lib.ViewPagerMod;
import com.velromex.minecraft.skins.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Detail3D opened from the lists, Detail (flat views) and the deep-link skin screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @Before
    public void runTasksInPlace() {
        // Runnable::run executes each AsyncTask's background work on the calling thread. Its
        // result callback is still posted to the main looper, which idle or await must drain.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        InitClass.account.clear();
    }

    /** A red skin of the given height with a green head front. */
    static String skin(int height) {
        Bitmap b = Bitmap.createBitmap(64, height, Bitmap.Config.ARGB_8888);
        // The 8x8 square at x 8..15, y 8..15 is the head's front in the skin layout. The play test
        // reads pixel (10, 10) back from the written file to find it.
        b.eraseColor(Color.RED);
        for (int x = 8; x < 16; x++)
            for (int y = 8; y < 16; y++) b.setPixel(x, y, Color.GREEN);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Base64.DEFAULT inserts line breaks, which is why the deep-link test strips "\n" before
        // putting an image into a URI.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    static void await(Callable<Boolean> done) throws Exception {
        // The condition is checked before each round, so a condition that is already true costs
        // nothing. Otherwise there are at most 500 rounds of 10 ms real sleep, each also advancing
        // the main looper by 100 ms.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Fails the test when the condition never came true within the rounds.
        assertTrue(done.call());
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static Detail3D open(Intent intent) {
        // setup drives create, start and resume; the idle that follows runs anything those steps
        // posted.
        Detail3D detail = Robolectric.buildActivity(Detail3D.class, intent).setup().get();
        idle();
        return detail;
    }

    /**
     * The extras of a list entry. Callers override position, name or type with later putExtra
     * calls, because a repeated key replaces the earlier value.
     */
    static Intent catalogueSkin(String image, long id) {
        return new Intent(RuntimeEnvironment.getApplication(), Detail3D.class).putExtra("name", "Gold")
                .putExtra("image", image).putExtra("class_name", "top").putExtra("position", 0)
                .putExtra("id", id).putExtra("coin", 5).putExtra("type", 0);
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.title)).getText().toString();
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    static void addMySkin(MySkinModel model, String name, long idPost) {
        ContentValues row = new ContentValues();
        row.put("id_post", idPost);
        row.put("name", name);
        row.put("url", skin(64));
        model.insert(row);
    }

    @Test
    public void mySkinOpensFromItsRowBrowsesToBothEndsAndDeletes() throws Exception {
        MySkinModel model = new MySkinModel();
        // id_post 0 is the user's own skin. The two others carry post ids, as bought skins do.
        addMySkin(model, "Own", 0);
        addMySkin(model, "Bought A", 501);
        addMySkin(model, "Bought B", 502);
        MySkins screen = Robolectric.buildActivity(MySkins.class).setup().get();
        // MySkins loads its rows in the background. Its list is static, so the test reads it
        // straight off the class.
        await(() -> MySkins.list.size() == 3);
        idle();
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.lvMsg);
        // Row 0 holds the last inserted skin, "Bought B", so the list runs newest first: B, A,
        // Own.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1, opened.requestCode);
        Detail3D detail = open(opened.intent);
        assertEquals("Bought B", title(detail));
        // Visibility 0 is View.VISIBLE and 8 is View.GONE: a skin already in My Skins shows the
        // bottom bar and hides the buy button.
        assertEquals(0, detail.findViewById(R.id.bot).getVisibility());
        assertEquals(8, detail.findViewById(R.id.action_buy).getVisibility());

        // Position 0 has no previous entry, so the title does not change.
        detail.prevCharacter(null);
        assertEquals("Bought B", title(detail));
        detail.nextCharacter(null);
        assertEquals("Bought A", title(detail));
        detail.edit(null);
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The editor gets the row's id_post, 501, and type 1 for a My Skins entry.
        assertEquals(501L, edit.getLongExtra("id", 0));
        assertEquals(1, edit.getIntExtra("type", 0));
        // The first step reaches "Own" at the last position, 2. The second finds nothing after it
        // and leaves the title as it is. Because My Skins has no further page, ended stays false.
        detail.nextCharacter(null);
        detail.nextCharacter(null);
        assertEquals("Own", title(detail));
        assertFalse(detail.ended);
        // the user's own skin may be uploaded from the editor
        detail.edit(null);
        assertTrue(shadowOf(detail).getNextStartedActivityForResult().intent.hasExtra("enable_upload"));

        // Deleting goes through a confirmation dialog, which confirm answers.
        shadowOf(detail).clickMenuItem(R.id.delete);
        confirm();
        assertTrue(detail.isFinishing());
        // Only "Own" is removed, so the three rows become two.
        assertEquals(2, model.find(null, null, null, null).getCount());
        Intent result = shadowOf(detail).getResultIntent();
        // Position 2 tells MySkins which entry to drop; after the reload, Bought A stays at index
        // 1.
        assertEquals(2, result.getIntExtra("position", 0));
        shadowOf(screen).receiveResult(opened.intent, shadowOf(detail).getResultCode(), result);
        await(() -> MySkins.list.size() == 2);
        assertEquals("Bought A", MySkins.list.get(1).getName());
    }

    @Test
    public void topNextGoesPastTheLoadedPageUntilTheServerHasNoMore() throws Exception {
        // LocalServer answers the Top list's requests; its first page fills TopActivity.list with
        // 20 entries.
        LocalServer.start();
        Robolectric.buildActivity(TopActivity.class).setup();
        await(() -> TopActivity.list.size() == 20);
        ItemList last = TopActivity.list.get(19);
        // Opening on the last loaded entry, index 19, makes the next step fall past the page.
        Intent intent = catalogueSkin(last.getImage(), last.getIdPost()).putExtra("position", 19);
        Detail3D detail = open(intent.putExtra("name", last.getName()));
        detail.nextCharacter(null);
        // ended is set while the next page is fetched, and await waits until it is cleared again.
        assertTrue(detail.ended);
        await(() -> !detail.ended);
        int all = TopActivity.list.size();
        assertTrue(all > 20);
        // After the load, the step lands on index 20, the first entry of the new page.
        assertEquals(TopActivity.list.get(20).getName(), title(detail));
        // From index 20, all - 21 more steps reach the last entry, all - 1. With all = 40, that is
        // 19 steps.
        for (int i = 21; i < all; i++)
            detail.nextCharacter(null);
        // One step past the end asks the server again. With nothing more to load, the list keeps
        // its size and the title stays on the last entry.
        detail.nextCharacter(null);
        await(() -> !detail.ended);
        assertEquals(all, TopActivity.list.size());
        assertEquals(TopActivity.list.get(all - 1).getName(), title(detail));
        detail.prevCharacter(null);
        assertEquals(TopActivity.list.get(all - 2).getName(), title(detail));
        // The result carries the position the screen last showed, here all - 2.
        assertEquals(all - 2, shadowOf(detail).getResultIntent().getIntExtra("position", 0));
    }

    @Test
    public void bookmarkShowsInBookmarksAndBuyAddsToMySkins() throws Exception {
        Detail3D detail = open(catalogueSkin(skin(64), 7001));
        // A catalogue skin that is not in My Skins hides the bottom bar.
        assertEquals(8, detail.findViewById(R.id.bot).getVisibility());
        shadowOf(detail).clickMenuItem(R.id.bookmark);
        assertTrue(shadowOf(detail).getResultIntent().getIntExtra("refresh", 0) > 0);
        Robolectric.buildActivity(Bookmark.class).setup();
        // Bookmark loads its rows in the background. The saved row keeps the name "Gold" and the
        // coin 5 from the intent.
        await(() -> Bookmark.list.size() == 1);
        assertEquals("Gold", Bookmark.list.get(0).getName());
        assertEquals(5, Bookmark.list.get(0).getCoin());
        // The bookmark item toggles: a second click removes the row again.
        shadowOf(detail).clickMenuItem(R.id.bookmark);
        assertEquals(0, new BookmarkModel().find(null, null, null, null).getCount());

        // Buying shows a confirmation dialog; idle lets it appear before confirm presses it.
        detail.findViewById(R.id.action_buy).performClick();
        idle();
        confirm();
        // The bought skin is stored under its post id 7001, and the screen switches to the owned
        // layout.
        assertEquals(1, new MySkinModel().find("id_post = ?", new String[]{"7001"}, null, null).getCount());
        assertEquals(0, detail.findViewById(R.id.bot).getVisibility());
        assertEquals(8, detail.findViewById(R.id.action_buy).getVisibility());
    }

    /** Opens the editor that detail's edit started and picks a save entry: 0 upload, 1 save. */
    static EditorActivity saveInEditor(Activity detail, int which) {
        // The editor is built from the intent that Detail3D.edit started, so the caller must have
        // called edit first.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        idle();
        editor.findViewById(R.id.button_save).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        idle();
        return editor;
    }

    @Test
    public void editingASkinBoughtFromAListUpdatesItsMySkinsRow() throws Exception {
        MySkinModel model = new MySkinModel();
        // The skin is already in My Skins under 7010, so the save must update that row rather than
        // add a second one.
        addMySkin(model, "Gold", 7010);
        Detail3D detail = open(catalogueSkin(skin(32), 7010));
        detail.edit(null);
        saveInEditor(detail, 1);
        Cursor rows = model.find("id_post = ?", new String[]{"7010"}, null, null);
        assertEquals(1, rows.getCount());
        // The screen's image field takes the saved value, so Detail3D shows the edited skin.
        assertEquals(rows.getString(rows.getColumnIndex("url")), detail.image);
    }

    @Test
    public void signedInUserUploadsASavedSkinAndItShowsOnTheProfile() throws Exception {
        // The signed-in account is an ItemList in InitClass.account. Its uid "uDetail" is where
        // the upload is filed and what the profile reads.
        ItemList account = new ItemList();
        account.setUid("uDetail");
        account.setName("Ann");
        InitClass.account.add(account);
        addMySkin(new MySkinModel(), "Gold", 7011);
        Detail3D detail = open(catalogueSkin(skin(64), 7011));
        detail.edit(null);
        EditorActivity editor = saveInEditor(detail, 0);
        assertEquals(editor.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(editor, ProfileActivity.class).putExtra("uid", "uDetail")).setup().get();
        RecyclerView grid = (RecyclerView) profile.findViewById(R.id.recycler);
        // The profile's grid fills asynchronously; one child means the upload is the only skin
        // there.
        await(() -> grid.getChildCount() == 1);
        assertEquals("Gold", ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void playAsksPermissionThenWritesSkinAndOptionsAndOpensTheGameOrItsStorePage() throws Exception {
        Detail3D detail = open(catalogueSkin(skin(64), 7002).putExtra("type", 1));
        // The game's folder on external storage, where play writes custom.png and options.txt.
        File game = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftpe");
        // Without the storage permission, play only requests it, so nothing is written yet.
        detail.play(null);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(new File(game, "custom.png").exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Feeding the grant back through onRequestPermissionsResult lets the write go ahead.
        detail.onRequestPermissionsResult(shadowOf(detail).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Bitmap written = BitmapFactory.decodeFile(new File(game, "custom.png").getPath());
        // The green head front at (10, 10) shows that the skin's own pixels were written.
        assertEquals(Color.GREEN, written.getPixel(10, 10));
        assertTrue(new String(Files.readAllBytes(new File(game, "options.txt").toPath()), "UTF-8").contains("Standard_Custom"));
        Intent started = shadowOf(detail).getNextStartedActivity();
        // No launcher entry for the game is registered here, so the screen opens the game's market
        // page.
        assertEquals(Uri.parse("market://details?id=com.mojang.minecraftpe"), started.getData());
    }

    /** The bitmap a Detail page shows: 0 front, 1 back, 2 left, 3 right. */
    static Bitmap page(Detail d, int position) {
        ((ViewPagerMod) d.findViewById(R.id.pager)).setCurrentItem(position, false);
        idle();
        for (Fragment f : d.getSupportFragmentManager().getFragments())
            if (f.getArguments().getInt(ViewPagerTabDetail.ARG_INITIAL_POSITION) == position)
                return ((BitmapDrawable) ((ImageView) f.getView().findViewById(R.id.AlteredImageView)).getDrawable()).getBitmap();
        // Returns null when no fragment matches that page.
        return null;
    }

    @Test
    public void flatViewsOf64x64And64x32Skins() throws Exception {
        for (int height : new int[]{64, 32}) {
            Detail3D detail = open(catalogueSkin(skin(height), 7003));
            // flat_views hands the bitmap over through the static Detail.bitmap, not the intent,
            // and its height follows the source skin, 64 or 32.
            shadowOf(detail).clickMenuItem(R.id.flat_views);
            Intent intent = shadowOf(detail).getNextStartedActivity();
            assertEquals(Detail.class.getName(), intent.getComponent().getClassName());
            assertEquals(height, Detail.bitmap.getHeight());
            Detail flat = Robolectric.buildActivity(Detail.class, intent).setup().get();
            idle();
            // every side is shown (the host's legacy canvas draws cut-out faces wrongly, so their
            // pixels are not compared)
            for (int i = 0; i < 4; i++) {
                Bitmap shown = page(flat, i);
                // 900 x 1620 is 20 x 36 skin pixels at 45 screen pixels each: a 16 x 32 figure
                // plus a 2-pixel border on every side.
                assertEquals(900, shown.getWidth());
                assertEquals(1620, shown.getHeight());
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backViewOf64x64SkinShowsTheBodysBackAndTheFeet() throws Exception {
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.TRANSPARENT);
        // Grey fills the head, body and limb rows. The blue 8x12 block at x 32..39, y 20..31 is
        // the body's back, and the yellow 4x12 block at x 28..31 sits beside it.
        for (int[] r : new int[][]{{0, 0, 32, 16, Color.GRAY}, {0, 16, 56, 16, Color.GRAY}, {16, 48, 32, 16, Color.GRAY},
                {32, 20, 8, 12, Color.BLUE}, {28, 20, 4, 12, Color.YELLOW}})
            for (int x = r[0]; x < r[0] + r[2]; x++)
                for (int y = r[1]; y < r[1] + r[3]; y++) b.setPixel(x, y, r[4]);
        // Detail reads the static bitmap set here, so the intent needs no image extra.
        Detail.bitmap = b;
        Detail flat = Robolectric.buildActivity(Detail.class, new Intent().putExtra("name", "Gold")).setup().get();
        idle();
        // 45 screen pixels a skin pixel, past a 2-pixel border
        Bitmap back = page(flat, 1);
        // Figure pixel (5, 14) lies on the body: x (2 + 5) * 45 = 315 and y (2 + 14) * 45 = 720
        // must show the blue back, not the yellow side.
        assertEquals(Color.BLUE, back.getPixel((2 + 5) * 45, (2 + 14) * 45));
        // Row 31 is the figure's last row, the feet, which take the grey of the leg texture.
        assertEquals(Color.GRAY, back.getPixel((2 + 5) * 45, (2 + 31) * 45));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deepLinkOpensSkinAndEditorSaveThereIsSafe() throws Exception {
        // Creating and destroying one Detail3D first checks that getInstance is cleared on
        // destroy, so the deep-link screen starts with no live Detail3D.
        Robolectric.buildActivity(Detail3D.class, catalogueSkin(skin(64), 1)).setup().destroy();
        assertNull(Detail3D.getInstance());
        addMySkin(new MySkinModel(), "Linked", 8001);
        // The link's fields are joined with "____". The Base64 image loses its line breaks to fit
        // in the URI, and 8001 matches the My Skins row added above.
        String link = "mcskins://skin/x____" + skin(64).replace("\n", "") + "____Linked____0____0____8001____0";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The manifest routes an ACTION_VIEW of an mcskins link to Detail3DDeepLink.
        assertEquals(Detail3DDeepLink.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        Detail3DDeepLink detail = Robolectric.buildActivity(Detail3DDeepLink.class, view).setup().get();
        assertEquals("Linked", title(detail));
        // The linked skin's post id is in My Skins, so the bottom bar shows.
        assertEquals(0, detail.findViewById(R.id.bot).getVisibility());

        detail.edit(null);
        EditorActivity editor = saveInEditor(detail, 1);
        // Saving from an editor opened over a deep link gives the saved_skin toast and keeps
        // exactly one row for 8001.
        assertEquals(editor.getString(R.string.saved_skin), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new MySkinModel().find("id_post = ?", new String[]{"8001"}, null, null).getCount());

        Detail3DDeepLink bad = Robolectric.buildActivity(Detail3DDeepLink.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mcskins://skin/nothing"))).setup().get();
        // A link without the expected parts finishes the screen instead of showing a skin.
        assertTrue(bad.isFinishing());
        // A refused link must not show the title left by the earlier deep-link screen.
        assertNotEquals("Linked", title(bad));
        // no data, a part that is no number, an image that is no picture or is cut short
        for (String d : new String[]{null, link.replace("Linked____0", "Linked____y"),
                "mcskins://skin/x____abcd____N____0____0____1____0", "mcskins://skin/x____a____N____0____0____1____0"})
            assertTrue(d, Robolectric.buildActivity(Detail3DDeepLink.class,
                    new Intent(Intent.ACTION_VIEW, d == null ? null : Uri.parse(d))).setup().get().isFinishing());
    }
}
