/*
 * Runs the skin editor screen. It decodes a base64 PNG skin passed in the starting intent, loads
 * it into MECharacterView, and wires a toolbar of drawing tools, layer toggles, view controls and
 * dialogs around it. Pressing save first copies the view's character into settingCharacter, then
 * offers four outputs: a Firebase upload, an insert or update of the local MySkinModel row, a copy
 * into the game's external storage folder followed by launching the game, and a timestamped PNG in
 * Downloads. On Android 6 and later, the two storage exports may wait for a runtime permission and
 * resume in onRequestPermissionsResult. Interstitial ads load only on save and on every tenth 3D
 * preview, and show as soon as they load.
 */
package com.velromex.minecraft.skins;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velromex.minecraft.skins.database.MySkinModel;
import com.velromex.minecraft.skins.edit.view.ColorButton;
import com.velromex.minecraft.skins.edit.view.DialogShow;
import com.velromex.minecraft.skins.edit.view.HighlightButton;
import com.velromex.minecraft.skins.edit.view.MECharacterView;
import com.velromex.minecraft.skins.edit.view.SettingCharacter;
import com.velromex.minecraft.skins.lib.CheckNetwork;
import com.velromex.minecraft.skins.lib.GetTheme;
import com.velromex.minecraft.skins.minecraftskinrender.MinecraftSkinRenderer;
import com.velromex.minecraft.skins.minecraftskinrender.SkinGLSurfaceView;
import com.velromex.minecraft.skins.minecraftskinrender.SkinRender;
import com.velromex.minecraft.skins.module.Skins;
import com.velromex.minecraft.skins.utils.ColorPickerDialog;
import com.velromex.minecraft.skins.utils.MinecraftUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fields below carry editor state between the tool handlers and the save paths.
 * settingCharacter, type, key and sex change during the session and steer later saves, uploads and
 * previews.
 */
public class EditorActivity extends AppCompatAdsActivity {

    /**
     * Permission request code for the Downloads export; runWithStoragePermission and
     * onRequestPermissionsResult both branch on it to pick insertGallery.
     */
    private static final int REQUEST_CODE_GALLERY = 1;
    /**
     * Permission request code for writing the skin into the game's folder; a grant leads to
     * saveMineCraftPE.
     */
    private static final int REQUEST_CODE_SAVE  = 2;

    /**
     * Gate read by the interstitial listener: a loaded ad is shown only while this is true. save
     * and showPreview set it to true before each load, and closing an ad sets it false, so later
     * load callbacks stay silent until one of those two re-arms it.
     */
    private boolean showInterstitial=true;
    public SkinGLSurfaceView  mGLSurfaceView;
    public MinecraftSkinRenderer mRenderer;

    /**
     * Local storage wrapper; saveSkin and saveMineCraftPE insert or update one row keyed by
     * id_post through it.
     */
    private MySkinModel mySkinModel;
    /**
     * 0 means no local row exists yet for this skin, so the next save inserts one; any other value
     * makes saves update the row whose id_post equals id. Both save paths set it to 1 after
     * inserting.
     */
    private int type;
    /**
     * Skin name from the intent; used as the title, stored in the local row, sent in the upload
     * record and passed to writeOptionsFile.
     */
    private String name;
    /**
     * Only loadAds creates this, so it stays null when the NO_ADS preference is set; save and
     * showPreview check for null before loading.
     */
    private InterstitialAd interstitialAd;

    public LinearLayout someLayout;
    public LayoutInflater layoutInflater;
    public List items ;
    public MECharacterView meCharacterView;
    public AlertDialog.Builder builder;
    private ImageButton showHatButton;
    private ImageButton showJacketButton;
    private ImageButton showArmButton;
    private ImageButton showLegButton;
    private HighlightButton pencilButton;
    private HighlightButton bucketButton;
    private HighlightButton eraserButton;
    private ColorButton pickerButton;
    private HighlightButton dropperButton;
    private HighlightButton moveButton;
    private ImageButton viewButton;
    private ImageButton rotateButton;
    private ImageButton saveButton;
    private ImageButton zoomInButton;
    private ImageButton zoomOutButton;
    private ImageButton undoButton;
    private ImageButton helpButton;
    private Button button3d;
    /**
     * Character used by every export path to build its bitmap. setCharacter and the image chooser
     * replace it, and save() refreshes it from meCharacterView just before the save menu appears.
     */
    private SettingCharacter settingCharacter;
    /**
     * Intent extra; when it is null, uploadCloud refuses to upload and shows error_edit_upload.
     */
    private String enable_upload;

    private String adUnitId ;
    /**
     * Local row key from the intent, defaulting to 0; used as id_post on insert and in the
     * update's where clause.
     */
    private long id;
    /**
     * Base64 text of the starting PNG skin, from the skin_edit intent extra; decoded once in
     * setCharacter.
     */
    private String url;
    private long time;
    /**
     * Intent extra. "Female" forces the slim model and any other non-null value forces the other
     * model, while null lets SkinRender.isSteveSkin decide from the pixels. Loading an image
     * through the chooser sets it back to null.
     */
    private String sex;

    /**
     * Encoded PNG of the last upload in this session. While null, uploadCloud pushes a new entry;
     * afterwards, it overwrites the entries whose image child matches this text.
     */
    private String key;
    private static String tag;
    /**
     * Counts 3D previews; the tenth triggers an interstitial load and resets the count to 0.
     */
    private int countPreview;

