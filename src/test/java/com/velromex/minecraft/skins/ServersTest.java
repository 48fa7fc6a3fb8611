/*
 * Covers the game-server screens against the local site and the database: the server list with its
 * offline Retry and the extras passed to ServerDetail, a server page's HTML description, comments,
 * video panel and save-to-game action, and a profile's skin grid. detail() builds ServerDetail
 * screens and waits for the page layout to become visible, and comments() then waits for the two
 * stored comments. setUp restarts the local server, resets the database and empties
 * InitClass.account, so each test begins with no account.
 */
package com.velromex.minecraft.skins;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velromex.minecraft.skins.minecraftskinrender.SkinGLSurfaceView;
import com.velromex.minecraft.skins.module.Comment;
import com.velromex.minecraft.skins.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game-server list, a server's page (description, comments, video, save) and profiles. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // Robolectric's Conscrypt breaks the JDK's TLS to the local site
public class ServersTest {
    /**
     * Address of the SkyBlock Isles server; together with port 19132 it also keys the comment path
     * and the saved server line.
     */
    private static final String SKYBLOCK = "play.skyblock-isles.example";

    @Before
    public void setUp() {
        LocalServer.start();
        FirebaseDatabase.reset();
        InitClass.account.clear();
    }

    @Test
    public void offlineRetryThenListOpensServer() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the list screen shows INTERNET_ERROR instead of loading, and the
        // network is restored just before Retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        ServersActivity activity = Robolectric.buildActivity(ServersActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        View retry = activity.getSupportFragmentManager().findFragmentByTag("INTERNET_ERROR").getView().findViewById(R.id.retry);
        shadowOf(cm).setActiveNetworkInfo(online);
        retry.performClick();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.lvMsg);
        // Eight servers from the local site, and at least two rows laid out so that row 1 can be
        // clicked.
        await(() -> list.getAdapter().getItemCount() == 8 && list.getChildCount() > 1);
        assertEquals("Lifeboat Survival Games", text(list.getChildAt(0), R.id.name));
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServerDetail.class.getName(), detail.getComponent().getClassName());
        // Pairs of extra name and expected value, checked two at a time; row 1 is SkyBlock Isles,
        // whose link /server/4107/ is relative.
        String[] extras = {"name", "SkyBlock Isles", "image", "https://minecraftpocket-servers.com/banners/4107.gif",
                "status", "Online", "version", "1.1.5", "flag", "https://minecraftpocket-servers.com/flags/gb.png",
                "player", "245/500", "uptime", "98.7%", "address", SKYBLOCK, "port", "19132", "link", "/server/4107/"};
        for (int i = 0; i < extras.length; i += 2)
            assertEquals(extras[i + 1], detail.getStringExtra(extras[i]));
    }

    @Test
    public void pageShowsDescriptionAndCommentsOpenProfiles() throws Exception {
        ServerDetail activity = detail("4107", "SkyBlock Isles", SKYBLOCK, "19132");
        // The description goes into the WebView through loadDataWithBaseURL; its HTML must hold
        // the Description heading and the server's name.
        String html = shadowOf((WebView) activity.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h2>Description</h2>") && html.contains("SkyBlock Isles"));
        // This page has no video, so the play button is hidden; the 4021 page in
        // videoButtonPlaysInPanelWithPoster shows it.
        assertEquals(View.GONE, activity.findViewById(R.id.youtube).getVisibility());
        RecyclerView comments = comments(activity);
        assertEquals(2, comments.getChildCount());
        assertEquals("Ana", text(comments.getChildAt(0), R.id.name));
        assertEquals("Lag at night but the parkour is fun.", text(comments.getChildAt(1), R.id.content));
        comments.getChildAt(0).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Clicking a comment opens its author's profile, with uid and avatar URL passed as extras.
        assertEquals("demo-user-2", profile.getStringExtra("uid"));
        assertEquals("http://skinserver.example/images/avatar.png", profile.getStringExtra("image"));
    }

    @Test
    public void signedInPostsCommentOthersGetMessage() throws Exception {
        ServerDetail activity = detail("4107", "SkyBlock Isles", SKYBLOCK, "19132");
        RecyclerView comments = comments(activity);
        View fragment = activity.findViewById(R.id.comment_fragment);
        ((EditText) fragment.findViewById(R.id.comment)).setText("Hello there");
        fragment.findViewById(R.id.send).performClick();
        // Without an account the send is refused with a toast, and the list still holds only the
        // two stored comments.
        assertEquals("Sign in to comment", ShadowToast.getTextOfLatestToast());
        await(() -> comments.getChildCount() == 2);

        ItemList me = new ItemList();
        me.setUid("me-1");
        me.setName("Mia");
        me.setImage("http://skinserver.example/images/avatar.png");
        // An item in InitClass.account is what lets the next send post.
        InitClass.account.add(me);
        fragment.findViewById(R.id.send).performClick();
        await(() -> comments.getChildCount() == 3);
        assertEquals("Mia", text(comments.getChildAt(2), R.id.name));
        assertEquals("Hello there", text(comments.getChildAt(2), R.id.content));
        final Comment[] stored = new Comment[1];
        // Comments are stored under comments/<address>.<port>; limitToLast(1) reads back the
        // newest one.
        FirebaseDatabase.getInstance().getReference("comments/" + SKYBLOCK + ".19132").limitToLast(1)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    public void onDataChange(DataSnapshot s) {
                        stored[0] = s.getChildren().iterator().next().getValue(Comment.class);
                    }

                    public void onCancelled(DatabaseError e) {
                    }
                });
        await(() -> stored[0] != null);
        // The stored comment carries the account's uid, name and image as uid, author and photo.
        assertEquals("me-1 Mia http://skinserver.example/images/avatar.png",
                stored[0].uid + " " + stored[0].author + " " + stored[0].photo);
        assertTrue(stored[0].date > 1497100000000L);
    }

    @Test
    public void videoButtonPlaysInPanelWithPoster() throws Exception {
        ServerDetail activity = detail("4021", "Lifeboat Survival Games", "pe.lifeboat-sg.example", "19132");
        View play = activity.findViewById(R.id.youtube);
        assertEquals(View.VISIBLE, play.getVisibility());
        // Pressing play must show the draggable panel with the player fragment, whose view here is
        // a TextView holding the video id, and a poster with the server name and view count.
        play.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.draggable_view).getVisibility());
        assertEquals("Kx9pQ2mVt4E", ((TextView) activity.getFragmentManager().findFragmentById(R.id.youtube_player).getView()).getText().toString());
        View poster = activity.findViewById(R.id.scrollview);
        assertEquals("Lifeboat Survival Games", text(poster, R.id.name));
        assertEquals("0 views", text(poster, R.id.views));
    }

    @Test
    public void saveServerAsksPermissionWritesNewThenExistingFileAndStartsGame() throws Exception {
        // The game's server list file on external storage; the directory is created first so that
        // only the file is new.
        File dir = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftpe");
        dir.mkdirs();
        File file = new File(dir, "external_servers.txt");
        ServerDetail activity = detail("4107", "SkyBlock Isles", SKYBLOCK, "19132");
        ResolveInfo game = new ResolveInfo();
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = "com.mojang.minecraftpe";
        game.activityInfo.name = "com.mojang.minecraftpe.MainActivity";
        // A launcher entry for the game package gives the app something to start after saving.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(game.activityInfo.packageName), game);
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // The first save asks for WRITE_EXTERNAL_STORAGE; the grant is then simulated by granting
        // it to the application and calling onRequestPermissionsResult by hand.
        shadowOf(activity).clickMenuItem(R.id.download);
        assertEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Cleared so that the next started activity read below is the one started after saving.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        activity.onRequestPermissionsResult(1, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // A new file gets one line, numbered 1, in the form number:name:address:port, with no
        // trailing newline.
        assertEquals("1:SkyBlock Isles:" + SKYBLOCK + ":19132", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertEquals(game.activityInfo.name, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.download);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Saving again puts the new line first, numbered 2, and ends each line with a newline: the
        // line starting 2:SkyBlock Isles comes before the one starting 1:SkyBlock Isles.
        assertEquals("2:SkyBlock Isles:" + SKYBLOCK + ":19132\n1:SkyBlock Isles:" + SKYBLOCK + ":19132\n",
                new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void profileShowsUploadedSkinsAndPreviewsAndLeavesNoListener() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("uid", "demo-user-1")
                .putExtra("image", "http://skinserver.example/images/avatar.png");
        ActivityController<ProfileActivity> screen = Robolectric.buildActivity(ProfileActivity.class, intent).setup();
        ProfileActivity activity = screen.get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // The profile grid of demo-user-1 shows two uploaded skins.
        await(() -> grid.getChildCount() == 2);
        assertEquals("My First Skin", text(grid.getChildAt(0), R.id.name));
        assertEquals("Summer Skin", text(grid.getChildAt(1), R.id.name));
        grid.getChildAt(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Tapping a skin opens a dialog whose SkinGLSurfaceView has a renderer set.
        assertTrue(((SkinGLSurfaceView) ShadowDialog.getLatestDialog().findViewById(R.id.skins)).getRenderer() != null);
        screen.pause().stop().destroy();
        // After the screen is destroyed, MapsModsTest.listeners() must report 0.
        assertEquals(0, MapsModsTest.listeners());
    }

    private static ServerDetail detail(String id, String name, String address, String port) throws Exception {
        // The image extra is empty and link is /server/<id>/, the same relative form the list
        // screen passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServerDetail.class).putExtra("name", name)
                .putExtra("image", "").putExtra("address", address).putExtra("port", port).putExtra("link", "/server/" + id + "/");
        ServerDetail activity = Robolectric.buildActivity(ServerDetail.class, intent).setup().get();
        // Waits until the page's root layout is visible before handing the screen back.
        await(() -> activity.findViewById(R.id.activity_server_detail).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static RecyclerView comments(ServerDetail activity) throws Exception {
        RecyclerView comments = (RecyclerView) activity.findViewById(R.id.comment_fragment).findViewById(R.id.recycler);
        // Both stored comments must be bound before a test reads the list or adds to it.
        await(() -> comments.getChildCount() == 2);
        return comments;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // At most 300 rounds of 20 ms virtual idle plus 20 ms real sleep; unlike the await in
        // OnlineSkinsTest there is no final idle, so a condition that is already true returns at
        // once.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }
}
