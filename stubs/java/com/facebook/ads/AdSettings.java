// Stand-in for Facebook Audience Network's AdSettings (audience-network-sdk, not served by any
// registry): test devices are only recorded.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = new HashSet<>();

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
