package com.velromex.minecraft.skins;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's InitClass on a device without Google Play services, as Robolectric's bindService
 * otherwise "connects" to any service with a null binder: the Facebook SDK that InitClass starts
 * binds to Play services' advertising-id service and waits for its binder forever, one AsyncTask
 * pool thread per test, until the pool is spent and the app's own AsyncTasks never run.
 */
public class TestInitClass extends InitClass {
    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
