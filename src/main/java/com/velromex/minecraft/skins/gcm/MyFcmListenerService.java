/*
 * Handles incoming Firebase Cloud Messaging messages. A data entry "update" equal to "ok" sets the
 * "update" value to 1 in the session object held by InitClass and commits it. A message that also
 * carries a notification part becomes a system notification. Tapping it opens ReceiverActivity
 * with an "update" extra for update messages and MainActivity otherwise. Vibration and sound are
 * added only when the "setting" preferences enable them.
 */
package com.velromex.minecraft.skins.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velromex.minecraft.skins.InitClass;
import com.velromex.minecraft.skins.MainActivity;
import com.velromex.minecraft.skins.R;
import com.velromex.minecraft.skins.ReceiverActivity;
import com.velromex.minecraft.skins.database.AccountModel;
import com.velromex.minecraft.skins.database.SkinModel;
import com.velromex.minecraft.skins.lib.SessionManager;

import java.util.Map;

public class MyFcmListenerService extends FirebaseMessagingService {

    /**
     * Fixed id passed to notify, so each new notification replaces the one still shown instead of
     * stacking beside it.
     */
    public static final int MESSAGE_NOTIFICATION_ID = 435345;
    private final String PREF_SETTING_SOUND = "sound";
    private final String PREF_SETTING_VIBERATE = "viberate";
    private SkinModel skinModel = new SkinModel();
    private AccountModel accountModel = new AccountModel();

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String from = message.getFrom();
        Map data = message.getData();
        Log.d("ContentValues", "" + data);
        // The null check runs first, so messages without an update entry skip the flag; the flag
        // is committed before any notification is built.
        if(data.get("update")!=null && data.get("update").equals("ok"))
        {
            InitClass.session.putInt("update", 1);
            InitClass.session.commit();
        }

        RemoteMessage.Notification notification = message.getNotification();
        // A data-only message has no notification part to show.
        if (notification != null)
            createNotification(notification, data);
    }

    private void createNotification(RemoteMessage.Notification notification, Map data) {
        Context context = getBaseContext();
        Intent notificationIntent;
        // Chooses the tap target with the same update test that onMessageReceived uses for the
        // flag.
        if(data.get("update")!=null && data.get("update").equals("ok")) {
            notificationIntent = new Intent(context, ReceiverActivity.class);
            notificationIntent.putExtra("update", "ok");
        }
        else
            notificationIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP brings an already running instance of the target activity forward and finishes
        // the activities above it.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_ONE_SHOT: the pending intent can be fired only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setContentIntent(pendingIntent);
        // Each setting is read from the "setting" preferences, where a missing key reads as false,
        // so vibration and sound stay off until they are enabled.
        if(new SessionManager(context, "setting").getBoolean(PREF_SETTING_VIBERATE))
        {
            // Android reads the pattern as alternating off and on times in milliseconds: wait 1 s,
            // vibrate 1 s, pause 1 s, vibrate 1 s, pause 1 s.
            long[] pattern = {1000, 1000, 1000, 1000, 1000};
            mBuilder.setVibrate(pattern);
        }
        if(new SessionManager(context, "setting").getBoolean(PREF_SETTING_SOUND)){
            mBuilder.setSound(defaultSoundUri);
        }
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(MESSAGE_NOTIFICATION_ID, mBuilder.build());
    }
}
