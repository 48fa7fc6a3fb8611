// Stand-in for Facebook Audience Network's NativeAd (audience-network-sdk, not served by any
// registry): an ad with no content; no ad is ever filled (see NativeAdsManager).
package com.facebook.ads;

import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {

    public static class Image {
    }

    public void unregisterView() {
    }

    public void registerViewForInteraction(View view) {
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }
}
