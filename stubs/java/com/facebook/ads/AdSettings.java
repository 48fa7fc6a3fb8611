// Stand-in for Facebook Audience Network's AdSettings (audience-network-sdk, not served by any
// registry): there is no ad network here, so a test device changes nothing.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
