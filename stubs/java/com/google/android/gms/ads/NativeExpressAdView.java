// Stand-in for Google Mobile Ads' NativeExpressAdView (play-services-ads, not served by any
// registry): a view (usable in XML) showing a plain "Ad" placeholder; loads find no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class NativeExpressAdView extends TextView {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
    }

    public void loadAd(AdRequest request) {
    }
}
