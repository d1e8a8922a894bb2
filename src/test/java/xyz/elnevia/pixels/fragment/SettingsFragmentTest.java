/*
 * With the server failing so that the gallery caches nothing, writes a 123456-byte file into the
 * cache dir and opens the settings page from the drawer at index 3. It then checks that the
 * cache-size row shows the directory's size, that tapping clear cache shows a "Processing" dialog,
 * empties the cache and toasts the completion string, and that tapping the size row then shows
 * zero.
 */
package xyz.elnevia.pixels.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xyz.elnevia.pixels.Screens;
import xyz.elnevia.pixels.TestSupport;
import xyz.elnevia.pixels.activity.MainActivity;
import xyz.elnevia.travel.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void cacheSizeShowsAndClearCacheEmptiesTheCache() throws Exception {
        TestSupport.server().setFailing(true);
        // the gallery loads nothing, so only the test's file fills the cache
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The file sits in an images subfolder of the cache dir, and the expected size below is
        // measured over the whole cache dir.
        FileUtils.writeByteArrayToFile(new File(a.getCacheDir(), "images/1.bin"), new byte[123456]);
        ListView list = (ListView) Screens.drawer(a, 3).getView();
        // "%,d" groups digits with the default locale's separator, for example 123456 becomes
        // "123,456" where that separator is a comma.
        String size = String.format("%,d", FileUtils.sizeOfDirectory(a.getCacheDir()));
        // The row must show the cache-size title, the formatted byte count and its description.
        Screens.until(() -> Screens.texts(list).contains("Cache size|" + size + " bytes used by cached images|"));

        // Position 1 is the clear-cache row.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertTrue(Screens.texts(progress.getWindow().getDecorView()).contains("Processing"));
        // Waits for the progress dialog to close before checking that the cache is empty.
        Screens.until(() -> !progress.isShowing());
        assertEquals(0, FileUtils.sizeOfDirectory(a.getCacheDir()));
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(a.getString(R.string.p_clear_cache_complete), toast.getText().toString());

        // Tapping the size row at position 0 makes it recompute, now to 0 bytes.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Screens.until(() -> Screens.texts(list).contains("Cache size|0 bytes"));
    }
}
