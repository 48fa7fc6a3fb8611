// Stand-in for Facebook Audience Network's NativeAdsManager (audience-network-sdk, not served by
// any registry): no native ad is ever filled.
package com.facebook.ads;

public class NativeAdsManager {

    public NativeAd nextNativeAd() {
        return null;
    }
}
