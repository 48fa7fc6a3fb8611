/*
 * When Firebase issues a new instance-ID token, fetches it and stores it under "token" in the
 * session object held by InitClass.
 */
package com.velromex.minecraft.skins.gcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.velromex.minecraft.skins.InitClass;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyInstanceIDLS";

    @Override
    public void onTokenRefresh() {

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token");
        saveToken(refreshedToken);
    }
    /**
     * Commits at once, so the token is written to storage before the service returns.
     */
    private void saveToken(String token) {
        InitClass.session.putString("token", token);
        InitClass.session.commit();
    }
}