    /**
     * Theme colour read in onCreate and used as the background of the five highlightable tool
     * buttons.
     */
    private int colorAttr;
    /**
     * Firebase node user_skins/<uid> for the first entry of InitClass.account; assigned once in
     * getData.
     */
    private DatabaseReference userSkinsReference;
    private View adView;

    /**
     * Reads the intent extras, builds the toolbar, loads the starting skin and chooses the ad
     * setup. Several steps depend on fields set by earlier ones, so the order matters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userSkinsReference is only set when an account exists. uploadCloud checks the account
        // list before using it.
        getData();
        // The theme must be applied before setContentView inflates the layout; otherwise the views
        // would be built with the manifest theme.
        setTheme(GetTheme.getTheme(InitClass.theme));
        setContentView(R.layout.activity_editor);
        // colorAttr must be read before setupView, which uses it as the tool buttons' background.
        colorAttr=GetTheme.getAttrColor(this);
        android.support.v7.app.ActionBar ab=getSupportActionBar();
        // Without an action bar, ab is null, so the up arrow is enabled only when one exists.
        if (getSupportActionBar() != null){
            ab.setDisplayHomeAsUpEnabled(true);
        }
        Intent intent=getIntent();
        mySkinModel = new MySkinModel();
        url=intent.getStringExtra("skin_edit");
        name=intent.getStringExtra("name");
        // A missing extra gives type 0, so the first save inserts a new local row.
        type=intent.getIntExtra("type",0);
        id=intent.getLongExtra("id",0);
        sex=intent.getStringExtra("sex");
        enable_upload =intent.getStringExtra("enable_upload");
        setTitle(name);
        // setupView looks up meCharacterView and the tool buttons. setCharacter and chooserMove
        // both use them, so this call must come first.
        setupView();
        setCharacter();
        // checkAds reads the NO_ADS preference. When it is set, the banner is hidden and loadAds
        // never runs, which leaves interstitialAd null for the rest of the session.
        if(checkAds()){
            adView=findViewById(R.id.adView);
            adView.setVisibility(View.GONE);
        } else {
            loadAds();
        }
        time=System.currentTimeMillis();
        // Move (tool id 3) is the starting tool. Calling chooserMove instead of setting the tool
        // directly also sets the highlights, so only the move button appears active.
        chooserMove();
        // Initial drawing colour; the picker button is given the same value so its swatch matches
        // before the user picks anything.
        meCharacterView.setCurrentColor(Color.parseColor("#3498DB"));
        pickerButton.setCurrentColor(meCharacterView.getCurrentColor());
        meCharacterView.setButtonColorPicker(pickerButton);
    }

    private void getData() {

        // Only account index 0 is used, so with several accounts, uploads always go under the
        // first one's uid.
        if(!InitClass.account.isEmpty()) {
            userSkinsReference = FirebaseDatabase.getInstance().getReference().child("user_skins").child(InitClass.account.get(0).getUid());
        }
    }
    /**
     * Generic confirmation dialog: OK runs okListener, and Cancel only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
    /**
     * Runs the export named by code at once when WRITE_EXTERNAL_STORAGE is already granted.
     * Otherwise it requests the permission with the same code and returns, and
     * onRequestPermissionsResult runs the matching export after a grant. With the permission held,
     * any other code does nothing.
     */
    private void runWithStoragePermission(final int code) {
            int hasStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},code);
                return;
            } else {
                if(code==REQUEST_CODE_GALLERY){
                    insertGallery();
                }
                else if(code==REQUEST_CODE_SAVE){
                    saveMineCraftPE();
                }

            }
    }
    /**
     * Second half of runWithStoragePermission: a grant runs the export the request code names. A
     * denial, or an empty result array (as with an interrupted request), only shows a Failed
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_GALLERY:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    insertGallery();
                } else {
                    Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_CODE_SAVE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveMineCraftPE();
                } else {
                    Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The up arrow behaves like back. It asks for confirmation when the view reports getBack() or
     * a non-empty history, and finishes directly otherwise.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (meCharacterView.getBack() || !meCharacterView.getHistory().isEmpty()) {
                popupBack();
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same condition as the up arrow, so leaving while getBack() is true or the history holds
     * entries always goes through popupBack.
     */
    @Override
    public void onBackPressed() {
        if (meCharacterView.getBack() ||!meCharacterView.getHistory().isEmpty()) {
            popupBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles only the image chooser result; other request codes go straight to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 1 is the image chooser started in setupView. Permission results arrive
            // in onRequestPermissionsResult, so sharing the value with REQUEST_CODE_GALLERY does not
            // mix the two.
            case 1:

                // A cancelled chooser returns a resultCode other than RESULT_OK and changes
                // nothing.
                if (resultCode == RESULT_OK) {
                    // The Uri chosen in the picker is opened through the ContentResolver, so
                    // content Uris from any provider can be read.
                    Uri imageUri = data.getData();
                    Bitmap image;
                    InputStream imageStream;
                    try {
                        imageStream = getContentResolver().openInputStream(imageUri);
                        image = BitmapFactory.decodeStream(imageStream);
                        // The stream is closed right after decoding, and a failure to close it is
                        // ignored.
                        try { imageStream.close(); } catch (IOException e) { }
                        // Only 64x64 and 64x32 images are accepted as skins. Anything else,
                        // including a file that is no image, shows an error and leaves the
                        // current character unchanged.
                        if (image != null && (image.getHeight() == 64 || image.getHeight()==32) && image.getWidth() == 64) {
                            // model starts at 0 and becomes 1 only when isSteveSkin accepts the
                            // image, the same mapping setCharacter uses when sex is null.
                            int model = 0;
                            boolean check = !SkinRender.isSteveSkin(image);
                            if (!check) {
                                model = 1;
                            }
                            // Clearing sex makes later previews and game exports decide slim from
                            // the new image's pixels instead of the intent value.
                            sex=null;
                            try {
                                // If SettingCharacter throws, the trace is printed, and both
                                // settingCharacter and the view keep their previous character.
                                settingCharacter = new SettingCharacter(image, "Player", model);
                                meCharacterView.setMECharacter(settingCharacter);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (FileNotFoundException e) {
                        Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Get the real path of image after the ACTION_GET_CONTENT and choose an image
     *
     * @param uri {@link Uri} of the image
     * @return Real path to the image on internal/external memory.
     */
    public String getPath(Uri uri) {
        // Resolves the Uri through the MediaStore DATA column. If the resolver returns no cursor,
        // the Uri's own path is used instead; a null Uri yields null.
        String path = null;
        if (uri != null) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
            } else {
                path = uri.getPath();
            }
        }
        return path;
    }

    /**
     * Finds each toolbar control and binds it to its handler. The five tool buttons get colorAttr
     * as background so their highlight state can show; the other buttons only get a white tint.
     */
    private void setupView() {
        // This button does not create a blank skin; it imports a PNG through the system chooser.
        final ImageButton newButton = findViewById(R.id.button_new);
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_GET_CONTENT with image/png and CATEGORY_OPENABLE lets any app able to
                // hand out an openable PNG answer. The result returns to onActivityResult under
                // request code 1.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/png");
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                try {
                    startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), 1);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(EditorActivity.this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        meCharacterView = findViewById(R.id.character_view);
        button3d= findViewById(R.id.view_3d);
        button3d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreview();

            }
        });
        showHatButton = findViewById(R.id.button_hat);
        showHatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHat();
            }
        });
        viewButton = this.findViewById(R.id.button_viewer);
        viewButton.setColorFilter(Color.WHITE);

        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showView();
            }
        });
        rotateButton = this.findViewById(R.id.button_rotate);
        rotateButton.setColorFilter(Color.WHITE);
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rotate();
            }
        });
        saveButton = this.findViewById(R.id.button_save);
        saveButton.setColorFilter(Color.WHITE);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        pencilButton = this.findViewById(R.id.button_pencil);
        pencilButton.setColorFilter(Color.WHITE);
        pencilButton.setBackgroundColor(colorAttr);
        pencilButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pencil();
            }
        });
        bucketButton = this.findViewById(R.id.button_bucket);
        bucketButton.setColorFilter(Color.WHITE);
        bucketButton.setBackgroundColor(colorAttr);
        bucketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bucket();
            }
        });
        eraserButton = this.findViewById(R.id.button_eraser);
        eraserButton.setColorFilter(Color.WHITE);
        eraserButton.setBackgroundColor(colorAttr);
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eraser();
            }
        });
        pickerButton = this.findViewById(R.id.button_color_picker);
        pickerButton.setColorFilter(Color.WHITE);
        pickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picker();
            }
        });
        dropperButton = this.findViewById(R.id.button_dropper);
        dropperButton.setColorFilter(Color.WHITE);
        dropperButton.setBackgroundColor(colorAttr);
        dropperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dropper();
            }
        });
        moveButton = this.findViewById(R.id.button_move);
        moveButton.setColorFilter(Color.WHITE);
        moveButton.setBackgroundColor(colorAttr);
        moveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooserMove();
            }
        });
        zoomInButton = this.findViewById(R.id.button_zoom_in);
        zoomInButton.setColorFilter(Color.WHITE);
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zoomIn();
            }
        });
        zoomOutButton = this.findViewById(R.id.button_zoom_out);
        zoomOutButton.setColorFilter(Color.WHITE);
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zoomOut();
            }
        });
        undoButton = this.findViewById(R.id.button_undo);
        undoButton.setColorFilter(Color.WHITE);
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undo goes straight to the view; this activity keeps no edit history of its own.
                meCharacterView.undo();
            }
        });
        helpButton = this.findViewById(R.id.button_help);
        helpButton.setColorFilter(Color.WHITE);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showHelp();
            }
        });
    }

    /**
     * Requests the banner at once but only configures the interstitial; nothing loads it here.
     * save and showPreview call loadAd later, and the listener shows the ad as soon as it loads if
     * showInterstitial is still true.
     */
    private void loadAds() {
        NativeExpressAdView adView = findViewById(R.id.adView);
        // addTestDevice marks the given device id as a test device for this request.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice("362F11EA11670AFC86BB252ADD5468BF") // Test
                .build();
        adView.loadAd(request);

        adUnitId=getString(R.string.admob_interstitial);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
            super.onAdClosed();
            // Once the user has closed an ad, further loads stay silent until save or the tenth
            // preview sets the flag again.
            showInterstitial=false;
            }
            @Override
            public void onAdLoaded() {
                if (showInterstitial){
                    interstitialAd.show();
                }
            }
        });
    }

    /**
     * Set the character for drawing and editing
     */
    public void setCharacter() {
        meCharacterView.resetView();
        byte[] decodedString = Base64.decode(url, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        // Slim when sex is "Female", or when sex is absent and isSteveSkin rejects the pixels.
        // Example: sex null and isSteveSkin true give check false and model 1; sex "Female" gives
        // model 0 whatever the pixels.
        boolean check = ((sex!=null) && sex.equals("Female")) ||(sex==null && !SkinRender.isSteveSkin(bitmap));
        int model = 1;
        if (check) {
            model = 0;
        }
        // If SettingCharacter throws, the trace is printed, and neither settingCharacter nor the
        // view receives the decoded skin.
        try {
            settingCharacter = new SettingCharacter(bitmap, "Player", model);
            meCharacterView.setMECharacter(settingCharacter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showJacketButton=this.findViewById(R.id.button_jacket);
        showArmButton=this.findViewById(R.id.button_arm);
        showLegButton=this.findViewById(R.id.button_leg);
        // For a 32-pixel-high starting skin, the jacket, arm and leg buttons are disabled and the
        // jacket flag is turned off. Those buttons get click listeners only when the starting skin
        // is 64 pixels high.
        if(bitmap.getHeight()==32){
            showJacketButton.setEnabled(false);
            meCharacterView.setShowJacket(false);
            showArmButton.setEnabled(false);
            showLegButton.setEnabled(false);
        } else {
            showJacketButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showJacket();
                }
            });
            showArmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showArm();
                }
            });
            showLegButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLeg();
                }
            });

        }
    }

    /**
     * Open minecraft application with skin
     */
    public void saveMineCraftPE() {
        // Any failure while stopping the running game is ignored, so the export continues.
        try{
        MinecraftUtils.killMinecraft(this);
        }catch (Exception e){
        }
        // Null when the game package is not installed; this later decides between writing the
        // files and opening the store listing.
        Intent localIntent = getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
        // Built from settingCharacter with the view's four visibility flags, the same call every
        // export path uses.
        Bitmap bitmap = settingCharacter.getBitmap(meCharacterView.getShowHat(), meCharacterView.getShowJacket(), meCharacterView.getShowArm(), meCharacterView.getShowLeg());
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
        ContentValues contentValues=new ContentValues();
        // With type 0, a full row (id_post, name, url) is inserted; otherwise only url is updated
        // for the row whose id_post equals id.
        if(type==0) {
            contentValues.put("id_post", id);
            contentValues.put("name", name);
            contentValues.put("url", encoded);

            // After the insert type flips to 1, so any later save in this session takes the update
            // branch keyed on id_post.
            mySkinModel.insert(contentValues);

            type=1;

        } else {
            // Any exception here is swallowed, including the one a null Detail3D instance would
            // cause. The update runs before the refresh, so a missing detail screen does not stop
            // the row update.
            try {
            contentValues.put("url", encoded);

            mySkinModel.update(contentValues, "id_post = " + id);
            Detail3D detail = Detail3D.getInstance();
            detail.image = encoded;
            detail.loadSkin();
            } catch (Exception e1){
            }
        }
        if (localIntent != null) {
            try {
                // The target directory sits under the external storage root and is created with
                // mkdirs when absent.
                final String DATA_AND_SKIN = "games"
                        + File.separator + "com.mojang"
                        + File.separator + "minecraftpe";
                final String DATADIR= Environment.getExternalStorageDirectory()
                        + File.separator + DATA_AND_SKIN;
                File myDir = new File(DATADIR);
                boolean success = true;
                if (!myDir.exists()) {
                    success = myDir.mkdirs();
                }
                if (success) {
                    File file = new File(myDir, "custom.png");
                    // An existing custom.png is deleted first so that createNewFile can succeed.
                    // If deleting or creating fails, nothing is written and no message is shown.
                    if (file.exists()) success = file.delete();
                    if (success) {
                        if (file.createNewFile()) {
                            OutputStream fOut=new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                            fOut.flush();
                            fOut.close();
                            // When sex is null, slim is decided from the exported bitmap, not from
                            // the starting skin.
                            boolean slim=((sex!=null)&&sex.equals("Female"))||(sex==null &&!SkinRender.isSteveSkin(bitmap));
                            // The success toast and the game launch happen only when
                            // writeOptionsFile reports success.
                            if(GetTheme.writeOptionsFile(name,slim)){
                                Toast.makeText(this,"Save Skins successfully!", Toast.LENGTH_SHORT).show();
                                startActivity(localIntent);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in this block ends with the failure toast; the local save above has
                // already been done by then.
                e.printStackTrace();
                Toast.makeText(this,"Save Skins failed!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The market scheme needs a store app; if none can handle it, the web page of the same
            // listing is opened instead.
            try {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.mojang.minecraftpe")
                ));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe")
                ));
            }
        }
    }

    /**
     * Save image to gallery
     */
    private void checkinsertGallery() {
        // Runtime permissions exist from Android 6 (API 23). Older versions grant storage at
        // install, so the export runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            runWithStoragePermission(REQUEST_CODE_GALLERY);
        } else {
            insertGallery();
        }
    }
    /**
     * Save minecraft pe
     */
    private void checkPlayMPE() {
        // Same version split as checkinsertGallery, used here for the game export.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            runWithStoragePermission(REQUEST_CODE_SAVE);
        } else {
            saveMineCraftPE();
        }
    }
    public void insertGallery(){
        // The export is drawn with the current visibility flags and written to the public
        // Downloads folder. The millisecond timestamp in the name keeps earlier exports from being
        // overwritten.
        Bitmap bitmap = settingCharacter.getBitmap(meCharacterView.getShowHat(), meCharacterView.getShowJacket(), meCharacterView.getShowArm(), meCharacterView.getShowLeg());
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String fileName = "Skin_Output" + System.currentTimeMillis() + ".png";
        File file = new File(directory, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Compression errors are only printed; the stream is closed in finally, and the
            // success broadcast and toast below still run.
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Let the media scanner pick up the new file
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
        Toast.makeText(this, "Skin is saved to your gallery. Location is Download/" + fileName, Toast.LENGTH_SHORT).show();
    }

    /**
     * Share the skin
     */
    public void shareSkin() {
        // The shared stream is a file Uri for the fixed Downloads file characterSave.png, which
        // each share overwrites.
        String path = getPathSaveBitmap();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/image");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Minecraft Skin");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Sent from Skin Editor for Minecraft for Android.\n\nGet the app free here: https://play.google.com/store/apps/details?id=" + this.getPackageName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));

        startActivity(Intent.createChooser(shareIntent, "Sending returnA skin"));
    }

    /**
     * Get the string that saved the skin to a file for another application to get it
     *
     * @return the string that saving the skin to the file
     */
    private String getPathSaveBitmap() {
        // Returns the absolute path of Downloads/characterSave.png, or null when any IOException
        // occurs while writing it.
        String fileName = null;
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "characterSave.png");
        try {
            OutputStream fOut = new FileOutputStream(file);
            Bitmap bitmap = settingCharacter.getBitmap(meCharacterView.getShowHat(), meCharacterView.getShowJacket(),
                    meCharacterView.getShowArm(), meCharacterView.getShowLeg());
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            fileName = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * Show visibility options for the parts of the character
     */
    private void showView() {

        // options, states and the if chain below must keep one order: index i maps to head, body,
        // right arm, left arm, right leg, left leg.
        final CharSequence[] options = {
                getResString(R.string.visibility_menu_head),
                getResString(R.string.visibility_menu_body),
                getResString(R.string.visibility_menu_right_arm),
                getResString(R.string.visibility_menu_left_arm),
                getResString(R.string.visibility_menu_right_leg),
                getResString(R.string.visibility_menu_left_leg)
        };
        // Each entry is pre-checked with the view's current visibility, so the dialog opens
        // showing the real state.
        final boolean[] states = new boolean[]{
                meCharacterView.isShowHead(),
                meCharacterView.isShowBody(),
                meCharacterView.isShowRArm(),
                meCharacterView.isShowLArm(),
                meCharacterView.isShowRLeg(),
                meCharacterView.isShowLLeg()
        };
        new ArrayList<>();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResString(R.string.visibility_menu_title));
        builder.setMultiChoiceItems(options, states, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                if (i == 0) {
                    meCharacterView.setShowHead(b);
                } else if (i == 1) {
                    meCharacterView.setShowBody(b);
                } else if (i == 2) {
                    meCharacterView.setShowRightArm(b);
                } else if (i == 3) {
                    meCharacterView.setShowLeftArm(b);
                } else if (i == 4) {
                    meCharacterView.setShowRightLeg(b);
                } else if (i == 5) {
                    meCharacterView.setShowLeftLeg(b);
                }
                // Each tick redraws at once, so changes show while the dialog is still open; OK
                // only redraws again.
                meCharacterView.invalidate();
            }
        }).setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                meCharacterView.invalidate();
            }
        });
        builder.setIcon(R.drawable.viewer);
        builder.show();
    }

    /**
     * Show when clicking the back button
     * Ask yes or no
     * if yes close the editor
     */
    private void popupBack() {
        // No only dismisses the dialog. OK calls finish without saving anything, so any edits not
        // yet saved are dropped.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResString(R.string.popupback));
        builder.setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Show menu rotate character
     */
    private void rotate() {
        // The chosen index goes straight to setView, so options and icons must keep this order
        // (front, right, back, left, top, bottom) and match setView's numbering.
        String[] options = {
                getResString(R.string.rotate_menu_front),
                getResString(R.string.rotate_menu_right),
                getResString(R.string.rotate_menu_back),
                getResString(R.string.rotate_menu_left),
                getResString(R.string.rotate_menu_top),
                getResString(R.string.rotate_menu_bottom)
        };
        Integer[] icons = {
                R.drawable.char_front,
                R.drawable.char_right,
                R.drawable.char_back,
                R.drawable.char_left,
                R.drawable.char_top,
                R.drawable.char_bottom
        };
        ListAdapter adapter = new DialogShow(this, options, icons);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                meCharacterView.setView(which);

            }
        });
        builder.setIcon(R.drawable.rotate);
        builder.setTitle(getResString(R.string.rotate_menu_title));
        builder.show();
    }

    /**
     * Prepare the skin and show the save options
     */
    private void save() {
        // Takes the view's current character so that every option in the popup exports the latest
        // edits. saveSkin, uploadCloud and both exports read settingCharacter and rely on this
        // step having run.
        settingCharacter = meCharacterView.getCharacter();
        settingCharacter.autoSave(meCharacterView.getShowHat(), meCharacterView.getShowJacket(), meCharacterView.getShowArm(), meCharacterView.getShowLeg());
        // Re-arms and loads an interstitial on every press of save; it appears over the popup once
        // loaded. With ads disabled, interstitialAd is null and this is skipped.
        showInterstitial=true;
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("362F11EA11670AFC86BB252ADD5468BF")
                .build();
        if (interstitialAd != null) {
            interstitialAd.loadAd(adRequest);
        }
        showPopupSave();
    }

    /**
     * Save the skin to the app
     */
    private void saveSkin() {
        // Clears the view's back flag, so afterwards, leaving asks for confirmation only if the
        // history is non-empty.
        meCharacterView.setBack(false);
        Bitmap bitmap = settingCharacter.getBitmap(meCharacterView.getShowHat(), meCharacterView.getShowJacket(),
                meCharacterView.getShowArm(), meCharacterView.getShowLeg());
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);

        ContentValues contentValues=new ContentValues();
        // Same insert-then-update switch as saveMineCraftPE. Both share type, so saving here after
        // a game export updates the row created there.
        if(type==0) {
            contentValues.put("id_post", id);
            contentValues.put("name", name);
            contentValues.put("url", encoded);

            mySkinModel.insert(contentValues);

            type=1;

        } else {
            contentValues.put("url", encoded);
            mySkinModel.update(contentValues, "id_post = " + id);
            Detail3D detail = Detail3D.getInstance();
            // The open detail screen's image is replaced and reloaded only when a Detail3D
            // instance exists.
            if (detail != null) {
            detail.image = encoded;
            detail.loadSkin();
            }
        }
        Toast.makeText(this, getString(R.string.saved_skin),Toast.LENGTH_SHORT).show();
    }

    /**
     * Show popup with options to upload, save or export the skin
     */
    private void showPopupSave() {
        // Menu index maps to actions as 0 upload, 1 local save, 2 game export, 3 Downloads export;
        // options and icons must stay in this order.
        String[] options = {getResString(R.string.upload_cloud),
                getResString(R.string.save),
                getResString(R.string.export_menu_mcpe),
                getResString(R.string.export_menu_gallery),
        };
        Integer[] icons = {R.drawable.ic_cloud_done_black_24dp,
                R.drawable.save2,
                R.drawable.mcpe,
                R.drawable.gallery
        };
        ListAdapter adapter = new DialogShow(this, options, icons);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    uploadCloud();
                }
                if (which == 1) {

                    saveSkin();
                }
                if (which == 2) {
                    // Both export options go through the permission check, so they may finish
                    // later in onRequestPermissionsResult rather than here.
                    checkPlayMPE();
                }
                if (which == 3) {
                        checkinsertGallery();
                        dialog.dismiss();

                }
            }
        });
        builder.setTitle(getResString(R.string.export_menu_title));
        builder.setIcon(R.drawable.save);
        builder.show();
    }

    /**
     * Checks run in order: a signed-in account, network access, the enable_upload extra, then at
     * least 1024 visible pixels. The first failing check shows its own toast, and nothing is sent.
     */
    private void uploadCloud(){
        if(InitClass.account.isEmpty()){
            Toast.makeText(this, getString(R.string.error_login), Toast.LENGTH_SHORT).show();
        } else {
            // The first account supplies the uid and name for the record, matching the node
            // userSkinsReference points at.
            ItemList acc=InitClass.account.get(0);
            Bitmap bitmap = settingCharacter.getBitmap(meCharacterView.getShowHat(), meCharacterView.getShowJacket(),
                    meCharacterView.getShowArm(), meCharacterView.getShowLeg());
            if (CheckNetwork.isInternetAvailable(this)){
                if(enable_upload==null){
                    Toast.makeText(this, getString(R.string.error_edit_upload), Toast.LENGTH_SHORT).show();
                } else if(InitClass.account.isEmpty()){
                    Toast.makeText(this, getString(R.string.error_login), Toast.LENGTH_SHORT).show();
                } else if (!hasEnoughVisiblePixels(bitmap)){
                    Toast.makeText(this, getString(R.string.error_transparent), Toast.LENGTH_SHORT).show();
                } else {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    // Record built from the account uid, account name, skin name, encoded PNG and
                    // the current time in milliseconds.
                    final Skins skins=new Skins(acc.getUid(),acc.getName(),name,encoded,Long.valueOf(new Date().getTime()));
                    // The first upload in this session pushes a new child with a generated key.
                    // Later uploads query children whose image child equals key, the PNG text of
                    // the previous upload, and overwrite every match with the new record.
                    if(key==null) userSkinsReference.push().setValue(skins);
                    else userSkinsReference.orderByChild("image").equalTo(key)
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    for (DataSnapshot skinSnapshot: dataSnapshot.getChildren()) {
                                        skinSnapshot.getRef().setValue(skins);
                                    }
                                }
                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    Log.w("TodoApp", "getUser:onCancelled", databaseError.toException());
                                }
                            });
                    // key is updated right away, before the query above has answered, and the
                    // success toast does not wait for the database write either.
                    key=encoded;
                    Toast.makeText(this,getString(R.string.upload_success),Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.error_internet),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Set the value show and hide hat on the character
     */
    private void showHat() {
        // Toggles the flag, redraws, then picks the icon from the new state, so the button matches
        // what the view shows.
        meCharacterView.setShowHat(!meCharacterView.getShowHat());
        meCharacterView.invalidate();
        if (meCharacterView.getShowHat()) {
            showHatButton.setImageResource(R.drawable.hat_on);
        } else {
            showHatButton.setImageResource(R.drawable.hat_off);
        }
    }
    /**
     * Set the value show and hide jacket on the character
     */

    private void showJacket() {
        // Same toggle pattern as showHat; setCharacter attaches this listener only when the
        // starting skin is 64 pixels high.
        meCharacterView.setShowJacket(!meCharacterView.getShowJacket());
        meCharacterView.invalidate();

        if (meCharacterView.getShowJacket()) {
            showJacketButton.setImageResource(R.drawable.jacket_on);
        } else {
            showJacketButton.setImageResource(R.drawable.jacket_off);
        }
    }
    /**
     * Set the value show and hide arm on the character
     */
    private void showArm() {
        // Same toggle pattern as showHat for the arm layer flag; its listener is attached under
        // the same 64-pixel condition.
        meCharacterView.setShowArm(!meCharacterView.getShowArm());
        meCharacterView.invalidate();

        if (meCharacterView.getShowArm()) {
            showArmButton.setImageResource(R.drawable.arm_on);
        } else {
            showArmButton.setImageResource(R.drawable.arm_off);
        }
    }
    /**
     * Set the value show and hide leg on the character
     */
    private void showLeg() {
        // Same toggle pattern as showHat for the leg layer flag; its listener is attached under
        // the same 64-pixel condition.
        meCharacterView.setShowLeg(!meCharacterView.getShowLeg());
        meCharacterView.invalidate();

        if (meCharacterView.getShowLeg()) {
            showLegButton.setImageResource(R.drawable.leg_on);
        } else {
            showLegButton.setImageResource(R.drawable.leg_off);
        }
    }
    /**
     * Select pencil
     */
    private void pencil() {
        // Tool ids passed to setCurrentTool in this class are 1 pencil, 2 dropper, 3 move, 4
        // eraser and 5 bucket. Each selector turns its own button's highlight on and the other
        // four off.
        pencilButton.setHighlight(true);
        dropperButton.setHighlight(false);
        moveButton.setHighlight(false);
        bucketButton.setHighlight(false);
        eraserButton.setHighlight(false);
        meCharacterView.setCurrentTool(1);
    }
    /**
     * Select bucket
     */
    private void bucket() {

        pencilButton.setHighlight(false);
        dropperButton.setHighlight(false);
        moveButton.setHighlight(false);
        bucketButton.setHighlight(true);
        eraserButton.setHighlight(false);
        meCharacterView.setCurrentTool(5);
    }
    /**
     * Open to get color
     */
    private void picker() {
        // Opens with the current colour preselected. A choice updates the view and the swatch,
        // switches to the pencil, and stores the colour under "dropper" in InitClass.session.
        ColorPickerDialog colorPicker = new ColorPickerDialog(this, meCharacterView.getCurrentColor(),
                new ColorPickerDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                        meCharacterView.setCurrentColor(color);
                        pickerButton.setCurrentColor(meCharacterView.getCurrentColor());
                        pencil();
                        InitClass.session.putInt("dropper",color);
                        InitClass.session.commit();
                    }
                }
        );
        colorPicker.show();
    }
    /**
     * Select dropper
     */
    private void dropper() {
        pencilButton.setHighlight(false);
        dropperButton.setHighlight(true);
        moveButton.setHighlight(false);
        bucketButton.setHighlight(false);
        eraserButton.setHighlight(false);
        meCharacterView.setCurrentTool(2);
    }
    /**
     * Select move
     */
    private void chooserMove() {
        pencilButton.setHighlight(false);
        dropperButton.setHighlight(false);
        moveButton.setHighlight(true);
        bucketButton.setHighlight(false);
        eraserButton.setHighlight(false);
        meCharacterView.setCurrentTool(3);
    }
    /**
     * Select eraser
     */
    private void eraser() {
        pencilButton.setHighlight(false);
        dropperButton.setHighlight(false);
        moveButton.setHighlight(false);
        bucketButton.setHighlight(false);
        eraserButton.setHighlight(true);
        meCharacterView.setCurrentTool(4);
    }
    /**
     * Zoom
     */
    private void zoomIn() {
        meCharacterView.zoomIn();
    }
    /**
     * Zoom out
     */
    private void zoomOut() {
        meCharacterView.zoomOut();
    }

    /**
     * NO_ADS in the LUMIS_PREF preferences defaults to false, so ads load unless the flag has been
     * stored as true.
     */
    private boolean checkAds() {

        SharedPreferences prefs = getSharedPreferences("LUMIS_PREF", MODE_PRIVATE);
        return prefs.getBoolean("NO_ADS", false);
    }
    /**
     * Reads CATALOG from the same preferences file, defaulting to false.
     */
    private boolean hasCatalog() {
        SharedPreferences prefs = getSharedPreferences("LUMIS_PREF", MODE_PRIVATE);
        return prefs.getBoolean("CATALOG", false);
    }
    /**
     * Scans every column and row and counts pixels whose value differs from Color.TRANSPARENT (0).
     * The cut-off of 1024 is a quarter of a 64x64 skin (4096 pixels) but half of a 64x32 one
     * (2048), so smaller skins must be proportionally fuller to pass.
     */
    private boolean hasEnoughVisiblePixels(Bitmap bitmap) {
        int visiblePixels=0;
        for(int i=0;i<bitmap.getWidth();i++){
            for(int j=0;j<bitmap.getHeight();j++){
                if (bitmap.getPixel(i, j) != Color.TRANSPARENT) {
                    visiblePixels++;
                }
            }
        }
        Log.d("transparent","sl: "+visiblePixels+" S:"+bitmap.getWidth()*bitmap.getHeight()/2);
        return (visiblePixels >= 1024);
    }
    private String getResString(int res) {
        return getResources().getString(res);
    }
    /**
     * setCancelable(false) means only the Cancel button closes the help. The window is resized
     * after show, once it exists, to 90% of the screen width and 80% of its height: on a 720x1280
     * screen, 648x1024.
     */
    private void showHelp() {
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        builder.setCancelable(false).setIcon(R.mipmap.ic_launcher).setTitle(getString(R.string.app_name));
        ScrollView someLayout = (ScrollView) LayoutInflater.from(this).inflate(R.layout.help, null);
        builder.setView(someLayout);
        builder.setNegativeButton(android.R.string.cancel,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow().setLayout(toInt(getWidthScreen()*0.9), toInt(getHeightScreen()*0.8));
    }

    /**
     * Every tenth preview re-arms and loads an interstitial: previews 1 to 9 only count, the 10th
     * loads and resets the counter, and the 20th loads again.
     */
    private void showPreview() {
        countPreview++;
        if(countPreview==10) {
            showInterstitial=true;
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("362F11EA11670AFC86BB252ADD5468BF")
                    .build();
            if (interstitialAd != null) {
                interstitialAd.loadAd(adRequest);
            }
            countPreview=0;
        }

        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        LinearLayout someLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_preview, null);
        // Uses the view's current character directly rather than settingCharacter, so the preview
        // shows edits not yet passed through save.
        Bitmap bitmap = meCharacterView.getCharacter().getBitmap(
                meCharacterView.getShowHat(),
                meCharacterView.getShowJacket(),
                meCharacterView.getShowArm(),
                meCharacterView.getShowLeg()
        );
        // A 32-pixel-high bitmap is converted by changeBitmap64 before rendering; slim is then
        // decided from the converted bitmap when sex is null.
        if(bitmap.getHeight()==32) bitmap= GetTheme.changeBitmap64(bitmap);
        boolean slim=(sex!=null)&&sex.equals("Female")||(sex==null &&!SkinRender.isSteveSkin(bitmap));
        SkinGLSurfaceView mGLSurfaceView = someLayout.findViewById(R.id.skins);
        // A new renderer and surface setup are made for each preview. R.raw.nullchar is given at
        // construction, and the edited skin arrives later through updateTexture.
        final MinecraftSkinRenderer mRenderer = new MinecraftSkinRenderer(this,R.raw.nullchar,slim);
        // Requests 8 bits per RGBA channel, a 16-bit depth buffer and no stencil. setZOrderOnTop
        // then places the GL surface above the dialog window.
        mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        mGLSurfaceView.setRenderer(mRenderer,getResources().getDisplayMetrics().density);
        mGLSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        mGLSurfaceView.setZOrderOnTop(true);
        // Continuous mode redraws every frame, so the renderer keeps drawing without requestRender
        // calls.
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        mRenderer.mCharacter.setRunning(true);
        mGLSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down and move call setSuperRun(true); up and cancel call setSuperRun(false).
                // Returning false leaves the event unconsumed, so the surface view's own touch
                // handling still receives it.
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        mRenderer.setSuperRun(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mRenderer.setSuperRun(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mRenderer.setSuperRun(false);
                        break;
                }
                return false;
            }
        });
        mRenderer.updateTexture(bitmap);
        builder.setView(someLayout);
        builder.setNegativeButton(android.R.string.cancel,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Same post-show resizing as showHelp, but at 80% in both directions and only when the
        // window exists: on a 720x1280 screen, 576x1024.
        if(alertDialog.getWindow()!=null)
            alertDialog.getWindow().setLayout(toInt(getWidthScreen()*0.8), toInt(getHeightScreen()*0.8));
    }
    /**
     * Narrows by truncation toward zero: 1280*0.8 = 1024.0 gives 1024, and a product of 1079.6
     * would give 1079.
     */
    int toInt(Double b){
        return  b.intValue();
    }

    /**
     * Returns the default display's height in pixels, using getSize where the version check allows
     * and the older getHeight otherwise.
     */
    private int getHeightScreen() {
        Point size = new Point();
        WindowManager w = getWindowManager();
        int Measuredheight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            w.getDefaultDisplay().getSize(size);
            Measuredheight = size.y;
        } else {
            Display d = w.getDefaultDisplay();
            Measuredheight = d.getHeight();
        }
        return Measuredheight;
    }

    /**
     * Width counterpart of getHeightScreen, with the same version split between getSize and the
     * older getWidth.
     */
    private int getWidthScreen() {
        Point size = new Point();
        WindowManager w = getWindowManager();
        int Measuredwidth;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            w.getDefaultDisplay().getSize(size);
            Measuredwidth = size.x;
        } else {
            Display d = w.getDefaultDisplay();
            Measuredwidth = d.getWidth();
        }
        return Measuredwidth;
    }

}
