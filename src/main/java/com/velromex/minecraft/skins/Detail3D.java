/*
 * Shows a skin from the Base64 "image" extra on an OpenGL view, using the slim or classic model
 * according to SkinRender.isSteveSkin. showSkin refreshes the title, the bookmark and ownership
 * state read from BookmarkModel and MySkinModel, the model and the texture, and then the result.
 * Every later change (moving through the list, bookmarking, buying, reloading the skin) calls
 * updateResult again, so the result always describes the latest state. Saving writes custom.png
 * and an options file into the Minecraft folder before starting the game. Sharing captures the
 * rendered view to a PNG. The static inst lets list screens reach the open instance to call
 * loadNextDone or reset ended.
 */
package com.velromex.minecraft.skins;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.velromex.minecraft.skins.database.BookmarkModel;
import com.velromex.minecraft.skins.database.MySkinModel;
import com.velromex.minecraft.skins.lib.GetTheme;
import com.velromex.minecraft.skins.lib.TextViewWithFont;
import com.velromex.minecraft.skins.minecraftskinrender.MinecraftCharacter;
import com.velromex.minecraft.skins.minecraftskinrender.MinecraftSkinRenderer;
import com.velromex.minecraft.skins.minecraftskinrender.SkinGLSurfaceView;
import com.velromex.minecraft.skins.minecraftskinrender.SkinRender;
import com.velromex.minecraft.skins.utils.MinecraftUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Shows a skin picked from a list in 3D. Next and previous walk through the list of the screen
 * named by "class_name"; at the end of its loaded list that screen's display() is asked for the
 * next page. The result carries "position" (where the list scrolls to) and "refresh" (bookmarks
 * or saved skins changed).
 */
public class Detail3D extends AppCompatAdsActivity {

    /**
     * Each request code is also the permission request code, so onRequestPermissionsResult knows
     * which action to run once access is granted.
     */
    private static final int REQUEST_CODE_SAVE = 2;
    private static final int REQUEST_CODE_SHARE = 4;
    private MinecraftSkinRenderer mRenderer;
    private SkinGLSurfaceView mGLSurfaceView;
    /**
     * The post id, or for a skin that has none, the id of its local row (see idPost).
     */
    private long id;
    /**
     * Nonzero only for a skin without a post id, in which case it equals id. showDialogDelete uses
     * it to choose between deleting by row id and deleting by id_post.
     */
    private long idPost;
    /**
     * type 0 marks a list skin that can be bookmarked; a type above 0 hides the bookmark and shows
     * delete, and type 1 also shows the bottom bar. bookmarked is the count of bookmark rows found
     * for id, so any nonzero value means the skin is bookmarked.
     */
    private int coin, type, bookmarked;
    private BookmarkModel bookmarkModel;
    private MySkinModel mySkinModel;
    public String image;
    private LinearLayout bot;
    /**
     * The model the renderer currently draws, so showSkin rebuilds the character only when a skin
     * needs the other model.
     */
    private boolean slimModel;
    private TextViewWithFont buy;
    private TextViewWithFont mTitle;
    private String name;
    private String className;
    /**
     * Index of the shown skin in getList(), returned in the result so the list can scroll back to
     * it.
     */
    private int position;
    private Menu menu;
    /**
     * Incremented on every bookmark, purchase or reload, and sent as "refresh" so a nonzero value
     * tells the list screen to reload.
     */
    private int countRefresh;
    /**
     * True while a next page asked of the list screen is on its way. The screen sets it back to
     * false when the page came back empty; loadNextDone does when the page arrived.
     */
    public boolean ended;
    /**
     * The most recently created instance, which the list screens reach through getInstance.
     */
    private static Detail3D inst;

