/*
 * Shows one game server's details in an activity, with an ad, a comment thread, an optional video
 * and a save action. onCreate reads the server's fields from the launching intent, shows the
 * comment fragment and starts loadData. loadData fetches the server's page; display then parses it
 * to fill a WebView and pull out a video id. playYoutube uses that id to play the video in a
 * draggable panel. The save menu item adds the server to the game's external server list, asking
 * for storage permission first where required, and then offers to restart the game.
 */
package com.velromex.minecraft.skins;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.pedrovgs.DraggableListener;
import com.github.pedrovgs.DraggableView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.velromex.minecraft.skins.lib.GetTheme;
import com.velromex.minecraft.skins.velromex.FindCallback;
import com.velromex.minecraft.skins.velromex.GetSource;
import com.velromex.minecraft.skins.utils.MinecraftUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ServerDetail extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {
    /**
     * Shared by every instance; onCreate sets it from a string resource, and each initialize call
     * passes it to the player.
     */
    public static String API_KEY;
    private static final String TAG = "VideosActivity";

    private WebView detail;
    private ImageView imageView, youtubeView;
    private String name, link, image, version, status, flag, player, uptime, address, port, youtube_id;
    private DraggableView draggableView;
    private YouTubePlayerSupportFragment youtubeFragment;
    private YouTubePlayerFragment youTubePlayerFragment;
    private YouTubePlayer youtubePlayer;
    /**
     * Static, so one value is shared by all instances; it is set only by the fullscreen listener
     * and read by onBackPressed.
     */
    public static boolean fullScreen = false;

    /**
     * Every callback here is empty. It is attached to each player in onInitializationSuccess.
     */
    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {

        @Override
        public void onBuffering(boolean isBuffering) {
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onPlaying() {
        }

        @Override
        public void onSeekTo(int newPositionMillis) {
        }

        @Override
        public void onStopped() {
        }
    };

    /**
     * Every callback here is empty. It is attached to each player together with
     * playbackEventListener.
     */
    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason reason) {

        }

        @Override
        public void onLoaded(String videoId) {

        }

        @Override
        public void onLoading() {

        }

        @Override
        public void onVideoEnded() {

        }

        @Override
        public void onVideoStarted() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView, because it must be in place when the layout is
        // inflated.
        setTheme(GetTheme.getThemeNoActionBar(InitClass.theme));
        setContentView(R.layout.activity_server_detail);

        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        image = intent.getStringExtra("image");
        status = intent.getStringExtra("status");
        version = intent.getStringExtra("version");
        flag = intent.getStringExtra("flag");
        player = intent.getStringExtra("player");
        uptime = intent.getStringExtra("uptime");
        address = intent.getStringExtra("address");
        port = intent.getStringExtra("port");
        // Port is normalized to "" so that the comment key built in showComments never
        // contains "null". This must run before that call.
        port = port == null ? "" : port;
        link = intent.getStringExtra("link");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        NativeExpressAdView mAdView = findViewById(R.id.adView);

        // Instantiate an AdRequest.Builder.
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = builder.addTestDevice("362F11EA11670AFC86BB252ADD5468BF").build();

        mAdView.loadAd(request);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(name);
        detail = findViewById(R.id.content);
        imageView = findViewById(R.id.image);
        youtubeView = findViewById(R.id.youtube);

        // The image is loaded as an animated GIF; an empty URL leaves the view as it is.
        if (!image.isEmpty()) {
            Glide.with(this).load(image).asGif().into(imageView);
        }

        // showComments reads address and port, so it runs after port has been normalized.
        showComments();
        loadData();
        draggableView = findViewById(R.id.draggable_view);
        // The key is read before initializeYoutubeFragment, because initialize passes it on.
        API_KEY = getString(R.string.google_api_key);

        // The panel stays hidden until playYoutube makes it visible.
        draggableView.setVisibility(View.GONE);
        hookDraggablePanelListeners();
        initializeYoutubeFragment();
    }

    /**
     * The name and argument suggest a click handler for the video button. youtube_id is only set
     * once display has found a match, so before that loadVideo gets null.
     */
    public void playYoutube(View v) {
        draggableView.setVisibility(View.VISIBLE);
        draggableView.maximize();
        try {
            // youtubePlayer is only set by a non-restored onInitializationSuccess. While it is
            // unset, or when loadVideo throws IllegalStateException, a new initialization is
            // requested instead of playing.
            if (youtubePlayer != null)
                youtubePlayer.loadVideo(youtube_id);
            else
                youTubePlayerFragment.initialize(API_KEY, this);
        } catch (IllegalStateException e) {
            youTubePlayerFragment.initialize(API_KEY, this);
        }

        // The poster goes into the scrollview container. It reuses the tag the comment fragment
        // uses, but replace only swaps the fragment inside its own container.
        showVideoPoster(youtube_id, name, 0);
    }

    private void initializeYoutubeFragment() {
        // The framework fragment manager is used, not the support one, because this player
        // fragment is a framework fragment.
        youTubePlayerFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_player);
        youTubePlayerFragment.initialize(API_KEY, this);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Toast.makeText(ServerDetail.this, "Failured to Initialize!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // Only a fresh player is stored and gets the fullscreen listener. A restored player still
        // gets the state and playback listeners below.
        if (!wasRestored) {
            youtubePlayer = player;
            youtubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                @Override
                public void onFullscreen(boolean _isFullScreen) {
                    fullScreen = _isFullScreen;
                    // Leaving fullscreen pins the activity to portrait orientation.
                    if (!_isFullScreen) {
                        ServerDetail.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            });
        }

        player.setPlayerStateChangeListener(playerStateChangeListener);
        player.setPlaybackEventListener(playbackEventListener);
    }

    private void showComments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // The comment thread key is "address.port". For example, address "play.host" with port
        // "19132" gives "play.host.19132", and an empty port gives "play.host.".
        Fragment newFragment = CommentServer.newInstance(address + "." + port);
        ft.replace(R.id.comment_fragment, newFragment, "myFragmentTag");
        ft.commit();
    }

    private void showVideoPoster(String youtube_id, String name, int views) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment newFragment = MoviePosterFragment.newInstance(youtube_id, name, views);
        ft.replace(R.id.scrollview, newFragment, "myFragmentTag");
        ft.commit();
    }

    private void hookDraggablePanelListeners() {
        // A tap on the minimized panel maximizes it. Every drag callback below is empty.
        draggableView.setClickToMaximizeEnabled(true);
        draggableView.setDraggableListener(new DraggableListener() {
            @Override
            public void onMaximized() {

            }

            @Override
            public void onMinimized() {

            }

            @Override
            public void onClosedToLeft() {

            }

            @Override
            public void onClosedToRight() {

            }
        });
    }

    public void loadData() {
        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        // link is a site-relative path from the intent, appended to the site root. The callback
        // runs display with the page source.
        new GetSource("https://minecraftpocket-servers.com" + link, new FindCallback<String>() {
            // Success shows the page; a failure hides the loading panel and says so.
            @Override
            public void onSuccess(String object) {
                Log.d("Servergame", object);
                display(object);
            }

            @Override
            public void onFailure(Exception e) {
                findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                Toast.makeText(ServerDetail.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }


    // 마쉬멜로 부터 퍼미션 관련된 처리를 해주어야한다.
    private void runWithStoragePermission(int requestFromFavorite) {

        // The request code comes from saveServer (1), and onRequestPermissionsResult only handles
        // code 1, so the two must stay equal.
        int hasStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // 만약 권한이 허용이 안되면 권한을 허용받아야한다.
        if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    requestFromFavorite);
        } else {
            showDialogSave();
        }
    }

    private void showDialogSave() {
        // checkServerFile writes the entry before the question is shown, so Cancel only closes the
        // dialog and the server stays saved.
        if (checkServerFile()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ServerDetail.this);
            builder.setMessage(getString(R.string.question_save_server));
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Any failure while stopping the game is ignored, so the launch below
                        // still runs.
                        MinecraftUtils.killMinecraft(ServerDetail.this);
                    } catch (Exception e) {

                    }
                    try {
                        // If launching the installed game throws, the store app is opened instead;
                        // if no store app handles it, the store web page is opened.
                        Intent launchIntent = ServerDetail.this.getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                        ServerDetail.this.startActivity(launchIntent);
                    } catch (Exception e) {
                        try {
                            ServerDetail.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mojang.minecraftpe")));
                        } catch (ActivityNotFoundException notFound) {
                            ServerDetail.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe")));
                        }
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else
            Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true when the entry was written. An exception is logged and out is returned as it
     * stood when it was thrown.
     */
    public boolean checkServerFile() {
        boolean out = false;
        try {
            // The list lives in games/com.mojang/minecraftpe under external storage root.
            String gameDir = Environment.getExternalStorageDirectory() + File.separator + "games"
                    + File.separator
                    + "com.mojang"
                    + File.separator
                    + "minecraftpe";
            File file = new File(gameDir, "external_servers.txt");
            boolean exists = file.exists();
            if (!exists) {
                // out keeps the createNewFile result, so a file that could not be created returns
                // false without writing.
                if (!(out = file.createNewFile()))
                    return out;
                File gpxfile = new File(gameDir, "external_servers.txt");
                FileWriter writer = new FileWriter(gpxfile);
                // A new file gets a single entry numbered 1, in the form
                // "number:name:address:port", with no trailing newline.
                writer.append("1:" + name + ":" + address + ":" + port);
                writer.flush();
                writer.close();
            } else {
                out = prependServer(file, name, address, port);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    // Prepends the new server entry, numbered after the existing lines.
    private boolean prependServer(File file, String name, String address, String port) {
        String text = "";
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            int count = 0;
            // Each existing line is kept and counted, with "\n" added after it.
            while ((line = br.readLine()) != null) {
                text += line + "\n";
                Log.d("readfile", text);
                count++;
            }
            count++;
            // With 2 existing lines, count becomes 3 and the file starts with
            // "3:name:address:port", followed by the old lines. The new entry gets the highest
            // number but sits first.
            text = count + ":" + name + ":" + address + ":" + port + "\n" + text;
            br.close();
            FileWriter writer = new FileWriter(file);
            writer.append(text);
            writer.flush();
            writer.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void saveServer() {

        // Android M and later need a runtime grant for storage writes; older versions go straight
        // to the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            runWithStoragePermission(1);
        } else {
            showDialogSave();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only request code 1, sent by saveServer, is handled here; other codes go to the
        // superclass.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showDialogSave();
                } else {

                    Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    public void display(String source) {
        final Document doc = Jsoup.parse(source);
        Log.d("source", doc + "");
        // Every div.span12 inside a div.row is collected in document order; the log shows the last
        // one.
        Elements table = doc.select("div.row div.span12");
        Log.d("detail", table.isEmpty() ? "" : table.get(table.size() - 1).html());

        // The content appears and the spinner goes away before parsing, so a parse failure below
        // still leaves the screen visible.
        findViewById(R.id.activity_server_detail).setVisibility(View.VISIBLE);
        findViewById(R.id.loadingPanel).setVisibility(View.GONE);

        try {
            // Elements.attr gives the src of the first matching iframe that has one, or "" when
            // there is none.
            String youtube = doc.select("div iframe").attr("src");
            // The lookbehind keeps only the text after "watch?v=", "/videos/" or "embed/", up to
            // the first "#", "&" or "?". For example, ".../embed/abc123?rel=0" gives "abc123".
            Pattern compiledPattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");

            Matcher matcher = compiledPattern.matcher(youtube);

            if (matcher.find()) {
                youtube_id = matcher.group();
            }

            // The video button is shown whenever an iframe src exists, even if no id was matched.
            if (!youtube.isEmpty()) {
                youtubeView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The description is taken from the eighth matching block, and the style caps images
            // at the WebView width. If the page has fewer blocks, get throws and the last block is
            // shown instead, or nothing when there is none.
            detail.loadDataWithBaseURL(null, "<style>img{max-width:100%;}</style>" + table.get(7).html(), "text/html", "utf-8", null);
        } catch (Exception e) {
            detail.loadDataWithBaseURL(null, "<style>img{max-width:100%;}</style>" + (table.isEmpty() ? "" : table.get(table.size() - 1).html()), "text/html", "utf-8", null);
        }

        // The comment fragment container is revealed only after the page has been shown.
        findViewById(R.id.comment_fragment).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detailmap, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.download) {
            // Saving needs a port or an address. With an address but an empty port, port becomes
            // the default "19132" before saving. With neither, a toast is shown instead.
            if ((port != null && !port.isEmpty()) || (address != null && !address.isEmpty())) {
                port = (this.port != null && !port.isEmpty()) ? port : "19132";
                saveServer();
            } else {
                Toast.makeText(this, "Failed! Try different server!", Toast.LENGTH_SHORT).show();
            }
        }
        // Every item, including home and download, still goes to the superclass after being
        // handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen, then shrinks a visible maximized video panel, and only
        // then closes the activity, one step per press.
        if (fullScreen) {
            youtubePlayer.setFullscreen(false);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (draggableView.isMaximized() && draggableView.getVisibility() == View.VISIBLE) {
            draggableView.minimize();
        } else {
            super.onBackPressed();
        }
    }
}
