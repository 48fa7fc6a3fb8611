/*
 * Applies the theme stored under "style" in the "theme" store, then acts on the launch extras. A
 * "coin" extra, which must be a decimal integer string, is added to InitClass's coin total. An
 * "update" extra sets the "update" flag to 1 in InitClass.session, which Setting.updateData
 * checks, and opens ReceiverActivity at once. Without it, MainActivity opens after SPLASH_TIME_OUT
 * milliseconds.
 */
package com.velromex.minecraft.skins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.velromex.minecraft.skins.lib.GetTheme;
import com.velromex.minecraft.skins.lib.SessionManager;

public class SplashScreen extends Activity {

    // Splash screen timer
    private static int SPLASH_TIME_OUT = 2000;
    private static SessionManager session;
    private static final String PREF_NAME_THEME = "theme";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(SplashScreen.this, PREF_NAME_THEME);

        int theme = session.getInt("style");
        setTheme(GetTheme.getTheme(theme));
        setContentView(R.layout.activity_splash_screen);

        Bundle bundle = getIntent().getExtras();
        Log.d("paramparam", bundle + "");
        String update = null, coin = null;
        if (bundle != null) {
            update = bundle.getString("update");
            coin = bundle.getString("coin");
            Log.d("paramparam", coin + "");
        }
        if (coin != null)
            InitClass.setCoin(InitClass.getCoin() + Integer.valueOf(coin));
        // Both branches finish this screen, so back does not return to it; the update path skips
        // the delay.
        if (update != null) {
            // set update data
            InitClass.session.putInt("update", 1);
            InitClass.session.commit();
            Intent intent = new Intent(SplashScreen.this, ReceiverActivity.class);
            intent.putExtra("update", update);
            startActivity(intent);
            finish();
        } else {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // This method will be executed once the timer is over

                    Intent i = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(i);

                    finish();
                }
            }, SPLASH_TIME_OUT);

        }
    }
}
