/*
 * Tests the Downloads screen opened from drawer entry 2. The helpers put JPEGs from the test
 * server into the downloads folder, either with title, artist and tags in their EXIF or unchanged,
 * and set their modification times. Then they start the main activity and tap the first row to
 * open its details page. The first test checks order, info text, full-screen mode, favourites, the
 * share and set-as choosers, removal and the recorded events. The second checks pick mode and a
 * file without EXIF tags.
 */
package xyz.elnevia.pixels.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;
import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import xyz.elnevia.pixels.Screens;
import xyz.elnevia.pixels.TestSupport;
import xyz.elnevia.pixels.activity.MainActivity;
import xyz.elnevia.pixels.system.Directory;
import xyz.elnevia.pixels.system.DownloadsManager;
import xyz.elnevia.pixels.system.ExifUtils;
import xyz.elnevia.travel.R;

@RunWith(RobolectricTestRunner.class)
public class DownloadsFragmentTest {

    /** The folder outlives a test (Directory keeps its path), so each test starts and ends it empty. */
    @Before
    @After
    public void emptyDownloads() {
        FileUtils.deleteQuietly(Directory.getDirectory());
    }

    @Test
    public void downloadsListOpenAndRemove() throws Exception {
        // The modification times set the order: the file at 2000000000 ms is newer than the one at
        // 1000000000 ms and is listed first.
        File older = download("Blue_Lagoon__Ana_Ruiz__d2.jpg", 1000000000L, "sea");
        File newer = download("Golden_Shore__Ana_Ruiz__d1.jpg", 2000000000L, "sunset beach", "gold");
        MainActivity a = startOnDownloads(null);
        View page = openFirst(a);
        assertEquals("Golden Shore", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("Ana Ruiz", ((TextView) page.findViewById(R.id.artist)).getText().toString());
        ImageView preview = (ImageView) page.findViewById(R.id.preview);
        // The preview loads asynchronously, so the test waits for a drawable before checking that
        // the progress view is gone.
        Screens.until(() -> preview.getDrawable() != null);
        assertEquals(View.GONE, page.findViewById(R.id.progress).getVisibility());
        // info returns the dialog's texts separated by "|": the title, then each label followed by
        // its value or values.
        assertTrue(info(page).contains("Golden Shore|Artist|Ana Ruiz|Tags|sunset beach|gold|"));

        tap(preview);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.info_container).getVisibility());
        a.onBackPressed();
        Screens.idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.info_container).getVisibility());
        assertTrue(Screens.shown(a) instanceof DetailsPagerFragment);

        ImageView favorite = (ImageView) page.findViewById(R.id.favorite);
        favorite.performClick();
        Screens.idle();
        assertEquals(R.drawable.ic_favorites_white_24dp, shadowOf(favorite.getDrawable()).getCreatedFromResId());
        favorite.performClick();
        Screens.idle();
        assertEquals(R.drawable.ic_favorite_outline_white_24dp, shadowOf(favorite.getDrawable()).getCreatedFromResId());
        page.findViewById(R.id.share).performClick();
        assertEquals(Uri.fromFile(newer), chosen(a).getParcelableExtra(Intent.EXTRA_STREAM));
        page.findViewById(R.id.download_and_set_as).performClick();
        // For a download, the set-as button sends the existing file straight away, with no new
        // download.
        assertEquals(Uri.fromFile(newer), chosen(a).getData());

        page.findViewById(R.id.remove).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Screens.idle();
        assertFalse(newer.exists());
        assertEquals("Blue Lagoon", ((TextView) page(a).findViewById(R.id.title)).getText().toString());
        assertTrue(info(page(a)).contains("|Tags|sea|"));
        a.onBackPressed();
        Screens.idle();
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.list)).getAdapter().getItemCount());
        assertTrue(older.exists());
        // The recorded events must match the actions above, in order and with nothing else.
        assertEquals(Arrays.asList("insert favorite", "remove favorite", "share", "set as", "remove download"), Screens.events());
    }

    @Test
    public void pickSelectsTheFileAndMissingExifTagsHideTheTags() throws Exception {
        File file = new File(Directory.getDirectory(), "Snow_Ridge__Lea_Moser__d4.jpg");
        served(file);
        MainActivity a = startOnDownloads(new Intent(Intent.ACTION_PICK).setType("image/*"));
        View page = openFirst(a);
        // Pick mode hides the download button.
        assertEquals(View.GONE, page.findViewById(R.id.download_and_set_as).getVisibility());
        String info = info(page);
        // This file gets no EXIF fields from the test, yet its title and artist still appear,
        // matching its name, and no Tags row is shown.
        assertTrue(info.startsWith("Title|Snow Ridge|Artist|Lea Moser|"));
        assertFalse(info.contains("Tags"));

        page.findViewById(R.id.select_photo).performClick();
        Screens.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Selecting returns RESULT_OK with the file's URI and finishes the activity.
        assertEquals(Uri.fromFile(file), shadowOf(a).getResultIntent().getData());
        assertTrue(a.isFinishing());
        assertEquals(Arrays.asList("select photo"), Screens.events());
    }

    private static void served(File file) throws Exception {
        // Fetches one served JPEG and copies it into the given file, creating parent folders as
        // needed.
        try (InputStream in = new URL(TestSupport.server().baseUrl() + "/images/3060C0_60x100.jpg").openStream()) {
            FileUtils.copyInputStreamToFile(in, file);
        }
    }

    /** A download as DetailsFragment leaves it: the served JPEG with title, artist and tags in its EXIF. */
    private static File download(String name, long time, String... tags) throws Exception {
        File source = File.createTempFile("served", ".jpg");
        served(source);
        // "Golden_Shore__Ana_Ruiz__d1.jpg" becomes "Golden Shore  Ana Ruiz  d1.jpg", and splitting
        // on two spaces gives the title "Golden Shore" and the artist "Ana Ruiz".
        String[] words = name.replace('_', ' ').split("  ");
        TiffOutputSet set = ExifUtils.readOutputSet(source);
        ExifUtils.setAsciiField(set, ExifUtils.titleTag, words[0]);
        ExifUtils.setAsciiField(set, TiffTagConstants.TIFF_TAG_ARTIST, words[1]);
        ExifUtils.setAsciiField(set, ExifUtils.tagsTag, tags);
        File file = new File(Directory.getDirectory(), name);
        // The folder may have been deleted by emptyDownloads, so it is created again.
        file.getParentFile().mkdirs();
        ExifUtils.writeExif(set, source, file);
        // The time is set after writeExif, which would otherwise leave the file with the current
        // time.
        file.setLastModified(time);
        return file;
    }

    /** The manager reads the folder at start, so the files go there first. */
    private static MainActivity startOnDownloads(Intent intent) throws Exception {
        DownloadsManager.getInstance().init(RuntimeEnvironment.getApplication());
        MainActivity a = Screens.start(intent);
        // Intents started during setup are dropped, so chosen reads only the chooser under test.
        shadowOf(a).clearNextStartedActivities();
        // Drawer entry 2 must show the DownloadsFragment.
        assertTrue(Screens.drawer(a, 2) instanceof DownloadsFragment);
        return a;
    }

    private static View openFirst(MainActivity a) {
        ((RecyclerView) a.findViewById(R.id.list)).getChildAt(0).performClick();
        Screens.idle();
        return page(a);
    }

    /** The details page on screen. */
    private static View page(MainActivity a) {
        for (Fragment page : Screens.shown(a).getChildFragmentManager().getFragments()) {
            // The details pager keeps neighbouring pages alive too; the page with the user-visible
            // hint is the one on screen.
            if (page != null && page.getUserVisibleHint()) {
                return page.getView();
            }
        }
        return null;
    }

    private static String info(View page) {
        page.findViewById(R.id.info).performClick();
        Screens.idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        String texts = Screens.texts(dialog.getWindow().getDecorView());
        // The dialog is dismissed so it does not stay over the page, and the next call opens a
        // fresh one.
        dialog.dismiss();
        return texts;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        Screens.idle();
    }

    private static Intent chosen(MainActivity a) {
        Screens.idle();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Unwraps the intent inside the chooser, whose data or stream is the file's URI.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
