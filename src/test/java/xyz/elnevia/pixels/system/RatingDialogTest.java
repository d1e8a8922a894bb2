/*
 * Checks RatingDialog.rateIfNeeded against the rate chance counter kept by PreferencesManager.
 * Starting at 0, two calls raise it to 2 without a dialog and the third shows the dialog, leaving
 * 2. NEGATIVE and cancelling reset it to 0; NEUTRAL and POSITIVE set -1, POSITIVE also opening the
 * store page; at -1 no dialog appears. The answer helper sets 2 before each call so the dialog
 * shows every time.
 */
package xyz.elnevia.pixels.system;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import xyz.elnevia.pixels.activity.WelcomeActivity;

/** The rating counter: the dialog on the third call, and what each answer sets. */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    /**
     * setupActivity creates, starts and resumes WelcomeActivity, so the dialog has a window to
     * show in.
     */
    private final Activity activity = Robolectric.setupActivity(WelcomeActivity.class);
    private final PreferencesManager preferences = PreferencesManager.getInstance();

    /** Calls rateIfNeeded at chance 2 and answers the dialog; returns the chance it leaves. */
    private int answer(DialogAction action) {
        preferences.setRateChance(activity, 2);
        RatingDialog.rateIfNeeded(activity);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A null action stands for closing the dialog without pressing any button.
        if (action == null) {
            dialog.cancel();
        } else {
            dialog.getActionButton(action).performClick();
        }
        // Runs what the click or cancel posted to the main looper before the dialog and counter
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return preferences.getRateChance(activity);
    }

    @Test
    public void thirdCallAsksAndAnswersSetTheCounter() {
        preferences.setRateChance(activity, 0);
        RatingDialog.rateIfNeeded(activity);
        RatingDialog.rateIfNeeded(activity);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, preferences.getRateChance(activity));
        RatingDialog.rateIfNeeded(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, preferences.getRateChance(activity));

        assertEquals(0, answer(DialogAction.NEGATIVE));
        assertEquals(0, answer(null));
        assertEquals(-1, answer(DialogAction.NEUTRAL));
        assertEquals(-1, answer(DialogAction.POSITIVE));
        // Only the POSITIVE answer is checked here for a started activity: an ACTION_VIEW on the
        // market URI of the app's own package.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());

        // never again once refused or rated
        int shown = ShadowDialog.getShownDialogs().size();
        RatingDialog.rateIfNeeded(activity);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(-1, preferences.getRateChance(activity));
    }
}