    public static Detail3D getInstance() {
        return inst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so getInstance returns this screen from the very start of
        // its creation.
        inst = this;
        super.onCreate(savedInstanceState);
        setTheme(GetTheme.getThemeNoActionBar(InitClass.theme));
        setContentView(R.layout.activity_detail_3d);

        NativeExpressAdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Toolbar toolbar = findViewById(R.id.toolbar);
        mTitle = toolbar.findViewById(R.id.title);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // With a translucent status bar the layout draws beneath it, so the toolbar is padded
            // down and made taller by the status bar height. For example, a 72 px status bar and a
            // 168 px action bar give a 240 px toolbar with its content below the first 72 px.
            int statusBarHeight = getStatusBarHeight();
            toolbar.setPadding(0, statusBarHeight, 0, 0);
            TypedValue tv = new TypedValue();
            getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            int height = statusBarHeight + actionBarHeight;
            AppBarLayout appBarLayout = findViewById(R.id.app_bar);
            appBarLayout.setMinimumHeight(height);
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.height = height;
            toolbar.setLayoutParams(layoutParams);
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // The extras are put by ItemAdapter: "id" is the post id when there is one, and "id_post"
        // is sent (equal to "id") only for a skin without one.
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        image = intent.getStringExtra("image");
        className = intent.getStringExtra("class_name");
        position = intent.getIntExtra("position", 0);
        id = intent.getLongExtra("id", 0);
        idPost = intent.getLongExtra("id_post", 0);
        coin = intent.getIntExtra("coin", 0);
        type = intent.getIntExtra("type", 0);
        bookmarkModel = new BookmarkModel();
        mySkinModel = new MySkinModel();

        bot = findViewById(R.id.bot);
        buy = findViewById(R.id.action_buy);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogBuy();
            }
        });

        mGLSurfaceView = findViewById(R.id.skins);
        // Decoded before the renderer is made, so the renderer starts with the model this skin
        // needs.
        Bitmap bitmap = decodeSkin();
        // 8 bits for each colour and for alpha, a 16-bit depth buffer and no stencil, matching the
        // RGBA_8888 format set on the holder below.
        mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        slimModel = !SkinRender.isSteveSkin(bitmap);
        mRenderer = new MinecraftSkinRenderer(this, R.raw.nullchar, slimModel);
        mGLSurfaceView.setRenderer(mRenderer, getResources().getDisplayMetrics().density);
        mGLSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        mGLSurfaceView.setZOrderOnTop(true);
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        mRenderer.mCharacter.setRunning(true);
        showSkin(bitmap);
    }

    private int getStatusBarHeight() {
        int result = 0;
        // The system status_bar_height dimension; when the identifier is not found the height
        // stays 0 and the toolbar gets no padding.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * The skin in image as it is stored.
     */
    private Bitmap decodeImage() {
        byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    /**
     * The skin in image as the renderer takes it: a 64x32 skin is converted to 64x64.
     */
    private Bitmap decodeSkin() {
        Bitmap bitmap = decodeImage();
        // A height of 32 marks the older 64x32 layout, which the renderer does not take directly.
        if (bitmap.getHeight() == 32) {
            bitmap = GetTheme.changeBitmap64(bitmap);
        }
        return bitmap;
    }

    private void showSkin(Bitmap bitmap) {
        mTitle.setText(name);
        // Only a type 0 skin has its bookmark state looked up; for other types the bookmark item
        // is hidden anyway.
        if (type == 0) {
            bookmarked = bookmarkModel.find("id_post = ?", new String[]{String.valueOf(id)}, null, null).getCount();
        }
        // Own skins (type 1) and skins already bought get the bottom bar with edit, play and
        // share; any other skin gets the buy button instead.
        if (type == 1 || mySkinModel.find("id_post = ?", new String[]{String.valueOf(id)}, null, null).getCount() > 0) {
            bot.setVisibility(View.VISIBLE);
            buy.setVisibility(View.GONE);
        } else {
            bot.setVisibility(View.GONE);
            buy.setVisibility(View.VISIBLE);
        }
        // This makes onPrepareOptionsMenu run again, so the bookmark icon and title follow the new
        // bookmarked value.
        supportInvalidateOptionsMenu();
        boolean slim = !SkinRender.isSteveSkin(bitmap);
        if (slim != slimModel) {
            // The renderer draws the model of the skin shown: slim or classic arms.
            slimModel = slim;
            mRenderer.mCharacter = new MinecraftCharacter(slimModel);
            mRenderer.mCharacter.setRunning(true);
        }
        mRenderer.updateTexture(bitmap);
        // Records the new position so the list scrolls to the skin last shown.
        updateResult();
    }

    /**
     * Shows an item of the list, taking its values as ItemAdapter puts them in the extras.
     */
    private void showItem(ItemList item) {
        name = item.getName().trim();
        image = item.getImage();
        // Same rule as for the extras. For example, an item with post id 57 and id 3 gives id 57
        // and idPost 0, while an item with post id 0 and id 3 gives id 3 and idPost 3.
        if (item.getIdPost() != 0) {
            id = item.getIdPost();
            idPost = 0;
        } else {
            id = item.getId();
            idPost = item.getId();
        }
        // type is not changed: every item is treated like the one the screen was opened with.
        coin = item.getCoin();
        showSkin(decodeSkin());
    }

    private void updateResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("position", position);
        resultIntent.putExtra("refresh", countRefresh);
        setResult(Activity.RESULT_OK, resultIntent);
    }

    /**
     * The public list of the screen this skin was opened from, or null for an unknown screen.
     */
    private ArrayList<ItemList> getList() {
        if ("main".equals(className)) {
            return MainActivity.list;
        } else if ("top".equals(className)) {
            return TopActivity.list;
        } else if ("search".equals(className)) {
            return SearchActivity.list;
        } else if ("shuffle".equals(className)) {
            return ShuffleActivity.list;
        } else if ("myskin".equals(className)) {
            return MySkins.list;
        } else if ("bookmark".equals(className)) {
            return Bookmark.list;
        }
        return null;
    }

    public void nextCharacter(View view) {
        ArrayList<ItemList> list = getList();
        // While a requested page is pending, ended blocks further requests, so repeated taps do
        // not ask for the same page twice.
        if (list == null || ended) {
            return;
        }
        if (position + 1 < list.size()) {
            // A null entry stops the step, and the same skin stays shown.
            if (list.get(position + 1) != null) {
                position++;
                showItem(list.get(position));
            }
        } else {
            // Already at the last loaded item.
            loadNext();
        }
    }

    public void prevCharacter(View view) {
        ArrayList<ItemList> list = getList();
        // The size check also covers a list that has shrunk below position since this screen
        // opened.
        if (list != null && position > 0 && position - 1 < list.size() && list.get(position - 1) != null) {
            position--;
            showItem(list.get(position));
        }
    }

    /**
     * Asks the list screen for its next page. Top, search and shuffle answer later through
     * loadNextDone or ended; the other screens read the page from the database at once.
     */
    private void loadNext() {
        if ("top".equals(className) && TopActivity.getInstance() != null) {
            // ended is set before display() is called, so a screen that clears it during that call
            // is not overwritten afterwards.
            ended = true;
            TopActivity.getInstance().display();
        } else if ("search".equals(className) && SearchActivity.getInstance() != null) {
            ended = true;
            SearchActivity.getInstance().display();
        } else if ("shuffle".equals(className) && ShuffleActivity.getInstance() != null) {
            ended = true;
            ShuffleActivity.getInstance().display();
        } else {
            ArrayList<ItemList> list = getList();
            // These screens append synchronously inside display(). Comparing the size before and
            // after shows whether a page arrived; if nothing arrived, the last skin stays shown.
            int size = list.size();
            if ("main".equals(className) && MainActivity.getInstance() != null) {
                MainActivity.getInstance().display();
            } else if ("myskin".equals(className) && MySkins.getInstance() != null) {
                MySkins.getInstance().display();
            } else if ("bookmark".equals(className) && Bookmark.getInstance() != null) {
                Bookmark.getInstance().display();
            }
            if (getList().size() > size) {
                loadNextDone();
            }
        }
    }

    /**
     * The list screen has appended the page asked for by loadNext: goes on to its first skin.
     */
    public void loadNextDone() {
        ended = false;
        ArrayList<ItemList> list = getList();
        // If nothing was appended after all, this only clears ended and the last skin stays shown.
        if (list != null && position + 1 < list.size() && list.get(position + 1) != null) {
            position++;
            showItem(list.get(position));
        }
    }

    /**
     * Decodes image again off the UI thread and hands it to the renderer. Counting it in
     * countRefresh makes the list reload when this screen returns.
     */
    public void loadSkin() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                mRenderer.updateTexture(decodeSkin());
            }
        });
        t.start();
        countRefresh++;
        updateResult();
    }

    public void share(View v) {
        runWithStoragePermission(REQUEST_CODE_SHARE);
    }

    /**
     * Shares or saves the skin (request), first asking for the storage permission where it is
     * asked for at run time and not granted yet.
     */
    private void runWithStoragePermission(int request) {
        // Below Android M the permission is granted at install, so the action runs straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request);
        } else {
            runRequest(request);
        }
    }

    private void runRequest(int request) {
        // Any code other than share means save.
        if (request == REQUEST_CODE_SHARE) {
            shareMineCraft();
        } else {
            saveMineCraft();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // After a grant, the request the user asked for runs; a denial only shows a toast.
        if (requestCode == REQUEST_CODE_SHARE || requestCode == REQUEST_CODE_SAVE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                runRequest(requestCode);
            } else {
                Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void edit(View v) {
        // Edit is offered for a skin saved in My skins (the bottom bar shows): the editor updates
        // its row, and the user may upload it.
        boolean saved = bot.getVisibility() == View.VISIBLE;
        Intent intent = new Intent(this, EditorActivity.class);
        intent.putExtra("skin_edit", image);
        intent.putExtra("name", name);
        intent.putExtra("id", id);
        intent.putExtra("type", saved ? 1 : type);
        // The model currently drawn is passed to the editor as "Female" for slim arms and "Male"
        // for classic arms.
        intent.putExtra("sex", slimModel ? "Female" : "Male");
        if (saved) {
            intent.putExtra("enable_upload", "1");
        }
        startActivityForResult(intent, 1);
    }

    public void play(View v) {
        runWithStoragePermission(REQUEST_CODE_SAVE);
    }

    /**
     * Writes bitmap as the PNG file fileName in the folder path (made when missing), in place of
     * an earlier file of that name. Returns the file, or null when it could not be made.
     */
    private File savePng(Bitmap bitmap, String path, String fileName) throws IOException {
        File myDir = new File(path);
        boolean res = true;
        if (!myDir.exists()) {
            res = myDir.mkdirs();
        }
        if (res) {
            File file = new File(path, fileName);
            // An old file is deleted first because createNewFile returns false when the file
            // already exists, which would make this return null.
            if (file.exists()) {
                res = file.delete();
            }
            if (res && file.createNewFile()) {
                OutputStream fOut = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
                return file;
            }
        }
        return null;
    }

    private void saveMineCraft() {
        // The stored skin is saved as it is, so a 64x32 skin stays 64x32 in custom.png.
        Bitmap bitmap = decodeImage();
        try {
            String path = Environment.getExternalStorageDirectory() + File.separator +
                    "games" + File.separator + "com.mojang" + File.separator + "minecraftpe";
            // The game is stopped and started only when both the PNG and the options file were
            // written.
            if (savePng(bitmap, path, "custom.png") != null && GetTheme.writeOptionsFile(name, slimModel)) {
                try {
                    MinecraftUtils.killMinecraft(this);
                } catch (Exception e) {}
                try {
                    Intent localIntent = getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                    startActivity(localIntent);
                } catch (Exception e) {
                    try {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mojang.minecraftpe")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe")));
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareMineCraft() {
        Toast.makeText(this, "Sharing...", Toast.LENGTH_SHORT).show();
        // The capture arrives later through the callback, so the file is written and the chooser
        // opened there.
        GetTheme.captureBitmap(this, mGLSurfaceView, new GetTheme.BitmapReadyCallbacks() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                try {
                    // Always the same file name at the root of external storage, so each share
                    // overwrites the previous image.
                    File file = savePng(bitmap, Environment.getExternalStorageDirectory().toString(), "temporary_file.png");
                    if (file != null) {
                        String shareBody = "Skins For minecraft editor for Android, click below link to download\n" +
                                "market://details?id=" + getPackageName();
                        Intent localIntent = new Intent();
                        localIntent.setAction(Intent.ACTION_SEND);
                        localIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        localIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        localIntent.setType("image/png");
                        localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(localIntent, "Share Skin"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void openComment(View view) {
    }

    /**
     * Opens the flat views (front, back, left, right) of the skin shown.
     */
    private void openDetail() {
        // Detail reads its skin from this static field rather than from the intent, and takes both
        // sizes, so the unconverted skin is passed.
        Detail.bitmap = decodeImage();
        Intent intent = new Intent(this, Detail.class);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail, menu);
        getMenuInflater().inflate(R.menu.detail_views, menu);
        // Kept for updateMenuTitles, which looks up the bookmark and delete items in it.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after every supportInvalidateOptionsMenu, keeping the items in step with type and
        // bookmarked.
        updateMenuTitles();
        return true;
    }

    private void updateMenuTitles() {
        MenuItem bookmarkItem = menu.findItem(R.id.bookmark);
        MenuItem deleteItem = menu.findItem(R.id.delete);
        // Own skins (type above 0) offer delete but not bookmark; list skins hide delete, and
        // their star shows whether they are bookmarked.
        if (type > 0) {
            bookmarkItem.setVisible(false);
        } else {
            deleteItem.setVisible(false);
            if (bookmarked == 0) {
                bookmarkItem.setIcon(R.drawable.star_white);
                bookmarkItem.setTitle(R.string.addbookmark);
            } else {
                bookmarkItem.setIcon(R.drawable.star_yellow);
                bookmarkItem.setTitle(R.string.removebookmark);
            }
        }
    }

    private void updateBookmarked() {
        // Toggles the state: adding inserts one row keyed by id_post, and removing deletes every
        // row with that id_post.
        if (bookmarked == 0) {
            bookmarked = 1;
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", name);
            contentValues.put("url", image);
            contentValues.put("id_post", id);
            contentValues.put("coin", coin);
            bookmarkModel.insert(contentValues);
            Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT).show();
        } else {
            bookmarked = 0;
            bookmarkModel.delete("id_post = ?", new String[]{String.valueOf(id)});
            Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT).show();
        }
        countRefresh++;
        updateResult();
    }

    /**
     * Records the skin in My skins under its post id and swaps the buy button for the bottom bar.
     * The same MySkinModel lookup in showSkin then keeps the bottom bar shown for this skin.
     */
    private void buySuccess() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id_post", id);
        contentValues.put("name", name);
        contentValues.put("url", image);
        mySkinModel.insert(contentValues);
        bot.setVisibility(View.VISIBLE);
        buy.setVisibility(View.GONE);
        countRefresh++;
        updateResult();
    }

    /**
     * Asks a question (title may be null) with OK, which runs ok, and Cancel.
     */
    private void showDialog(String title, int messageId, DialogInterface.OnClickListener ok) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(getResources().getString(messageId));
        builder.setNegativeButton(android.R.string.ok, ok);
        builder.setPositiveButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private void showDialogBuy() {
        showDialog("Skins: " + name + " - " + coin + " $", R.string.title_buyskin, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                buySuccess();
            }
        });
    }

    private void showDialogDelete() {
        showDialog(null, R.string.question_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With "id_post" sent, id is the row id; otherwise it is the post id.
                if (idPost > 0) {
                    mySkinModel.delete("id = ?", new String[]{String.valueOf(id)});
                } else {
                    mySkinModel.delete("id_post = ?", new String[]{String.valueOf(id)});
                }
                Intent resultIntent = new Intent();
                resultIntent.putExtra("position", position);
                // Deletion is offered only when type is above 0, so "refresh" is nonzero and the
                // list reloads.
                resultIntent.putExtra("refresh", type);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.bookmark) {
            updateBookmarked();
            // Updates the star at once rather than waiting for the menu to be prepared again.
            updateMenuTitles();
        } else if (itemId == R.id.delete) {
            showDialogDelete();
        } else if (itemId == R.id.flat_views) {
            openDetail();
        } else if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Cleared only while it still points here, so a newer instance created first keeps its
        // reference when an older one is destroyed.
        if (inst == this) {
            inst = null;
        }
        super.onDestroy();
    }
}
