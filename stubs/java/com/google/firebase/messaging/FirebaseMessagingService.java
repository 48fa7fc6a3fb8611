// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging, not
// served by any registry): a plain Service; a message is handed to onMessageReceived by whoever
// holds one (no push channel exists here).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
