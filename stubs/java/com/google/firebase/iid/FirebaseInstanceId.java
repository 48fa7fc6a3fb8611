// Stand-in for Firebase Instance ID's FirebaseInstanceId (firebase-iid, not served by any
// registry): the token is made once per install from random bytes and kept in the app's
// preferences, so later calls give the same token.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    Context context;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** Null until a FirebaseInstanceIdService has been created, as a real token arrives later. */
    public synchronized String getToken() {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = random(8) + ":APA91b" + random(96);
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        return Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
