/*
 * Opens the settings screen through the main activity's drawer and checks that both preferences in
 * its list were built with the activity itself as their context. idleUntil polls the tab container
 * until it holds a SettingsFragment whose root view is a ListView with an adapter. It keeps that
 * list in a one-element array, because the lambda cannot assign a local variable.
 */
package xyz.elnevia.commons.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xyz.elnevia.pixels.TestSupport;
import xyz.elnevia.pixels.activity.MainActivity;
import xyz.elnevia.pixels.fragment.SettingsFragment;
import xyz.elnevia.travel.R;

@RunWith(RobolectricTestRunner.class)
public class PreferenceFragmentTest {

    @Test
    public void settingsPreferencesGetTheActivityAsContext() throws Exception {
        TestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
        // Position 3 of the drawer list is the settings entry, the same one MainActivityTest
        // reaches through Screens.drawer.
        drawer.performItemClick(null, 3, 3);
        final ListView[] list = new ListView[1];
        assertTrue(TestSupport.idleUntil(() -> {
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.tab_content);
            list[0] = shown instanceof SettingsFragment ? (ListView) shown.getView() : null;
            return list[0] != null && list[0].getAdapter() != null;
        }, 5000));
        assertEquals(2, list[0].getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            assertSame(activity, ((Preference) list[0].getAdapter().getItem(i)).getContext());
        }
        // CheckCacheScreen acts only with an activity as its context
        assertNotNull(((Preference) list[0].getAdapter().getItem(0)).getSummary());
    }
}
