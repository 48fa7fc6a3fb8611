/*
 * Drives the Setting screen under Robolectric as a user would. open builds a fresh activity
 * through its full lifecycle, tap finds a text view by its string and clicks its nearest clickable
 * ancestor, and idle lets posted work run. Each test checks that a choice made on screen is stored
 * and seen again later: a theme pick recolours text and is kept, the sound switch survives
 * reopening, the update row starts an activity only once a flag is set, and clearing history
 * empties the suggestion provider.
 */
package com.velromex.minecraft.skins;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.velromex.minecraft.skins.lib.GetTheme;
import com.velromex.minecraft.skins.lib.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Each call gives a separate instance through create, start and resume, which reads whatever
     * earlier instances stored.
     */
    private static Setting open() {
        return Robolectric.buildActivity(Setting.class).setup().get();
    }

    private static void idle() {
        // Runs main-looper tasks due in the next 100 ms, so dialogs, toasts and recolouring posted
        // by a click have happened before the test looks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the row showing the given text, as a person would. */
    private static void tap(Setting setting, int textRes) {
        // Fails at once when no view shows the text, rather than leaving a later assertion to fail
        // for an unclear reason.
        assertTrue(tapIn(setting.getWindow().getDecorView(), setting.getString(textRes)));
        idle();
    }

    /**
     * Searches depth first in child order, so with duplicate texts the first one reached is
     * clicked; returns false when nothing matches.
     */
    private static boolean tapIn(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            // Labels usually sit inside a clickable row, so the click goes to the first clickable
            // ancestor rather than the label itself.
            while (!v.isClickable())
                v = (View) v.getParent();
            // performClick reports whether a click listener ran, so a matched row with no listener
            // counts as not tapped.
            return v.performClick();
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (tapIn(((ViewGroup) v).getChildAt(i), text))
                    return true;
        return false;
    }

    @Test
    public void pickedThemeRecoloursScreenIsKeptAndReThemesMain() throws Exception {
        // Cleared first so the later check proves that this test's back press set it.
        MainActivity.needUpdateTheme = false;
        Setting setting = open();
        assertEquals("Version: " + setting.getPackageManager().getPackageInfo(setting.getPackageName(), 0).versionName,
                ((TextView) setting.findViewById(R.id.version)).getText().toString());

        tap(setting, R.string.theme);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView themes = (RecyclerView) dialog.findViewById(R.id.themeList);
        // Nine themes are listed, and with nothing stored yet position 0 carries the check mark.
        assertEquals(9, themes.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, themes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.theme_check).getVisibility());

        // Picking row 3 must recolour the theme label at once, move the check from row 0 to row 3
        // and store 3 under "style" in the "theme" session.
        themes.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        int color3 = ContextCompat.getColor(setting, R.color.theme3);
        assertEquals(color3, ((TextView) setting.findViewById(R.id.text_theme)).getCurrentTextColor());
        assertEquals(View.VISIBLE, themes.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.theme_check).getVisibility());
        assertEquals(View.INVISIBLE, themes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.theme_check).getVisibility());
        assertEquals(3, new SessionManager(setting, "theme").getInt("style"));

        // Leaving sets the main screen's re-theme flag, and a newly opened screen's theme
        // attribute colour already resolves to theme3.
        setting.onBackPressed();
        assertTrue(MainActivity.needUpdateTheme);
        assertEquals(color3, GetTheme.getAttrColor(open()));
    }

    @Test
    public void soundAndVibrationSwitchesAreKept() {
        Setting setting = open();
        tap(setting, R.string.notification);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.settingNoti).getVisibility());
        ((SwitchButton) setting.findViewById(R.id.toggleButtonSound)).performClick();

        // A fresh screen restores sound as on, while vibration, never touched, stays off.
        Setting again = open();
        assertTrue(((SwitchButton) again.findViewById(R.id.toggleButtonSound)).isChecked());
        assertFalse(((SwitchButton) again.findViewById(R.id.toggleButtonViberate)).isChecked());
    }

    @Test
    public void updateDataOpensTheDownloadOnlyWhenFlagged() {
        Setting setting = open();
        tap(setting, R.string.update_data);
        // With no "update" flag stored, the row only shows a toast and starts nothing.
        assertEquals("No data available!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(setting).getNextStartedActivity());

        // Committing 1 under "update" in the app-wide session makes the same row start
        // ReceiverActivity with "update" set to "ok".
        InitClass.session.putInt("update", 1);
        InitClass.session.commit();
        tap(setting, R.string.update_data);
        Intent started = shadowOf(setting).getNextStartedActivity();
        assertEquals(ReceiverActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ok", started.getStringExtra("update"));
    }

    @Test
    public void clearingSearchHistoryEmptiesRecentSearches() {
        Setting setting = open();
        ContentResolver resolver = setting.getContentResolver();
        // One row is inserted straight into the suggestion provider so the clear action has
        // something to remove.
        Uri uri = Uri.parse("content://com.velromex.minecraft.skins.util.MySuggestionProvider/suggestions");
        ContentValues row = new ContentValues();
        row.put("display1", "steve");
        row.put("query", "steve");
        row.put("date", System.currentTimeMillis());
        resolver.insert(uri, row);

        tap(setting, R.string.clear_search);
        Cursor left = resolver.query(uri, null, null, null, null);
        assertEquals(0, left.getCount());
    }
}
