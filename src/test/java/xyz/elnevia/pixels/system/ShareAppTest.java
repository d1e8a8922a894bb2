/*
 * Checks the drawer's share-app entry: tapping drawer item 4 leaves GalleryFragment in place and
 * starts a chooser around an ACTION_SEND whose text holds the Play Store link for the app's
 * package, and records exactly one "share app" event.
 */
package xyz.elnevia.pixels.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xyz.elnevia.pixels.Screens;
import xyz.elnevia.pixels.activity.MainActivity;
import xyz.elnevia.pixels.fragment.GalleryFragment;

@RunWith(RobolectricTestRunner.class)
public class ShareAppTest {

    @Test
    public void drawerShareAppSendsTheStoreLink() throws Exception {
        MainActivity a = Screens.start(null);
        // Clears activities started during launch so the next one read is the one the drawer tap
        // started.
        shadowOf(a).clearNextStartedActivities();
        assertTrue(Screens.drawer(a, 4) instanceof GalleryFragment);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=" + a.getPackageName()));
        assertEquals(Arrays.asList("share app"), Screens.events());
    }
}
