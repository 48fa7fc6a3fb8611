// Stand-in for Google Mobile Ads' MobileAds (play-services-ads, not served by any registry):
// there is no ad network here, so initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
