/*
 * Shows a fixed how-to guide in a WebView, and the action bar's up arrow closes the screen.
 * onCreate builds the page from one inline HTML string and hands it to the WebView. The WebView
 * settings make wide pages fit the screen and allow zooming. Two helpers read the display width in
 * pixels and scale a density-independent value to pixels. onOptionsItemSelected is the only other
 * entry point, and it finishes the activity when the up arrow is pressed.
 */
package com.velromex.minecraft.skins;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebView;

public class GuildActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guild);
        // getSupportActionBar returns null when the theme supplies no action bar, so the check
        // avoids a NullPointerException before showing the up arrow that onOptionsItemSelected
        // handles.
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.guild));

        convertDpToPixel(getWidthScreen());
        // The layout must contain a WebView with id webview; otherwise findViewById returns null
        // and the settings calls below throw.
        WebView webView = findViewById(R.id.webview);
        // Overview mode together with a wide viewport lays the page out at its own width and then
        // zooms out until the whole width fits the screen. This keeps the guide's large
        // fixed-width images from forcing sideways scrolling.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // JavaScript is off by default in a WebView, and the embedded video frames in the guide
        // need it to play.
        webView.getSettings().setJavaScriptEnabled(true);
        // Built-in zoom controls let the user pinch to enlarge the zoomed-out page.
        webView.getSettings().setBuiltInZoomControls(true);
        // The guide is one literal string of HTML: headings, numbered steps, images referenced by
        // absolute address and two embedded video frames. Every image and frame is remote, so only
        // the text renders without a network connection, and nothing here checks connectivity.
        // When editing, keep embedded double quotes escaped and keep the pieces joined with plus
        // signs.
        String data = "<p><h3>How to install mods on Minecraft PE for Android</h3></p>" +
                "\nIf when start Block launcher, app crash, try remove Minecraft PE, because this version Block launcher is not suitable with Minecraft version, try download latest version Minecraft <a href=\"http://mcpebox.com/minecraft-pocket-edition-apk-download/\">this link</a>\n" +
                "<p>BlockLauncher (used to be known as MCPELauncher) is an application made for Android devices which allows you to easily install Minecraft PE mods for Android device through a simple interface.</p>\n" +
                "\n" +
                "<div class=\"checklist tie-list-shortcode\"><br/><ul><br/><li><a href=\"http://mcpeapps.com/install-minecraft-pe-mods-ios\">How to install mods on Minecraft PE for iOS</a> </div></li><br/></ul><br/><p>BlockLauncher (used to be known as MCPELauncher) is an application made for Android devices which allows you to easily install Minecraft PE mods for Android device through a simple interface.</p><br/><ul><br/><li><a " +
                "href=\"http://mcpeapps.com/blocklauncher-minecraft-pe\">BlockLauncher (free app)</a></li><br/></ul><br/><p>After you have downloaded the BlockLauncher app, whichever version, continue by reading this guide! There are a couple of videos for you to follow too, in case my guide still leaves your questions unanswered.</p><br/><h2><strong>Text Guide to install mods on Minecraft PE for Android</strong></h2><br/><p>1. Download the BlockLauncher app: Links are up there \u2191</p><br/><p>2. Find a mod that you want in the site&#8217;s <a " +
                "href=\"http://mcpeapps.com/minecraft-pe-mods\">Mod section</a>. For demonstration purposes, I will show you how to install the <a href=\"http://mcpeapps.com/achievements-mod\" target=\"_blank\"><i>Achievements</i><em> Mod</em></a>. Click the download button in the bottom of the post.</p><br/><p><a " +
                "href=\"http://mcpeapps.com/wp-content/uploads/2016/04/click2.jpg\"><img class=\"align:center; size-full: wp-image-19407\" src=\"http://mcpeapps.com/wp-content/uploads/2016/04/click2.jpg\" alt=\"HOW TO INSTALL " +
                "MINECRAFT PE MODS FOR ANDROID\"  srcset=\"http://mcpeapps.com/wp-content/uploads/2016/04/click2.jpg 819w, " +
                "http://mcpeapps.com/wp-content/uploads/2016/04/click2-300x191.jpg 300w, " +
                "http://mcpeapps.com/wp-content/uploads/2016/04/click2-768x489.jpg 768w\" sizes=\"(max-width: 819px) 100vw, 819px\" /></a></p><br/><p>Some of the download links will direct you to an adf.ly page. To get to the download page press the top right button on the adf.ly website screen.</p><br/><p>Different mods link to different download locations. In this case the download link brought us to MediaFire, which is quite perfect. Click the download link in the top right on the screen to get the .js file. This guide works for .modpkg files as well. In the future " +
                "if you want to upload Minecraft PC or PE mods for others, make things easy for everyone by uploading to MediaFire.</p><br/><p><a " +
                "href=\"http://mcpeapps.com/wp-content/uploads/2016/04/click3.jpg\"><img class=\"aligncenter size-full wp-image-19408\" " +
                "src=\"http://mcpeapps.com/wp-content/uploads/2016/04/click3.jpg\" alt=\"HOW TO INSTALL MINECRAFT PE MODS FOR ANDROID\"  srcset=\"http://mcpeapps.com/wp-content/uploads/2016/04/click3.jpg 700w, http://mcpeapps.com/wp-content/uploads/2016/04/click3-300x146.jpg 300w\" sizes=\"(max-width: 700px) 100vw, 700px\" " +
                "/></a></p><br/><p>3. Launch Minecraft Pocket Edition and open up the BlockLauncher menu and select  Manage ModPE Scripts .</p><br/><p><a href=\"http://mcpeapps.com/wp-content/uploads/2016/04/click4.jpg\"><img " +
                "class=\"aligncenter size-large wp-image-19409\" src=\"http://mcpeapps.com/wp-content/uploads/2016/04/click4-1024x575.jpg\" alt=\"HOW TO INSTALL MINECRAFT PE MODS FOR ANDROID\" width=\"618\" height=\"347\" srcset=\"http://mcpeapps.com/wp-content/uploads/2016/04/click4-1024x575.jpg 1024w, http://mcpeapps.com/wp-content/uploads/2016/04/click4-300x168.jpg 300w, http://mcpeapps.com/wp-content/uploads/2016/04/click4-768x431.jpg 768w, http://mcpeapps.com/wp-content/uploads/2016/04/click4.jpg 1080w\" sizes=\"(max-width: 618px) 100vw, " +
                "618px\" /></a></p><br/><p>Select  Import .</p><br/><p><a href=\"http://mcpeapps.com/wp-content/uploads/2016/04/import1.jpg\"><img class=\"aligncenter size-full wp-image-19410\" src=\"http://mcpeapps.com/wp-content/uploads/2016/04/import1.jpg\" alt=\"HOW TO INSTALL MINECRAFT PE MODS FOR ANDROID\"  srcset=\"http://mcpeapps.com/wp-content/uploads/2016/04/import1.jpg 700w, http://mcpeapps.com/wp-content/uploads/2016/04/import1-300x175.jpg 300w\" sizes=\"(max-width: 700px) 100vw, 700px\" /></a></p><br/><p>Select  Local storage .</p><br/><p><a href=\"http://mcpeapps.com/wp-content/uploads/2016/04/import2.jpg\"><img class=\"aligncenter size-full wp-image-19411\" src=\"http://mcpeapps.com/wp-content/uploads/2016/04/import2.jpg\" alt=\"HOW TO INSTALL MINECRAFT PE MODS FOR ANDROID\"  srcset=\"http://mcpeapps.com/wp-content/uploads/2016/04/import2.jpg 700w, http://mcpeapps.com/wp-content/uploads/2016/04/import2-300x175.jpg 300w\" sizes=\"(max-width: 700px) 100vw, 700px\" /></a></p><br/><p>Select the  Download  folder.</p><br/><p><a href=\"http://mcpeapps.com/wp-content/uploads/2016/04/import3.jpg\"><img class=\"aligncenter size-full wp-image-19412\" src=\"http://mcpeapps.com/wp-content/uploads/2016/04/import3.jpg\" alt=\"HOW TO INSTALL MINECRAFT PE MODS FOR ANDROID\" width=\"700\" height=\"413\" srcset=\"http://mcpeapps.com/wp-content/uploads/2016/04/import3.jpg 700w, http://mcpeapps.com/wp-content/uploads/2016/04/import3-300x177.jpg 300w\" sizes=\"(max-width: 700px) 100vw, 700px\" /></a></p><br/><p>Select <em>Achievements v1.1.js </em>and it will install.</p><br/><p><a href=\"http://mcpeapps.com/wp-content/uploads/2016/04/import44.jpg\"><img " +
                "class=\"aligncenter size-full wp-image-19413\" src=\"http://mcpeapps.com/wp-content/uploads/2016/04/import44.jpg\" alt=\"HOW TO INSTALL MINECRAFT PE MODS FOR ANDROID\" width=\"700\" height=\"326\" srcset=\"http://mcpeapps.com/wp-content/uploads/2016/04/import44.jpg 700w, http://mcpeapps.com/wp-content/uploads/2016/04/import44-300x140.jpg 300w\" sizes=\"(max-width: 700px) 100vw, 700px\" /></a></p><br/><p>And it is done!</p><br/><p><a href=\"http://mcpeapps.com/wp-content/uploads/2016/04/import5.jpg\"><img class=\"aligncenter size-full wp-image-19414\" src=\"http://mcpeapps.com/wp-content/uploads/2016/04/import5.jpg\" alt=\"HOW TO INSTALL MINECRAFT PE MODS FOR ANDROID\" width=\"700\" height=\"398\" srcset=\"http://mcpeapps.com/wp-content/uploads/2016/04/import5.jpg 700w, http://mcpeapps.com/wp-content/uploads/2016/04/import5-300x171.jpg 300w\" sizes=\"(max-width: 700px) 100vw, 700px\" " +
                "/></a></p><br/><h2>Other Options to Install Minecraft PE Mods For Android</h2><br/><p>As you can see on the images below there are 3 other ways to import or install a mod. (Explanation of each option found below the image.)</p><br/><p><a href=\"http://mcpeapps.com/wp-content/uploads/2016/04/install.jpg\"><img class=\"aligncenter size-full wp-image-19415\" src=\"http://mcpeapps.com/wp-content/uploads/2016/04/install.jpg\" alt=\"HOW TO INSTALL MINECRAFT PE MODS FOR ANDROID\"  srcset=\"http://mcpeapps.com/wp-content/uploads/2016/04/install.jpg 639w, http://mcpeapps.com/wp-content/uploads/2016/04/install-300x208.jpg 300w, " +
                "http://mcpeapps.com/wp-content/uploads/2016/04/install-110x75.jpg 110w\" sizes=\"(max-width: 639px) 100vw, 639px\" /></a></p><br/><p><strong>Web address:</strong> When clicking some download buttons for mods you get to a website with lots of code of the .js file. If you want, you can copy the web address and add it here and it will be loaded from the web " +
                "address. The downside with this is that it will require persistent Internet connection during the download and instal.</p><br/><p><strong>Treebl\u2019s official repo:</strong> A code which you can get from a modder. A fast way to install mods but not many modders support this option.</p><br/><p><strong>Local storage:</strong> You download the mod and import the downloaded .js file to Minecraft Pocket Edition.</p><br/><p>If you still have troubles installing mods, leave your questions down at the comments section below, and I&#8217;ll get back to you.</p><br/><h2><strong>Video Guide</strong></h2><br/><p>Here are 2 videos to help you on How To Install Minecraft PE Mods For Android</p><br/><p><iframe " +
                " src=\"https://www.youtube.com/embed/5pj56tPUP-8?feature=oembed\" frameborder=\"0\" allowfullscreen></iframe></p><br/><p><iframe " +
                " src=\"https://www.youtube.com/embed/thBtJztFsQo?feature=oembed\" frameborder=\"0\" allowfullscreen></iframe></p><br/>";
        // Loaded with a base URL, the page is not read as a data URL, so the '#' of its numeric
        // entities does not start a fragment and cut the page short.
        webView.loadDataWithBaseURL(null, data, "text/html", null, null);
    }

    /**
     * Converts a density-independent value to pixels by scaling it by densityDpi over the baseline
     * density of 160 dpi. For example, on a 480 dpi screen the factor is 3, so 100 dp becomes 300
     * px; on a 160 dpi screen the value comes back unchanged.
     */
    public float convertDpToPixel(float dp){
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Dividing by 160f rather than 160 keeps the division in floating point; with integer
        // division a 240 dpi screen would get a factor of 1 instead of 1.5.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Returns the width of the default display in pixels, choosing the call by platform version.
     */
    private int getWidthScreen(){
        Point size = new Point();
        WindowManager w = getWindowManager();
        int Measuredwidth;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // getSize fills the Point with the width in x and the height in y; only x is used.
            w.getDefaultDisplay().getSize(size);
            Measuredwidth = size.x;
        }
        else
        {
            // getWidth serves the oldest releases and is deprecated on newer ones, which is why it
            // sits in the fallback branch.
            Display d = w.getDefaultDisplay();
            Measuredwidth = d.getWidth();
        }
        return Measuredwidth;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the action bar gives the up arrow; finishing the activity
        // returns to the screen that started it.
        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        // The call to super still runs after finish, so the base class's result is returned rather
        // than true.
        return super.onOptionsItemSelected(item);
    }
}
