// Stand-in for Facebook Audience Network's MediaView (audience-network-sdk, not served by any
// registry): an empty view (usable in XML); no ad is ever filled, so it shows no media.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}
