/*
 * Tests the wallpaper details pager opened from grids in the main activity. Each test taps an item
 * through open, which waits until the visible DetailsFragment hides its progress view. The tests
 * then drive swipes, taps and clicks and check full-screen mode, the info dialog and its tag link,
 * favourites order, downloads with EXIF fields, the storage-permission flow, failure toasts,
 * chooser intents and the pick result. setUp resets static state first, because it persists
 * between tests in one process. Every helper idles the main looper by hand, so posted work runs
 * before the next assertion.
 */
package xyz.elnevia.pixels.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import xyz.elnevia.pixels.TestSupport;
import xyz.elnevia.pixels.activity.MainActivity;
import xyz.elnevia.pixels.data.Wallpaper;
import xyz.elnevia.pixels.system.Directory;
import xyz.elnevia.pixels.system.DownloadsManager;
import xyz.elnevia.pixels.system.ExifUtils;
import xyz.elnevia.pixels.system.FavoritesManager;
import xyz.elnevia.pixels.system.PreferencesManager;
import xyz.elnevia.travel.R;

/** Jobs A7 to A11: a wallpaper tapped in a grid of the main activity, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailsFragmentTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * One application instance serves the managers set up in setUp and the permission grants.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // singletons outlive a test
        ReflectionHelpers.setStaticField(Directory.class, "directory", null);
        // The downloads manager is re-initialized against this test's application.
        DownloadsManager.getInstance().init(app);
        // A chance of zero here; only the download test raises it, to 2, and then expects the
        // rating dialog.
        PreferencesManager.getInstance().setRateChance(app, 0);
        // ButterKnife's shared click gate is switched back on. A click in an earlier test may have
        // left it off, and then later performClick calls would be ignored.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        TestSupport.server();
    }

    private void start(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Intents started while the activity was set up are dropped, so chosen sees only the
        // chooser a test triggers.
        shadowOf(activity).clearNextStartedActivities();
    }

    /** Taps the item at position in the Recent grid and waits for its details. */
    private DetailsFragment openRecent(Intent intent, int position) throws Exception {
        start(intent);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        return open(() -> {
            // The lambda returns null until a RecentFragment child of the gallery has a view, so
            // open's waitFor can poll it.
            for (Fragment f : top().getChildFragmentManager().getFragments()) {
                if (f instanceof RecentFragment && f.getView() != null) {
                    return (RecyclerView) f.getView().findViewById(R.id.list);
                }
            }
            return null;
        }, position);
    }

    private DetailsFragment open(Supplier<RecyclerView> list, int position) throws Exception {
        // Waits until the list exists and has more than position children, so getChildAt(position)
        // is valid; position 1, for example, needs two children.
        waitFor(() -> list.get() != null && list.get().getChildCount() > position);
        click(list.get().getChildAt(position));
        // The details page counts as ready once its progress view is GONE.
        waitFor(() -> current() != null && current().progressView.getVisibility() == View.GONE);
        return current();
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.tab_content);
    }

    private ViewPager pager() {
        return ((DetailsPagerFragment) top()).viewPager;
    }

    private DetailsFragment current() {
        // Returns null until the details pager is on top and has its ViewPager, so pollers can
        // call this safely at any time.
        if (!(top() instanceof DetailsPagerFragment) || pager() == null) return null;
        for (Fragment f : top().getChildFragmentManager().getFragments()) {
            // The pager keeps neighbouring pages alive as well; the one whose user-visible hint is
            // true is the page on screen.
            if (f != null && f.getUserVisibleHint() && f.getView() != null) return (DetailsFragment) f;
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Waits at most 10 seconds; a timeout fails the assertion instead of hanging the test.
        assertTrue(TestSupport.idleUntil(done, 10000));
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void click(View view) {
        // performClick returns true only when a click listener ran. The 10 ms of idle lets posted
        // work, such as reopening the click gate, run.
        assertTrue(view.performClick());
        idleFor(10);
    }

    /** Drags across the pager and lets its scroll settle (no draw pass runs here). */
    private void swipe(float dx) {
        // From x = 160 the drag takes five steps of dx/5, 20 ms apart, then lifts at 120 ms. With
        // dx = -200 that is 40 pixels left per step, ending at x = -40.
        long t = SystemClock.uptimeMillis();
        pager().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 200, 0));
        for (int i = 1; i <= 5; i++) {
            pager().dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 160 + dx * i / 5, 200, 0));
        }
        pager().dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 160 + dx, 200, 0));
        // Twenty rounds of 50 ms, one second in all, each followed by computeScroll, move the
        // pager's scroll to its target page.
        for (int i = 0; i < 20; i++) {
            idleFor(50);
            pager().computeScroll();
        }
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // A full second of idle lets delayed tap handling and the changes it starts finish before
        // any assertion.
        idleFor(1000);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String title(View item) {
        return ((Wallpaper) item.getTag()).getTitle();
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** The intent of the chooser started next, checked for action. */
    private Intent chosen(String action) throws Exception {
        // Waits until some activity has been started, then expects a chooser and returns the
        // intent wrapped inside it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, intent.getAction());
        return intent;
    }

    private Uri savedUri(String name) {
        // Saved files go under Pictures/TravelApps, named title__artist__id with spaces as
        // underscores, e.g. Evening_Tide__Tom_Berg__w3.jpg.
        return Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "TravelApps/" + name));
    }

    @Test
    public void detailsPageFromTappedWallpaperAndZoom() throws Exception {
        // Item 1 of the Recent grid opens pager page 1, so the pager follows the grid's order.
        DetailsFragment details = openRecent(null, 1);
        assertEquals(1, pager().getCurrentItem());
        assertEquals("Evening Tide", text(details.titleView));
        assertEquals("Tom Berg", text(details.artistView));
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_shadow).getVisibility());
        swipe(-200);
        assertEquals("Golden Shore", text(current().titleView));
        swipe(200);
        // Swiping back gives the same fragment instance, so the pager kept the neighbour page
        // alive.
        assertSame(details, current());

        View toolbar = activity.findViewById(R.id.toolbar);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // A tap on the preview enters full-screen mode: the toolbar fades out, the info hides and
        // the drawer locks closed.
        tap(details.previewView);
        assertEquals(0f, toolbar.getAlpha(), 0);
        assertEquals(View.INVISIBLE, details.infoContainer.getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        // In full-screen mode the swipe must not change the page.
        swipe(-200);
        assertEquals(1, pager().getCurrentItem());

        // The first Back only leaves full-screen mode and restores the toolbar, info and drawer.
        // After a swipe, a second Back closes the details and returns to the gallery.
        activity.onBackPressed();
        idleFor(1000);
        assertSame(details, current());
        assertEquals(1f, toolbar.getAlpha(), 0);
        assertEquals(View.VISIBLE, details.infoContainer.getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        swipe(-200);
        assertEquals(2, pager().getCurrentItem());
        activity.onBackPressed();
        idleFor(100);
        assertTrue(top() instanceof GalleryFragment);
    }

    @Test
    public void emptyArtistIsHidden() throws Exception {
        Wallpaper lone = new Wallpaper();
        lone.setId("x1");
        lone.setTitle("Lone Tree");
        lone.setArtist("");
        lone.setImageUrl(TestSupport.server().baseUrl() + "/images/406050_720x960.jpg");
        lone.setThumbnailUrl(lone.getImageUrl());
        FavoritesManager.getInstance().addFavorite(lone);
        start(null);
        ((ListView) activity.findViewById(R.id.drawer_list)).performItemClick(null, 1, 1);
        DetailsFragment details = open(() -> top() instanceof FavoritesFragment
                ? (RecyclerView) top().getView().findViewById(R.id.list) : null, 0);
        assertEquals(View.VISIBLE, details.titleView.getVisibility());
        // An empty artist hides the artist view, while the title stays visible.
        assertEquals(View.GONE, details.artistView.getVisibility());
    }

    @Test
    public void infoShowsDomainAndTagsAndTagOpensItsWallpapers() throws Exception {
        DetailsFragment details = openRecent(null, 1);
        click(details.getView().findViewById(R.id.info));
        MaterialDialog info = dialog();
        // The domain row shows the host of the wallpaper's link.
        assertEquals("pictures.example", text(info.findViewById(R.id.domain)));
        ViewGroup tags = (ViewGroup) info.findViewById(R.id.tags);
        assertEquals(2, tags.getChildCount());
        assertEquals("waves", text(tags.getChildAt(1)));

        // Tapping the first tag pushes a wallpapers list for it. The toolbar shows the tag
        // capitalized word by word, and the list holds the two wallpapers with that tag.
        click(tags.getChildAt(0));
        assertTrue(top() instanceof WallpapersFragment);
        assertEquals("Sunset Beach", String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle()));
        RecyclerView list = (RecyclerView) top().getView().findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Evening Tide", title(list.getChildAt(0)));
        assertEquals("Golden Shore", title(list.getChildAt(1)));
        activity.onBackPressed();
        idleFor(100);
        // Back returns to the same details page.
        assertEquals("Evening Tide", text(current().titleView));
    }

    @Test
    public void favoriteTogglesIconAndFavoritesListsNewestFirst() throws Exception {
        DetailsFragment details = openRecent(null, 1);
        // Three clicks turn the favourite on, off and on again. A fourth click on the next page
        // adds a second favourite, so the list below shows the later-added Golden Shore first.
        click(details.favoriteButton);
        assertEquals(R.drawable.ic_favorites_white_24dp, shadowOf(details.favoriteButton.getDrawable()).getCreatedFromResId());
        click(details.favoriteButton);
        assertEquals(R.drawable.ic_favorite_outline_white_24dp, shadowOf(details.favoriteButton.getDrawable()).getCreatedFromResId());
        click(details.favoriteButton);
        swipe(-200);
        click(current().favoriteButton);

        ((ListView) activity.findViewById(R.id.drawer_list)).performItemClick(null, 1, 1);
        idleFor(100);
        assertTrue(top() instanceof FavoritesFragment);
        RecyclerView list = (RecyclerView) top().getView().findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Golden Shore", title(list.getChildAt(0)));
        assertEquals("Evening Tide", title(list.getChildAt(1)));
    }

    @Test
    public void downloadSavesTaggedFileAndThirdBringsRating() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        PreferencesManager.getInstance().setRateChance(app, 2);
        DetailsFragment details = openRecent(null, 1);
        click(details.downloadAndSetAsButton);
        // The button label turns from Download to "Set as" once the file is saved, which marks the
        // end of the download.
        waitFor(() -> "Set as".contentEquals(details.downloadAndSetAsButton.getText()));
        assertEquals("Wallpaper saved", ShadowToast.getTextOfLatestToast());
        File file = new File(savedUri("Evening_Tide__Tom_Berg__w3.jpg").getPath());
        // The media scanner must have been told about the new file's path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
        // The title, artist, tag array and software name must be written into the saved file's
        // EXIF fields.
        assertEquals("Evening Tide", ExifUtils.readTiffField(file, ExifUtils.titleTag).getValue());
        assertEquals("Tom Berg", ExifUtils.readTiffField(file, TiffTagConstants.TIFF_TAG_ARTIST).getValue());
        assertArrayEquals(new String[]{"sunset beach", "waves"}, (String[]) ExifUtils.readTiffField(file, ExifUtils.tagsTag).getValue());
        assertEquals("Travel Wallpapers 1.0", ExifUtils.readTiffField(file, TiffTagConstants.TIFF_TAG_SOFTWARE).getValue());
        // With a rate chance of 2, the rating dialog follows this download.
        assertTrue(dialog().isShowing());
        assertEquals("Rate this app", text(dialog().getTitleView()));
    }

    /** Answers the last permission request the way the system does. */
    private void answerPermission(int result) {
        // Builds the result data the framework returns for a permission request: the requested
        // names and one result code each.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // Activity routes results carrying this internal key to onRequestPermissionsResult under
        // the request code of the last request.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                shadowOf(activity).getLastRequestedPermission().requestCode, Activity.RESULT_OK, data);
        idleFor(100);
    }

    @Test
    public void downloadAsksForStoragePermission() throws Exception {
        DetailsFragment details = openRecent(null, 1);
        // never asked: the request goes out, no rationale; a denial does nothing
        click(details.downloadAndSetAsButton);
        assertNull(ShadowDialog.getLatestDialog());
        Object asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(STORAGE, ((ShadowActivity.PermissionsRequest) asked).requestedPermissions[0]);
        // -1 is PERMISSION_DENIED. Without a rationale, a denial must show neither a dialog nor a
        // toast.
        answerPermission(-1);
        assertNull(ShadowToast.getLatestToast());

        // asked before: rationale, whose "not now" toasts and whose "continue" asks again
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        click(details.downloadAndSetAsButton);
        assertEquals("Storage permission", text(dialog().getTitleView()));
        click(dialog().getActionButton(DialogAction.NEGATIVE));
        assertEquals("Travel Wallpapers can't save wallpapers without the storage permission.",
                text(ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)));
        // "Not now" must not send a new request, so the last request is still the same object.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        click(details.downloadAndSetAsButton);
        click(dialog().getActionButton(DialogAction.POSITIVE));
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
        // The grant comes before the answer, so a permission check in the result handler sees it
        // as granted; 0 is PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(STORAGE);
        answerPermission(0);
        waitFor(() -> "Wallpaper saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Set as", text(details.downloadAndSetAsButton));
    }

    @Test
    public void downloadFailureToastsOnServerError() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        DetailsFragment details = openRecent(null, 2);
        TestSupport.server().setFailing(true);
        // Glide's disk cache must be cleared off the main thread, so the test runs it on a joined
        // thread. Without the clear, the download could come from the cache instead of the failing
        // server.
        Thread clear = new Thread(Glide.get(activity)::clearDiskCache);
        clear.start();
        clear.join();
        click(details.downloadAndSetAsButton);
        waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the button keeps its Download label and no file is left in Pictures.
        assertEquals("Download", text(details.downloadAndSetAsButton));
        assertFalse(new File(savedUri("Golden_Shore__Ana_Ruiz__w1.jpg").getPath()).exists());
    }

    @Test
    public void setAsAndShareChooseWithSavedFile() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        DetailsFragment details = openRecent(null, 1);
        Uri saved = savedUri("Evening_Tide__Tom_Berg__w3.jpg");
        click(details.downloadAndSetAsButton);
        waitFor(() -> "Set as".contentEquals(details.downloadAndSetAsButton.getText()));
        // Once the file is saved, a second click sends an ATTACH_DATA chooser for the file, and
        // share sends a SEND chooser carrying the same URI.
        click(details.downloadAndSetAsButton);
        assertEquals(saved, chosen(Intent.ACTION_ATTACH_DATA).getData());
        click(details.getView().findViewById(R.id.share));
        assertEquals(saved, chosen(Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void selectReturnsSavedFileWhenPicking() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // Opened with ACTION_PICK, the details page hides the download button and offers select
        // instead.
        DetailsFragment details = openRecent(new Intent(Intent.ACTION_PICK), 0);
        assertEquals(View.GONE, details.downloadAndSetAsButton.getVisibility());
        click(details.getView().findViewById(R.id.select_photo));
        // Select finishes the activity with RESULT_OK and the saved file of item 0 as the result
        // data.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(savedUri("Night_Lights__Kai_Wong__w6.jpg"), shadowOf(activity).getResultIntent().getData());
    }
}
