/*
 * Adds banner and interstitial ads to any activity that extends this one, using AdMob or the
 * Facebook network. The static ads_network choice, defaulted in onCreate, decides in
 * requestInterstitial which network loads an interstitial. Interstitials are shown only when
 * enough time has passed since the start time kept by InitClass, and that time is reset each time
 * one is shown. The banner exists only after showBanner, and the lifecycle overrides pause, resume
 * and destroy it alongside the activity.
 */
package com.velromex.minecraft.skins;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velromex.minecraft.skins.lib.RateThisApp;

import java.util.Date;

public class AppCompatAdsActivity extends AppCompatActivity {

    /**
     * AdMob interstitial, replaced by a new instance on every requestInterstitial call.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Facebook interstitial, set only when the facebook branch of requestInterstitial has run.
     */
    private com.facebook.ads.InterstitialAd fInterstitialAd;

       private boolean enableShowAds = false;

    /**
     * Static, so every activity of this type shares one network choice; "admob" and "facebook" are
     * the only values acted on.
     */
    protected static String ads_network = null;


    private boolean adVisible = true;
    private AdView adView;


    /**
     * Minimum gap in milliseconds between interstitials; 120000 ms is two minutes.
     */
    public long spaceTime = 120000;
    public static long timeAds = 0;

    // 0/1 only toggle the visibility flag, 2/3 hide or show the banner view
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            // The handler binds to the looper of the thread that constructs the activity, so these
            // calls can be posted from any thread and still change views there.
            switch(msg.what){
                case 0:
                    if(adVisible){
                        adVisible = false;
                    }
                    break;

                case 1:
                    if(!adVisible){
                        Log.i("AdMob","Case 1");
                        adVisible = true;
                    }
                    break;

                // adView is assigned only in setupAdMob, so cases 2 and 3 rely on showBanner
                // having run first.
                case 2:
                    adView.setVisibility(View.GONE);
                    break;

                case 3:
                    adView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Only filled when still unset, so a value chosen earlier survives later activities.
        if(AppCompatAdsActivity.ads_network == null){
            AppCompatAdsActivity.ads_network = "admob";
        }

    }

    private void initFacebook(){
        fInterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_inter));
        // Set a listener to get notified on changes or when the user interact with the ad.
        fInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                if(canShowInterAds()){
                    // The time is recorded before showing, so the next canShowInterAds check
                    // measures the gap from this show.
                    InitClass.setTimeStart(new Date().getTime());
                    fInterstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }
        });
        // Loading is asynchronous; the ad is shown from onAdLoaded, not here.
        fInterstitialAd.loadAd();
    }

    private void initInterAdmob(){
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));


        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("AdMob", "Ad is loaded!");
                // Checked again at load time, since another activity may have shown an
                // interstitial while this one loaded.
                if(canShowInterAds()){
                    InitClass.setTimeStart(new Date().getTime());
                    mInterstitialAd.show();
                }

            }

            @Override
            public void onAdClosed(){
            }
        });
    }

    private boolean getEnableShowAds() {
        return enableShowAds;
    }

    private void setEnableShowAds(boolean enableAds) {
        enableShowAds = enableAds;
    }

    public void setupAds(){
    }

    public void showBanner(){
        setupAdMob();
    }

    public void requestInterstitial(){
        initInterAdmob();
        // initInterAdmob runs for either network, while only the branch for the current value
        // loads an ad; any other value loads nothing.
        if(ads_network.equals("admob")){
            AdRequest adRequest = new AdRequest
                    .Builder().addTestDevice("362F11EA11670AFC86BB252ADD5468BF").build();
            mInterstitialAd.loadAd(adRequest);
        } else if(ads_network.equals("facebook")) {
            initFacebook();
        }
    }

    public void setupAdMob() {
        Log.i("AdMob","Start Setup");

        // The layout is added over the existing content with bottom gravity, so the banner sits at
        // the bottom; each call adds another layout and banner.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        Log.i("AdMob","End Layout Setup");
        addContentView(layout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        adView = new AdView(this);

        adView.setAdSize(AdSize.SMART_BANNER);
// Set the ad unit ID for the banner
        adView.setAdUnitId(getResources().getString(R.string.admob_banner));

        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                Log.i("AdMob", "Ad is loaded!");
            }

            public void onAdFailedToLoad(int errorCode){
                Log.i("AdMob", "Ad failed to load! error code: " + errorCode);
            }

            public void onAdOpened(){
                Log.i("AdMob", "Ad is opened!");
            }

            public void onAdLeftApplication(){
                Log.i("AdMob", "Ad left application!");
            }

            public void onAdClosed(){
                Log.i("AdMob", "Ad is closed!");
            }
        });


        // The banner joins the layout before its request is loaded below.
        layout.addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("362F11EA11670AFC86BB252ADD5468BF").build();
        adView.loadAd(adRequest);
    }

    public void DisableAds(){
        Log.i("AdMob","Request Disable Adv");
        // Messages go through the handler rather than changing state directly, so the work runs on
        // the handler's thread.
        handler.sendEmptyMessage(0);
    }

    public void EnableAds(){
        Log.i("AdMob","Request Enable Adv");
        handler.sendEmptyMessage(1);
    }

    public void HideAdv(){
        Log.i("AdMob","Request Hide Adv");
        handler.sendEmptyMessage(2);
    }

    public void ShowAdv(){
        Log.i("AdMob","Request Show Adv");
        handler.sendEmptyMessage(3);
    }

    public void resumeAd(){
        // adView stays null until showBanner, so these lifecycle calls do nothing before then.
        if(adView != null){
            adView.resume();
        }
    }

    public void pauseAd(){
        if(adView != null){
            adView.pause();
        }
    }

    public void destroyAd(){
        if(adView != null){
            adView.destroy();
        }

        // Only present when the facebook path created it.
        if(fInterstitialAd != null){
            fInterstitialAd.destroy();
        }
    }

    protected boolean canShowInterAds(){
        // With a start time of 1,000,000 and a current time of 1,100,000 the gap is 100,000, below
        // 120,000, so this returns false; at 1,120,000 it returns true.
        return (new Date().getTime() - (InitClass.getTimeStart()) >= spaceTime);
    }



    @Override
    public void onResume(){
        super.onResume();
        resumeAd();
        // Checked before requesting, so no new interstitial is built within the gap; onAdLoaded
        // checks again before showing.
        if(canShowInterAds()){
            requestInterstitial();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        pauseAd();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        destroyAd();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start; the helper decides whether the dialog actually appears.
        RateThisApp.showRateDialogIfNeeded(this);

    }
}
