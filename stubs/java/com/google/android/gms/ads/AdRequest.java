// Stand-in for Google Mobile Ads' AdRequest (play-services-ads, not served by any registry):
// there is no ad network here, so a request carries nothing and a test device changes nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
