/*
 * Counts app launches in the "RateThisApp" preferences and shows a rating dialog once enough
 * launches are counted and the opt-out flag is not set. onStart should run on each launch to raise
 * the count and stamp the first-launch time. showRateDialogIfNeeded then asks
 * shouldShowRateDialog, which compares against the static Config set by init. The dialog uses a
 * custom layout with an image, a rating bar and Yes/No buttons, and it reports the choice to the
 * static Callback when one is set. Every cancel resets the launch count, so the next prompt waits
 * for another full round of launches.
 */
package com.velromex.minecraft.skins.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.velromex.minecraft.skins.R;

import java.util.Date;

public class RateThisApp {
    /**
     * Receives the user's choice; onYesClicked gets the star count last set by tapping the rating
     * bar.
     */
    public interface Callback {
        void onNoClicked();

        void onYesClicked(int starCount);
    }

    private static final String PREF_NAME = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "rta_install_date";
    private static final String KEY_LAUNCH_TIMES = "rta_launch_times";
    private static final String KEY_OPT_OUT = "rta_opt_out";
    /**
     * Star count written by the rating bar's touch handler and read by the Yes button. It is
     * static, so it keeps its value across dialogs until the next touch.
     */
    private static int starRate;

    private static final String TAG = RateThisApp.class.getSimpleName();
    public static final boolean DEBUG = false;
    /**
     * Defaults to 7 days and 10 launches until init replaces it with the given object.
     */
    private static Config sConfig = new Config();
    /**
     * Optional; both button handlers skip the callback while it is null.
     */
    private static Callback sCallback = null;

    public static void init(Config config) {
        sConfig = config;
    }

    public static void setCallback(Callback callback) {
        sCallback = callback;
    }

    /**
     * Call once per launch. A missing count reads as 0, so the first call stores 1.
     */
    public static void onStart(Context context) {
        SessionManager sessionRate = new SessionManager(context,PREF_NAME);
        long launchTimes = sessionRate.getInt(KEY_LAUNCH_TIMES);
        launchTimes++;
        sessionRate.putInt(KEY_LAUNCH_TIMES, (int) launchTimes);
        Long install = sessionRate.getLong(KEY_INSTALL_DATE);
        // An install date of 0 means no launch has been recorded yet. The first launch therefore
        // stamps the current time in milliseconds and sets the opt-out flag to false.
        if(install==0) {
            Long date_firstLaunch = new Date().getTime();
            sessionRate.putLong(KEY_INSTALL_DATE, date_firstLaunch);
            sessionRate.putBoolean(KEY_OPT_OUT, false);
        }
        // All staged edits are written by this single commit; without it neither the count nor the
        // stamp would be stored.
        sessionRate.commit();
        if (DEBUG) printStatus(context);
    }
    /**
     * Shows the dialog only when CheckNetwork.isInternetAvailable reports a connection and
     * shouldShowRateDialog agrees; returns whether it was shown.
     */
    public static boolean showRateDialogIfNeeded(Context context) {
        if(CheckNetwork.isInternetAvailable(context)) {
            if (shouldShowRateDialog(context)) {
                showRateDialog(context);
                return true;
            } else {
                return false;
            }
        }
        else return false;
    }

    /**
     * Themed variant; unlike the single-argument form, it does not check the network first.
     */
    public static boolean showRateDialogIfNeeded(Context context, int themeId) {
        if (shouldShowRateDialog(context)) {
            showRateDialog(context, themeId);
            return true;
        } else {
            return false;
        }
    }

    public static boolean shouldShowRateDialog(Context context) {
        SessionManager sessionRate = new SessionManager(context,PREF_NAME);
        int mLaunchTimes = sessionRate.getInt(KEY_LAUNCH_TIMES);
        boolean mOptOut = sessionRate.getBoolean(KEY_OPT_OUT);
        Long mInstallDate = sessionRate.getLong(KEY_INSTALL_DATE);

        // Only the opt-out flag and the launch count decide. With the default Config a count of 9
        // returns false and a count of 10 returns true.
        return !mOptOut
                 && mLaunchTimes >= sConfig.mCriteriaLaunchTimes;
    }

