// Stand-in for Firebase Instance ID's FirebaseInstanceIdService (firebase-iid, not served by any
// registry): a plain Service that hands its application context to FirebaseInstanceId, which
// keeps the token in that context's preferences.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseInstanceId.getInstance().context = getApplicationContext();
    }

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
