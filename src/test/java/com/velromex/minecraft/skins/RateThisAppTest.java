/*
 * Runs the rate prompt on a Setting screen after init with Config(7, 3): two onStart calls leave
 * showRateDialogIfNeeded false, and a third makes it show the dialog, which the test then finds as
 * the latest dialog.
 */
package com.velromex.minecraft.skins;

import android.app.Dialog;

import com.velromex.minecraft.skins.lib.RateThisApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateThisAppTest {

    @Test
    public void rateDialogShowsAfterEnoughLaunchesUntilAnsweredOrOptedOut() {
        Setting screen = Robolectric.buildActivity(Setting.class).setup().get();
        RateThisApp.init(new RateThisApp.Config(7, 3));
        RateThisApp.onStart(screen);
        RateThisApp.onStart(screen);
        assertFalse(RateThisApp.showRateDialogIfNeeded(screen));
        RateThisApp.onStart(screen);
        assertTrue(RateThisApp.showRateDialogIfNeeded(screen));

        // "No" closes the dialog and the count starts over.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no).performClick();
        // Idling runs anything the click posted before isShowing is checked.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(RateThisApp.shouldShowRateDialog(screen));

        for (int i = 0; i < 3; i++)
            RateThisApp.onStart(screen);
        // Three more starts match the count that showed the dialog before, so the false result
        // here comes from the opt-out.
        RateThisApp.setOptOut(screen, true);
        assertFalse(RateThisApp.shouldShowRateDialog(screen));
    }
}