    /**
     * Show the rate dialog
     */
    public static void showRateDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        showRateDialog(context, builder);
    }

    /**
     * Show the rate dialog with theme
     */
    public static void showRateDialog(final Context context,int themeId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, themeId);
        showRateDialog(context, builder);
    }

    /**
     * Builds the dialog from Config. Title and message are left out when their id is 0, and each
     * other id left at 0 falls back to a built-in string or drawable.
     */
    private static void showRateDialog(final Context context, AlertDialog.Builder builder) {
        if (sConfig.mTitleId != 0) {
            builder.setTitle(sConfig.mTitleId);
        }
        if (sConfig.mMessageId != 0) {
            builder.setMessage(sConfig.mMessageId);
        }
        final int okText;
        final int noText;
        final int imageResId;
        if (sConfig.mYesTextId != 0) {
            okText = sConfig.mYesTextId;
        }
        else
        {
            okText = R.string.rta_dialog_ok;
        }
        if (sConfig.mNoTextId != 0) {
            noText = sConfig.mNoTextId;
        }
        else
        {
            noText = R.string.rta_dialog_no;
        }
        if (sConfig.mImageRateId != 0) {
            imageResId = sConfig.mImageRateId;
        }
        else
        {
            imageResId = R.drawable.ic_star_black_24dp;
        }
        LayoutInflater li =
                LayoutInflater.from(context);
        LinearLayout someLayout =
                (LinearLayout) li.inflate( R.layout.rate_dialog_layout, null);
        ImageView imageRate = someLayout.findViewById(R.id.image_rate);
        imageRate.setImageDrawable( ContextCompat.getDrawable(context, imageResId) );
        final RatingBar ratingBar = someLayout.findViewById(R.id.myRatingBar);
        final Button noButton = someLayout.findViewById(R.id.no);
        noButton.setText( noText );
        final Button yesButton = someLayout.findViewById(R.id.yes);
        yesButton.setText( okText );
        // CUSTOM COLOR RATING
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int color = typedValue.data;
        // Tints layer 2 of the rating bar's layer drawable, which holds the filled stars in the
        // platform rating bar drawable, with the theme's colorPrimary.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        // set rate button yes
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // On touch up the rating comes from the horizontal position. On a 500 px wide bar,
                // x = 230 gives 230 / 500 × 5 = 2.3, which is truncated to 2 and raised by 1 to 3
                // stars. Yes is enabled only for a positive count.
                if(event.getAction() == MotionEvent.ACTION_UP) {

                    float touchPositionX = event.getX();
                    float width = ratingBar.getWidth();
                    float starsf = (touchPositionX / width) * 5.0f;
                    starRate = (int)starsf + 1;
                    ratingBar.setRating(starRate);
                    v.setPressed(false);

                    if (starRate>0)
                    {
                        yesButton.setEnabled(true);
                    }
                    else
                    {
                        yesButton.setEnabled(false);
                    }
                }

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setPressed(true);

                }

                if(event.getAction() == MotionEvent.ACTION_CANCEL) {

                    v.setPressed(false);
                }
                // Returning true consumes every event, so the bar's own touch handling never runs
                // and the pressed state is set here by hand.
                return true;
            }});
        builder.setView(someLayout);
        // Runs on every cancel, including after Yes and No, which both call dialog.cancel(). Each
        // close therefore resets the launch count.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                clearSharedPreferences(context);
                if (DEBUG) printStatus(context);
            }
        });

        // The dialog must exist before the button listeners are attached, because they close it
        // through this reference.
        final AlertDialog dialog = builder.show();
        yesButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sCallback != null) {
                    sCallback.onYesClicked(starRate);
                }
                dialog.cancel();
            }
        });
        noButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sCallback != null) {
                    sCallback.onNoClicked();
                }
                // Stores false for the opt-out flag, so after No the next prompt is held back only
                // by the launch-count reset in the cancel listener.
                setOptOut(context, false);
                dialog.cancel();
            }
        });

    }

    /**
     * Removes the launch count. The install time is reset to now only when it is older than
     * mCriteriaInstallMillis, which is stored in milliseconds.
     */
    private static void clearSharedPreferences(Context context) {
        SessionManager sessionRate = new SessionManager(context,PREF_NAME);
        Long mInstallDate = sessionRate.getLong(KEY_INSTALL_DATE);
        Long date_now = new Date().getTime();
        // With the default 7-day Config (604,800,000 ms), an install stamp 8 days old is moved to
        // now and one 3 days old is kept.
        Long date_diff = date_now - mInstallDate;
        if(date_diff>sConfig.mCriteriaInstallMillis)
            sessionRate.putLong(KEY_INSTALL_DATE,date_now);
        // With the key removed the count reads as 0 again, so onStart must count back up to
        // mCriteriaLaunchTimes before the dialog can show.
        sessionRate.remove(KEY_LAUNCH_TIMES);
        sessionRate.commit();
    }

    /**
     * Writing true makes shouldShowRateDialog return false until false is written back.
     */
    public static void setOptOut(Context context, boolean optOut) {
        SessionManager sessionRate = new SessionManager(context,PREF_NAME);
        sessionRate.putBoolean(KEY_OPT_OUT, optOut);
        sessionRate.commit();
    }


    /**
     * Reads the same private preferences file that SessionManager opens under PREF_NAME; it is
     * called only when DEBUG is true.
     */
    private static void printStatus(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        log("*** RateThisApp Status ***");
        log("Install Date: " + new Date(pref.getLong(KEY_INSTALL_DATE, 0)));
        log("Launch Times: " + pref.getInt(KEY_LAUNCH_TIMES, 0));
        log("Opt out: " + pref.getBoolean(KEY_OPT_OUT, false));
    }

    private static void log(String message) {
        if(DEBUG) Log.d(TAG, message);
    }

    /**
     * Holds the launch threshold, an install-age window used when the dialog is cancelled, and
     * optional resource ids where 0 means the built-in default.
     */
    public static class Config {
        private long mCriteriaInstallMillis;
        private int mCriteriaLaunchTimes;
        private int mTitleId = 0;
        private int mMessageId = 0;
        private int mYesTextId = 0;
        private int mNoTextId = 0;
        private int mImageRateId = 0;

        public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
            // The int product of days and 86,400 seconds is widened to long by the 1000L factor,
            // so 7 days gives 604,800,000 ms.
            mCriteriaInstallMillis = criteriaInstallDays * 24 * 60 * 60 * 1000L; // msec
            mCriteriaLaunchTimes = criteriaLaunchTimes;
        }

        public Config() {
            this(7, 10);
        }

        /**
         * Set the title resource id of Rating Dialog
         */
        public void setTitle(int stringId) {
            mTitleId = stringId;
        }

        /**
         * Set the message resource id of Rating Dialog
         */
        public void setMessage(int stringId) {
            mMessageId = stringId;
        }

        public void setYesButtonText(int stringId) {
            mYesTextId = stringId;
        }
        public void setNoButtonText(int stringId) {
            mNoTextId = stringId;
        }

        public void setImageRate(int drawableId) {
            mImageRateId = drawableId;
        }

    }

}
