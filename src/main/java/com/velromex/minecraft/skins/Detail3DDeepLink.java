/*
 * Shows a skin passed in the launching intent's data string as an animated 3D model, and lets the
 * user bookmark, buy, edit, delete, share, export or picture it. onCreate splits the data string
 * on "____" into image, name, type, coin, id and idPost, and finishes the activity if the data is
 * absent, too short, or fails to parse or decode; later actions read these fields. The base64
 * image becomes a bitmap that feeds the GL renderer. Share, save and gallery actions go through
 * runWithStoragePermission on API 23 and up, and onRequestPermissionsResult resumes the same
 * action by request code. Bookmark and purchase state live in bookmarkModel and mySkinModel, which
 * onCreate queries and the menu and dialogs update.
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
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.velromex.minecraft.skins.database.BookmarkModel;
import com.velromex.minecraft.skins.database.MySkinModel;
import com.velromex.minecraft.skins.lib.GetTheme;
import com.velromex.minecraft.skins.lib.TextViewWithFont;
import com.velromex.minecraft.skins.minecraftskinrender.MinecraftSkinRenderer;
import com.velromex.minecraft.skins.minecraftskinrender.SkinGLSurfaceView;
import com.velromex.minecraft.skins.minecraftskinrender.SkinRender;
import com.velromex.minecraft.skins.utils.MinecraftUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class Detail3DDeepLink extends AppCompatAdsActivity {

    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    /**
     * Request codes passed to runWithStoragePermission and matched again in
     * onRequestPermissionsResult, so the action that asked for permission is the one resumed once
     * it is granted.
     */
    private static final int REQUEST_CODE_SAVE = 2;
    private static final int REQUEST_CODE_GALLERY = 3;
    private static final int REQUEST_CODE_SHARE = 4;
    private MinecraftSkinRenderer mRenderer;
    private SkinGLSurfaceView mGLSurfaceView;
    private long id;
    /**
     * bookmarked is the count of bookmark rows whose id_post equals id; 0 means not bookmarked,
     * and any other value shows the filled star and the remove title.
     */
    private int coin, type, bookmarked;
    private BookmarkModel bookmarkModel;
    /**
     * Base64 skin text taken from the data string; decoded for rendering and export, stored as
     * "url" in bookmark and owned-skin rows, and handed to the editor.
     */
    public String image;
    /**
     * insertGallery reads only the text after the first ";base64," marker in this string.
     */
    public String imageSave;
    private LinearLayout bot;
    private boolean slimModel;
    private TextViewWithFont buy;
    private MySkinModel mySkinModel;
    private TextViewWithFont mTitle;
    private String name;
    private Menu menu;
    private long idPost;
    private int viewed;
    private RelativeLayout rotation;
    private int countRefresh;
    private RelativeLayout move;
    private RelativeLayout run;
    /**
     * Static handle to the most recently created instance, set before super.onCreate; getInstance
     * returns null until the first onCreate runs.
     */
    private static Detail3DDeepLink inst;
    private AdView adView;

    public static Detail3DDeepLink getInstance() {
        return inst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        inst = this;
        super.onCreate(savedInstanceState);
        setTheme(GetTheme.getThemeNoActionBar(InitClass.theme));
        setContentView(R.layout.activity_detail_3d);

        NativeExpressAdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Toolbar toolbar = findViewById(R.id.toolbar);
        mTitle = toolbar.findViewById(R.id.title);

        // On KitKat and up the status bar is translucent, so the toolbar is padded down by the
        // status bar height and grown to status bar plus action bar size, e.g. 24 px + 56 px gives
        // an 80 px toolbar and app bar minimum.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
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
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The built-in title is hidden because mTitle, inside the toolbar layout, shows the
            // skin name instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        String data = getIntent().getDataString();
        if (data == null) { finish(); return; }
        Log.d("intentinetnt", data);
        Log.d("intentintents", "" + data);
        // Index 0 is ignored; indices 1 to 6 are image, name, type, coin, id and idPost. For
        // example "p____<base64>____Steve____0____5____12____0" gives type 0, coin 5, id 12 and
        // idPost 0; parts past index 6 are ignored.
        String [] dt = data.split("____");
        if (dt.length < 7) { finish(); return; }
        Log.d("url", dt[1]);
        Log.d("name", dt[2]);
        Log.d("type", dt[3]);
        Log.d("coint", dt[4]);
        Log.d("id", dt[5]);
        Log.d("idpost", dt[6]);
        bookmarkModel = new BookmarkModel();
        mySkinModel = new MySkinModel();
        image = dt[1];
        name = dt[2];
        // Any non-numeric field ends the activity here, before the bookmark query and the UI use
        // these values.
        try {
            type = Integer.parseInt(dt[3]);
            coin = Integer.parseInt(dt[4]);
            id = Long.parseLong(dt[5]);
            idPost = Long.parseLong(dt[6]);
        } catch (NumberFormatException e) { finish(); return; }
        mTitle.setText(name);

        // The bookmark lookup runs only for type 0; for other types bookmarked stays 0.
        if (type == 0) {
            bookmarked = bookmarkModel.find("id_post = " + id, null, null, null).getCount();
        }
        bot = findViewById(R.id.bot);
        buy = findViewById(R.id.action_buy);
        // The skin counts as owned when an owned-skin row has this id as id_post, or when type is
        // 1; then the bottom action bar shows and the buy button hides, otherwise the buy button
        // opens the purchase dialog.
        if (mySkinModel.find("id_post =" + id, null, null, null).getCount() > 0 || type == 1) {
            bot.setVisibility(View.VISIBLE);
            buy.setVisibility(View.GONE);
        } else {
            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogBuy();
                }
            });
        }

        mGLSurfaceView = findViewById(R.id.skins);
        byte[] decodedString;
        // Invalid base64 throws IllegalArgumentException, and bytes that are not an image make
        // decodeByteArray return null; both end the activity rather than render nothing.
        try { decodedString = Base64.decode(image, Base64.DEFAULT); } catch (IllegalArgumentException e) { finish(); return; }
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        if (bitmap == null) { finish(); return; }
        // Skins 32 pixels high are passed through GetTheme.changeBitmap64 before use; loadSkin
        // applies the same step.
        if (bitmap.getHeight() == 32) {
            bitmap = GetTheme.changeBitmap64(bitmap);
        }
        // Asks for 8 bits per RGBA channel, a 16-bit depth buffer and no stencil; with the
        // RGBA_8888 holder format and setZOrderOnTop the surface draws above the window.
        mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        // slimModel is true when SkinRender.isSteveSkin rejects the bitmap; it picks the
        // renderer's model here and is later written by GetTheme.writeOptionsFile.
        slimModel = !SkinRender.isSteveSkin(bitmap);
        mRenderer = new MinecraftSkinRenderer(this, R.raw.nullchar, slimModel);
        mGLSurfaceView.setRenderer(mRenderer, getResources().getDisplayMetrics().density);
        mGLSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        mGLSurfaceView.setZOrderOnTop(true);
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        // The texture is uploaded only after the renderer exists and is attached to the view.
        mRenderer.mCharacter.setRunning(true);
        mRenderer.updateTexture(bitmap);
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar dimension by name; an identifier of 0 means not
        // found, and the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void nextCharacter(View view) {
    }

    public void prevCharacter(View view) {
    }

    /**
     * Decodes and uploads the skin on a background thread, while the RESULT_OK intent carrying
     * "refresh" = type is set at once, without waiting for that thread.
     */
    public void loadSkin() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                if (bitmap.getHeight() == 32) {
                    bitmap = GetTheme.changeBitmap64(bitmap);
                }
                mRenderer.updateTexture(bitmap);
            }
        });
        t.start();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("refresh", type);
        setResult(Activity.RESULT_OK, resultIntent);
    }

    public void share(View v) {
        // Below API 23 storage access is granted at install time, so sharing runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            runWithStoragePermission(REQUEST_CODE_SHARE);
        } else {
            shareMineCraft();
        }
    }

    /**
     * The request code also picks the action: SHARE shares, SAVE exports, and any other code
     * inserts into the gallery. When permission is missing, only the request is made and the
     * action waits for onRequestPermissionsResult.
     */
    private void runWithStoragePermission(int request) {
        int hasStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request);
        } else if (request == REQUEST_CODE_SHARE) {
            shareMineCraft();
        } else if (request == REQUEST_CODE_SAVE) {
            saveMineCraft();
        } else {
            insertGallery();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each known code resumes its action when the first result is granted, or shows "Failed"
        // when denied; other codes go to the superclass.
        switch (requestCode) {
            case REQUEST_CODE_SHARE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareMineCraft();
                } else {
                    Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_CODE_SAVE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveMineCraft();
                } else {
                    Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_CODE_GALLERY:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    insertGallery();
                } else {
                    Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void insertGallery() {
        // The decoded picture is drawn at the origin of a 360 by 464 canvas, so a larger source is
        // cropped and a smaller one leaves the rest of the canvas blank.
        byte[] decodedString = Base64.decode(imageSave.split(";base64,")[1], Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        Bitmap characterBg = Bitmap.createBitmap(360, 464, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(characterBg);
        canvas.drawBitmap(bitmap, 0, 0, null);
        try {
            String path = Environment.getExternalStorageDirectory().toString();
            OutputStream fOut;
            File myDir = new File(path);
            boolean res = true;
            if (!myDir.exists()) {
                res = myDir.mkdirs();
            }
            if (res) {
                File file = new File(path, name + ".png");
                // The file name comes from the skin name, so the canonical path must stay directly
                // inside the storage root; a name such as "../x" resolves outside and the method
                // returns without writing.
                if (!file.getCanonicalPath().startsWith(myDir.getCanonicalPath() + File.separator)) {
                    return;
                }
                // An existing file is deleted first; if deletion or creation fails, nothing is
                // written and no toast appears.
                if (file.exists()) {
                    res = file.delete();
                }
                if (res && file.createNewFile()) {
                    fOut = new FileOutputStream(file);
                    characterBg.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
                    fOut.flush();
                    fOut.close();
                    // After writing the JPEG at quality 85, a copy is registered with the media
                    // store so it appears in the gallery.
                    MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(),
                            file.getName());
                    Toast.makeText(this, "Images is Saved", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();


        }
    }

    public void edit(View v) {
        Intent intent = new Intent(this, EditorActivity.class);
        intent.putExtra("skin_edit", image);
        intent.putExtra("name", name);
        intent.putExtra("id", id);
        // The editor receives type 1 whenever the bottom bar is visible, i.e. the skin is owned,
        // otherwise the original type; request code 1.
        intent.putExtra("type", bot.getVisibility() == View.VISIBLE ? 1 : type);
        startActivityForResult(intent ,1 );

    }

    public void play(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            runWithStoragePermission(REQUEST_CODE_SAVE);
        } else {
            saveMineCraft();
        }
    }

    /**
     * Writes the decoded skin as custom.png, replacing any old one, in the folder built below,
     * then asks GetTheme.writeOptionsFile to record the name and model. When that returns true it
     * stops the game, errors ignored, and relaunches it. The path is returned whether or not
     * writing succeeded.
     */
    private String saveMineCraft() {
        byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        String path = "";
        try {
            path = Environment.getExternalStorageDirectory() + File.separator +
                    "games" + File.separator + "com.mojang" + File.separator + "minecraftpe";
            File myDir = new File(path);
            boolean res = true;
            if (!myDir.exists()) {
                res = myDir.mkdirs();
            }
            if (res) {
                File file = new File(path, "custom.png");
                if (file.exists()) {
                    res = file.delete();
                }
                if (res && file.createNewFile()) {
                    OutputStream fOut = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    if (GetTheme.writeOptionsFile(name, slimModel)) {
                        try {
                            MinecraftUtils.killMinecraft(this);
                        } catch(Exception e) {}
                        try {
                            // When launching by package throws, the store app link is tried, then
                            // the web store link if no activity handles the first.
                            Intent localIntent = getPackageManager().getLaunchIntentForPackage( "com.mojang.minecraftpe");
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
                }
            }

        } catch (Exception e) {
            // Any failure in creating the folder or file, or in writing, is reported as "Failed".
            e.printStackTrace();
            Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show();
        }
        return path;
    }

    /**
     * Captures the current GL surface through GetTheme.captureBitmap; the callback overwrites
     * temporary_file.png at the storage root and shares it as image/png with a file Uri and a text
     * pointing to this app's store page.
     */
    private void shareMineCraft() {
        Toast.makeText(this, "Sharing...", Toast.LENGTH_SHORT).show();
        GetTheme.captureBitmap(this, mGLSurfaceView, new GetTheme.BitmapReadyCallbacks() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                try {
                    String path = Environment.getExternalStorageDirectory().toString();
                    OutputStream fOut;
                    File myDir = new File(path);
                    boolean res = true;
                    if (!myDir.exists()) {
                        res = myDir.mkdirs();
                    }
                    if (res) {
                        File file = new File(path, "temporary_file.png");
                        if (file.exists()) {
                            res = file.delete();
                        }
                        if (res && file.createNewFile()) {
                            String shareBody = "Skins For minecraft editor for Android, click below link to download\n" +
                                    "market://details?id=" + getPackageName();
                            fOut = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                            fOut.flush();
                            fOut.close();
                            Intent localIntent = new Intent();
                            localIntent.setAction(Intent.ACTION_SEND);
                            localIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            localIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            localIntent.setType("image/png");
                            localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(localIntent, "Share Skin"));

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void openComment(View view) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail, menu);
        // Kept so updateMenuTitles can find the items; it must be set before onPrepareOptionsMenu
        // or the bookmark handler calls that method.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        updateMenuTitles();
        return true;
    }

    private void updateMenuTitles() {
        MenuItem bookmarkItem = menu.findItem(R.id.bookmark);
        MenuItem deleteItem = menu.findItem(R.id.delete);
        // Types above 0 hide the bookmark item and keep delete; otherwise delete is hidden and the
        // star icon and title follow bookmarked.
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

    /**
     * Flips the in-memory flag first so updateMenuTitles reflects it; adding inserts a row with
     * name, url, id_post and coin, removing deletes every row whose id_post matches id.
     */
    private void updateBookmarked() {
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
            bookmarkModel.delete("id_post = '" + id + "'", null);
            Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Records ownership as an owned-skin row keyed by id_post and swaps the buy button for the
     * bottom action bar at once.
     */
    private void buySuccess() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id_post", id);
        contentValues.put("name", name);
        contentValues.put("url", image);
        mySkinModel.insert(contentValues);
        bot.setVisibility(View.VISIBLE);
        buy.setVisibility(View.GONE);
    }

    private void showDialogBuy() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("Skins: " + name + " - " + coin + " $");
        builder.setMessage(getResources().getString(R.string.title_buyskin));
        // The OK-labelled button is registered as negative and runs buySuccess; the
        // Cancel-labelled one is positive and only dismisses.
        builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                buySuccess();
            }
        });
        builder.setPositiveButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showDialogDelete() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage(getResources().getString(R.string.question_delete));
        builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With idPost above 0 the row is removed by its own id column, otherwise by
                // id_post; both compare against id. The activity then returns RESULT_OK with
                // "refresh" = type and closes.
                if (idPost > 0) {
                    mySkinModel.delete("id = " + id, null);
                } else {
                    mySkinModel.delete("id_post = " + id, null);
                }
                Intent resultIntent = new Intent();
                resultIntent.putExtra("refresh", type);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        });
        builder.setPositiveButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // A bookmark tap updates the database and menu at once and increments countRefresh; home
        // finishes the activity. Every item still reaches the superclass handler.
        if (itemId == R.id.bookmark) {
            countRefresh++;
            updateBookmarked();
            updateMenuTitles();
        } else if (itemId == R.id.delete) {
            showDialogDelete();
        } else if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
