/*
 * Robolectric tests of EditorActivity: drawing tools, views, layers, import, save and exports,
 * cloud upload, the 3D preview and back handling. start builds the intent Detail3D.edit sends and
 * keeps the activity and its MECharacterView in act and view. Every later helper works on these
 * two fields, so start must come first. at assumes the view centres a w x h character layout and
 * scales it to 90 % of a fit, so tap and drawn address character pixels rather than screen points.
 * px reads the resulting skin texture, and drawn records what the view paints through an
 * overriding Canvas.
 */
package com.velromex.minecraft.skins;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velromex.minecraft.skins.database.MySkinModel;
import com.velromex.minecraft.skins.edit.view.MECharacterView;
import com.velromex.minecraft.skins.edit.view.SettingCharacter;
import com.velromex.minecraft.skins.edit.view.SettingCharacter2;
import com.velromex.minecraft.skins.minecraftskinrender.SkinGLSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {
    /**
     * BLUE is the editor's starting paint colour: the pencil and bucket give it before any colour
     * is picked.
     */
    static final int GRAY = 0xFF808080, RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF3498DB;
    EditorActivity act;
    MECharacterView view;
    /**
     * at multiplies its scale by zoom, which must match the zoom buttons: 1.25 after one zoom-in.
     */
    float zoom = 1;

    @Before
    public void reset() {
        // Resetting the in-memory Firebase database and emptying the account list keeps uploads
        // and sign-ins from leaking between tests.
        FirebaseDatabase.reset();
        InitClass.account.clear();
    }

    /** Base layers grey; on 64x64 red pixels on the jacket, hat, sleeve and pants fronts. */
    static Bitmap skin(int h, int color, boolean full) {
        Bitmap b = Bitmap.createBitmap(64, h, Bitmap.Config.ARGB_8888);
        fill(b, 0, 0, 32, 16, color);
        // With full false, the body, arm and leg rows (y 16..31) stay transparent, which the
        // upload check refuses.
        if (full) fill(b, 0, 16, 56, 16, color);
        if (h == 64 && full) {
            // The lower quarter, x 16..47 at y 48..63, exists only on 64x64 skins.
            fill(b, 16, 48, 32, 16, color);
            // Each red point sits on an overlay that is otherwise transparent. Erasing it
            // therefore reads back 0, and painting near it shows whether the overlay or the base
            // took the paint.
            for (int[] p : new int[][]{{21, 37}, {41, 9}, {45, 37}, {5, 37}}) b.setPixel(p[0], p[1], RED);
        }
        return b;
    }

    static void fill(Bitmap b, int x, int y, int w, int h, int color) {
        for (int i = x; i < x + w; i++) for (int j = y; j < y + h; j++) b.setPixel(i, j, color);
    }

    static byte[] png(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The extras Detail3D.edit sends. */
    void start(Bitmap skin, int type, String upload) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .putExtra("skin_edit", Base64.encodeToString(png(skin), Base64.DEFAULT))
                .putExtra("name", "Test").putExtra("id", 90007L).putExtra("type", type).putExtra("sex", "Male");
        // enable_upload is added only when given; uploadToCloud leaves it out to reach the
        // error_edit_upload case.
        if (upload != null) i.putExtra("enable_upload", upload);
        act = Robolectric.buildActivity(EditorActivity.class, i).setup().get();
        idle();
        // view is read after idle so the layout has its size, which at needs.
        view = act.meCharacterView;
    }

    void idle() {
        shadowOf(getMainLooper()).idle();
    }

    void click(int id) {
        act.findViewById(id).performClick();
        idle();
    }

    /** Where the point (lx, ly) of a w x h character layout, in character pixels, is on the view. */
    float[] at(int w, int h, float lx, float ly) {
        // For a 540 x 960 view and the 16 x 32 layout, min(33.75, 30) * 0.9 gives 27 screen pixels
        // per character pixel. The 432 x 864 figure is centred, so lx 8.5 lands at 54 + 229.5 =
        // 283.5.
        float s = Math.min(view.getWidth() / (float) w, view.getHeight() / (float) h) * 0.9f * zoom;
        return new float[]{(view.getWidth() - w * s) / 2 + lx * s, (view.getHeight() - h * s) / 2 + ly * s};
    }

    void tap(int w, int h, float lx, float ly) {
        float[] p = at(w, h, lx, ly);
        // A down and an up at the same point make one tap, which the selected tool acts on.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p[0], p[1], 0));
    }

    /** The colour of the last rectangle the view draws over that point, 0 for none. */
    int drawn(int w, int h, float lx, float ly) {
        final float[] p = at(w, h, lx, ly);
        final int[] color = {0};
        // The override sees every drawRect call. Later rectangles overwrite color, so the topmost
        // one at the point wins, and other draw calls do not count.
        view.draw(new Canvas() {
            @Override
            public void drawRect(float l, float t, float r, float b, Paint paint) {
                if (l <= p[0] && p[0] < r && t <= p[1] && p[1] < b) color[0] = paint.getColor();
            }
        });
        return color[0];
    }

    int px(int x, int y) {
        return view.getCharacter().getBitmap(true, true, true, true).getPixel(x, y);
    }

    AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Opens the list dialog of a button and picks a row. */
    void choose(int button, int row) {
        click(button);
        // The row position picks the list entry; idle runs what the choice posts.
        dialog().getListView().performItemClick(null, row, row);
        idle();
    }

    /**
     * Walks the tree depth first, parents before children, adding every view of the type.
     */
    static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    @Test
    public void pencilEraserBucketAndUndo() {
        start(skin(64, GRAY, true), 0, null);
        click(R.id.button_pencil);
        // In the front view, layout (8, 14) is on the body front: x 8 - 4 + 20 = 24 and y 14 - 8 +
        // 20 = 26, so texture (24, 26).
        tap(16, 32, 8.5f, 14.5f);
        assertEquals(BLUE, px(24, 26));
        assertEquals(BLUE, drawn(16, 32, 8.5f, 14.5f));
        // The red jacket pixel (21, 37) is drawn over body front (21, 21) at layout (5, 9).
        assertEquals(RED, drawn(16, 32, 5.5f, 9.5f));
        // getBack turns true after an edit and false after a save. previewHelpAndBack shows that a
        // back press then asks before leaving.
        assertTrue(view.getBack());
        click(R.id.button_eraser);
        // The eraser clears the topmost pixel first: the jacket pixel (21, 37) goes while base
        // (21, 21) stays grey, and a second tap clears the base.
        tap(16, 32, 5.5f, 9.5f);
        assertEquals(0, px(21, 37));
        assertEquals(GRAY, px(21, 21));
        tap(16, 32, 5.5f, 9.5f);
        assertEquals(0, px(21, 21));
        // the bucket fills the whole face, not only the cleared pixel tapped
        click(R.id.button_bucket);
        // The bucket fills the whole body front face, x 20..27 and y 20..31, including (27, 31),
        // but not the body side at (19, 21).
        tap(16, 32, 5.5f, 9.5f);
        assertEquals(BLUE, px(21, 21));
        assertEquals(BLUE, px(27, 31));
        assertEquals(GRAY, px(19, 21));
        // Each undo reverts one action, in the order bucket, second erase, first erase, then
        // pencil; after four the history is empty.
        click(R.id.button_undo);
        assertEquals(0, px(21, 21));
        assertEquals(GRAY, px(27, 31));
        click(R.id.button_undo);
        assertEquals(GRAY, px(21, 21));
        assertEquals(0, px(21, 37));
        click(R.id.button_undo);
        click(R.id.button_undo);
        assertEquals(GRAY, px(24, 26));
        assertTrue(view.getHistory().isEmpty());
    }

    @Test
    public void dropperAndColourDialog() {
        start(skin(64, GRAY, true), 0, null);
        click(R.id.button_dropper);
        // The dropper takes the colour drawn on top, the red jacket pixel, not the grey base under
        // it.
        tap(16, 32, 5.5f, 9.5f);
        assertEquals(RED, view.getCurrentColor());
        assertEquals(RED, ((ColorDrawable) act.findViewById(R.id.button_color_picker).getBackground()).getColor());
        click(R.id.button_color_picker);
        AlertDialog d = dialog();
        // Progress 120 on the first SeekBar yields GREEN once OK is pressed, and the colour is
        // also kept in the session under "dropper".
        find(d.getWindow().getDecorView(), SeekBar.class, new ArrayList<SeekBar>()).get(0).setProgress(120);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(GREEN, view.getCurrentColor());
        assertEquals(GREEN, InitClass.session.getInt("dropper"));
        tap(16, 32, 8.5f, 14.5f);
        assertEquals(GREEN, px(24, 26));
    }

    @Test
    public void zoomInAndOut() {
        start(skin(64, GRAY, true), 0, null);
        click(R.id.button_pencil);
        click(R.id.button_zoom_in);
        // With zoom 1.25, at hits layout (2, 10) on the right arm front: x 44 + 2 = 46 and y 20 +
        // 2 = 22.
        zoom = 1.25f;
        tap(16, 32, 2.5f, 10.5f);
        assertEquals(BLUE, px(46, 22));
        click(R.id.button_zoom_out);
        // Back at zoom 1, layout (2, 11) lands one texture row lower, at (46, 23).
        zoom = 1;
        tap(16, 32, 2.5f, 11.5f);
        assertEquals(BLUE, px(46, 23));
    }

    @Test
    public void eachViewPaintsItsFaces() {
        start(skin(64, GRAY, true), 0, null);
        click(R.id.button_pencil);
        // view: layout size, touched point, texture pixel of the face drawn there
        int[][] cases = {{16, 32, 8, 14, 24, 26}, {8, 32, 4, 14, 42, 26}, {16, 32, 8, 14, 36, 26},
                {8, 32, 4, 14, 42, 58}, {16, 8, 8, 4, 12, 4}, {16, 8, 5, 4, 9, 18}};
        for (int v = 0; v < 6; v++) {
            int[] c = cases[v];
            choose(R.id.button_rotate, v);
            tap(c[0], c[1], c[2] + .5f, c[3] + .5f);
            assertEquals("view " + v, BLUE, px(c[4], c[5]));
        }
    }

    @Test
    public void hiddenPartsAndLayers() {
        start(skin(64, GRAY, true), 0, null);
        assertEquals(GRAY, drawn(16, 32, 2.5f, 14.5f));
        // Viewer row 2 hides only the right arm, so its place at (2.5, 14.5) draws nothing while
        // the left arm at (14.5, 14.5) still draws.
        choose(R.id.button_viewer, 2);
        assertFalse(view.isShowRArm());
        assertTrue(view.isShowLArm());
        assertEquals(0, drawn(16, 32, 2.5f, 14.5f));
        assertEquals(GRAY, drawn(16, 32, 14.5f, 14.5f));
        choose(R.id.button_viewer, 4);
        assertFalse(view.isShowRLeg());
        assertTrue(view.isShowLLeg());
        click(R.id.button_pencil);
        // With the right arm hidden, the side view's tap at (4.5, 14.5) reaches the body side (18,
        // 26) instead of the arm (42, 26).
        choose(R.id.button_rotate, 1);
        tap(8, 32, 4.5f, 14.5f);
        assertEquals(GRAY, px(42, 26));
        assertEquals(BLUE, px(18, 26));
        choose(R.id.button_rotate, 0);
        // layer pixel, the base pixel under it, and where both are drawn in the front view
        int[][] layers = {{41, 9, 9, 9, 5, 1}, {21, 37, 21, 21, 5, 9}, {45, 37, 45, 21, 1, 9}, {5, 37, 5, 21, 5, 21}};
        int[] buttons = {R.id.button_hat, R.id.button_jacket, R.id.button_arm, R.id.button_leg};
        // The layer buttons turn all four overlays off, and viewer rows 2 and 4 chosen again show
        // the right arm and leg. The pencil then reaches the base while the red overlay pixel
        // stays.
        for (int b : buttons) click(b);
        assertFalse(view.getShowHat() || view.getShowJacket() || view.getShowArm() || view.getShowLeg());
        choose(R.id.button_viewer, 2);
        choose(R.id.button_viewer, 4);
        for (int[] l : layers) {
            tap(16, 32, l[4] + .5f, l[5] + .5f);
            assertEquals(RED, px(l[0], l[1]));
            assertEquals(BLUE, px(l[2], l[3]));
        }
        // Turning the layers back on makes the eraser clear the overlay pixel first, leaving the
        // painted base blue.
        for (int b : buttons) click(b);
        click(R.id.button_eraser);
        for (int[] l : layers) {
            tap(16, 32, l[4] + .5f, l[5] + .5f);
            assertEquals(0, px(l[0], l[1]));
            assertEquals(BLUE, px(l[2], l[3]));
        }
    }

    void pick(Bitmap b) {
        pick(png(b));
    }

    void pick(byte[] file) {
        click(R.id.button_new);
        ShadowActivity.IntentForResult chooser = shadowOf(act).getNextStartedActivityForResult();
        // Naming the URI after the byte count keeps picks of files with different sizes apart in
        // the shadow resolver.
        Uri uri = Uri.parse("content://files/skin" + file.length + ".png");
        shadowOf(act.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(file));
        // The chooser's result is replayed with the URI, as a file picker would return it.
        shadowOf(act).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void importPng() {
        start(skin(64, GRAY, true), 0, null);
        // A 64 x 32 file switches the character to height 32.
        pick(skin(32, GREEN, true));
        assertEquals(32, view.getCharacter().getHeightSkin());
        assertEquals(GREEN, px(24, 26));
        pick(skin(64, RED, true));
        assertEquals(64, view.getCharacter().getHeightSkin());
        assertEquals(RED, px(24, 26));
        // Bytes that are no image and, below, a 50 x 50 bitmap both give the "Error!" toast and
        // leave the current skin unchanged.
        pick("no image".getBytes());
        assertEquals("Error!", ShadowToast.getTextOfLatestToast());
        assertEquals(RED, px(24, 26));
        pick(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        assertEquals("Error!", ShadowToast.getTextOfLatestToast());
        assertEquals(RED, px(24, 26));
    }

    @Test
    public void saveAndExports() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A launcher entry for the game package is registered so the export starts the game
        // itself.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.mojang.minecraftpe");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.mojang.minecraftpe";
        info.activityInfo.name = "com.mojang.minecraftpe.MainActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch, info);
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), Detail3D.class).putExtra("name", "Test")
                .putExtra("image", Base64.encodeToString(png(skin(64, GRAY, true)), Base64.DEFAULT)).putExtra("id", 90007L);
        // The editor is opened through Detail3D.edit, so the save can also be checked from the
        // detail screen.
        Detail3D detail = Robolectric.buildActivity(Detail3D.class, detailIntent).setup().get();
        detail.edit(null);
        Intent editIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        act = Robolectric.buildActivity(EditorActivity.class, editIntent).setup().get();
        idle();
        view = act.meCharacterView;
        click(R.id.button_pencil);
        tap(16, 32, 8.5f, 14.5f);
        // Save row 1 stores the skin as a Base64 PNG in My Skins under 90007, the id from the
        // detail intent.
        choose(R.id.button_save, 1);
        Cursor c = new MySkinModel().find("id_post = ?", new String[]{"90007"}, null, null);
        assertEquals(1, c.getCount());
        byte[] saved = Base64.decode(c.getString(c.getColumnIndex("url")), Base64.DEFAULT);
        assertEquals(BLUE, BitmapFactory.decodeByteArray(saved, 0, saved.length).getPixel(24, 26));
        assertFalse(view.getBack());
        // The second tap paints (25, 26); the second save then updates the same row, the detail
        // screen's image and its refresh result.
        tap(16, 32, 9.5f, 14.5f);
        choose(R.id.button_save, 1);
        c = new MySkinModel().find("id_post = ?", new String[]{"90007"}, null, null);
        assertEquals(c.getString(c.getColumnIndex("url")), detail.image);
        assertTrue(shadowOf(detail).getResultIntent().getIntExtra("refresh", 0) > 0);

        // Row 2 writes custom.png and options.txt into the game folder and starts the game
        // package.
        choose(R.id.button_save, 2);
        File game = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftpe");
        assertEquals(BLUE, BitmapFactory.decodeFile(new File(game, "custom.png").getPath()).getPixel(25, 26));
        assertTrue(new File(game, "options.txt").exists());
        assertEquals("com.mojang.minecraftpe", shadowOf(act).getNextStartedActivity().getPackage());

        File download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Creating Downloads leaves the export as the only file in it.
        download.mkdirs();
        // Row 3 writes a Skin_Output file to Downloads.
        choose(R.id.button_save, 3);
        File[] out = download.listFiles();
        assertEquals(1, out.length);
        assertTrue(out[0].getName().startsWith("Skin_Output"));
        assertEquals(BLUE, BitmapFactory.decodeFile(out[0].getPath()).getPixel(25, 26));
    }

    @Test
    public void skinCopiesKeepTheirPixelsAndCompareEveryPart() {
        // skins that differ only in a right sleeve or right pants pixel are not the same
        for (int[] p : new int[][]{{45, 40}, {5, 40}}) {
            // (45, 40) lies in the sleeve rows and (5, 40) in the pants rows of a 64 x 64 skin.
            Bitmap other = skin(64, GRAY, true);
            other.setPixel(p[0], p[1], BLUE);
            assertFalse(new SettingCharacter(skin(64, GRAY, true), "Player", 1).equalsSkin(new SettingCharacter(other, "Player", 1)));
        }
        // a copy kept from an earlier call does not change with a later one
        SettingCharacter c = new SettingCharacter(skin(64, GRAY, true), "Player", 1);
        // The first copy is thrown away and the second kept, so a copy must stay fixed even after
        // an earlier copy was made.
        c.getSkinCopy();
        SettingCharacter kept = c.getSkinCopy();
        // Painting one hat pixel must leave the kept copy different from a fresh one;
        // SettingCharacter2 is held to the same rule below.
        c.setHatBottom(0, 0, RED, false);
        assertFalse(kept.equalsSkin(c.getSkinCopy()));
        SettingCharacter2 c2 = new SettingCharacter2(skin(64, GRAY, true), "Player");
        c2.getSkinCopy();
        SettingCharacter2 kept2 = c2.getSkinCopy();
        c2.setHatBottom(0, 0, RED, false);
        assertFalse(kept2.equalsSkin(c2.getSkinCopy()));
    }

    Map<String, Object> uploads() {
        final Object[] value = new Object[1];
        // Reads user_skins/uEditor once. The listener runs when the looper is idled, so value
        // stays null if nothing was stored.
        FirebaseDatabase.getInstance().getReference().child("user_skins").child("uEditor")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    public void onDataChange(DataSnapshot s) {
                        value[0] = s.getValue();
                    }

                    public void onCancelled(DatabaseError e) {
                    }
                });
        idle();
        // The node is read as a map from skin key to that skin's fields.
        return (Map<String, Object>) value[0];
    }

    @Test
    public void uploadToCloud() {
        start(skin(64, GRAY, true), 1, "1");
        choose(R.id.button_save, 0);
        // With no account, the upload stops at error_login.
        assertEquals(act.getString(R.string.error_login), ShadowToast.getTextOfLatestToast());
        ItemList account = new ItemList();
        account.setUid("uEditor");
        account.setName("Ann");
        InitClass.account.add(account);
        // Without enable_upload, a signed-in user gets error_edit_upload.
        start(skin(64, GRAY, true), 1, null);
        choose(R.id.button_save, 0);
        assertEquals(act.getString(R.string.error_edit_upload), ShadowToast.getTextOfLatestToast());
        // A skin with transparent body rows is refused with error_transparent.
        start(skin(64, GRAY, false), 1, "1");
        choose(R.id.button_save, 0);
        assertEquals(act.getString(R.string.error_transparent), ShadowToast.getTextOfLatestToast());
        start(skin(64, GRAY, true), 1, "1");
        choose(R.id.button_save, 0);
        assertEquals(act.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        // The first upload creates one entry under the uid.
        assertEquals(1, uploads().size());
        click(R.id.button_pencil);
        tap(16, 32, 8.5f, 14.5f);
        // Uploading again after an edit replaces that entry. It stays one entry, now with the blue
        // pixel and the name "Test" from the intent.
        choose(R.id.button_save, 0);
        Map<String, Object> skins = uploads();
        assertEquals(1, skins.size());
        Map<String, Object> skin = (Map<String, Object>) skins.values().iterator().next();
        byte[] image = Base64.decode((String) skin.get("image"), Base64.DEFAULT);
        assertEquals(BLUE, BitmapFactory.decodeByteArray(image, 0, image.length).getPixel(24, 26));
        assertEquals("Test", skin.get("name"));
    }

    @Test
    public void previewHelpAndBack() {
        start(skin(64, GRAY, true), 0, null);
        // The 3D preview is a dialog holding one SkinGLSurfaceView.
        click(R.id.view_3d);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertEquals(1, find(preview.getWindow().getDecorView(), SkinGLSurfaceView.class, new ArrayList<SkinGLSurfaceView>()).size());
        preview.dismiss();
        click(R.id.button_help);
        assertTrue(((ViewGroup) dialog().findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0) instanceof ScrollView);
        dialog().dismiss();
        // With no edits, back leaves at once.
        act.onBackPressed();
        assertTrue(act.isFinishing());
        start(skin(64, GRAY, true), 0, null);
        click(R.id.button_pencil);
        tap(16, 32, 8.5f, 14.5f);
        // After an edit, back shows a dialog instead of leaving, and its positive button then
        // leaves.
        act.onBackPressed();
        idle();
        assertFalse(act.isFinishing());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(act.isFinishing());
    }
}
