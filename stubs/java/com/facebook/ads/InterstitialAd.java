// Stand-in for Facebook Audience Network's InterstitialAd (audience-network-sdk, not served by
// any registry): every load reports no fill through onError, so it never shows.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** Nothing is ever loaded, so nothing is shown. */
    public boolean show() {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
