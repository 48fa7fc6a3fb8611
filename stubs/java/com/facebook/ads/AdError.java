// Stand-in for Facebook Audience Network's AdError (audience-network-sdk, not served by any
// registry).
package com.facebook.ads;

public class AdError {
    static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
