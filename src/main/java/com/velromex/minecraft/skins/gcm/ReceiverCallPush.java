/*
 * Broadcast receiver whose onReceive only keeps the context it is given. It declares preference
 * key names for sound, vibration and the "setting" file, the same strings the FCM listener service
 * reads.
 */
package com.velromex.minecraft.skins.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.velromex.minecraft.skins.lib.SessionManager;

public class ReceiverCallPush  extends BroadcastReceiver{
    private static final String TAG = "MyGcmListener";
    private SessionManager sessionManager;
    private Context context;
    private Cursor cursor;
    private final String PREF_SETTING_SOUND = "sound";
    private final String PREF_SETTING_VIBERATE = "viberate";
    private final String PREF_SETTINGS = "setting";
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
      }

    }
