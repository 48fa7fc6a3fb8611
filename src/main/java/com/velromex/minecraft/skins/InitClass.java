/*
 * Starts the ad, analytics and database libraries once per process, then keeps app-wide state in
 * static fields: the coin count, the chosen theme, the analytics instance and a list of accounts.
 * The database helper must be set up before AccountModel is created and queried. The coin count is
 * read once here, so later reads come from memory instead of the database.
 */
package com.velromex.minecraft.skins;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velromex.minecraft.skins.database.AccountModel;
import com.velromex.minecraft.skins.database.BaseModel;
import com.velromex.minecraft.skins.lib.SessionManager;

import java.util.ArrayList;
import java.util.Date;

public class InitClass extends Application {
    private static int coin;
    public static long timeStart;
    private static AccountModel accountModel;
    public static ArrayList<ItemList> account = new ArrayList<>();
    public static FirebaseAnalytics mFirebaseAnalytics;

    private static final String PREF_NAME_THEME = "theme";
    public static SessionManager session;
    public static int theme;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so that classes in secondary dex files can
        // be loaded by everything that follows.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        timeStart = new Date().getTime();

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        BaseModel.setup(getApplicationContext());
        MobileAds.initialize(getApplicationContext(), getString(R.string.abmob_app_id));

        accountModel = new AccountModel();

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //session theme
        session = new SessionManager(this, PREF_NAME_THEME);
        theme = session.getInt("style");

        Cursor cursor = accountModel.find("id=1",null, null, null);
        coin = cursor.getInt(cursor.getColumnIndex("coin"));
        cursor.close();
    }

    public static boolean isAdmin(){
        // The empty check comes first so get(0) is never called on an empty list, which makes
        // isAdmin return false before any account is loaded.
        return !account.isEmpty() && account.get(0).getUid().equals("ADMIN_UID_PLACEHOLDER");
    }

    public static int getCoin(){
        return coin;
    }

    public static void setCoin(int coins){
        ContentValues contentValues = new ContentValues();
        contentValues.put("coin", coins);
        // The cached value changes only after the update call returns, so getCoin reflects what
        // was written to the row with id 1.
        accountModel.update(contentValues, "id=1");

        coin = coins;
    }

    /**
     * Depends on onCreate having already assigned mFirebaseAnalytics.
     */
    public static void trackView(String view_name){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, view_name);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static long getTimeStart() {
        return InitClass.timeStart;
    }

    public static void setTimeStart(long time) {
        InitClass.timeStart = time;
    }
}
