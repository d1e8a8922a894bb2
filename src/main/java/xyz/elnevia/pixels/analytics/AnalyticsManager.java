package xyz.elnevia.pixels.analytics;

import android.content.Context;
import android.util.Log;

import xyz.elnevia.pixels.data.Promotion;
import xyz.elnevia.pixels.data.Wallpaper;

/**
 * Stand-in for the app's analytics: there is no analytics service here, so each track call only
 * records its event in the log under {@link #TAG}. The contexts are what a real service would
 * need; they are unused here.
 */
public final class AnalyticsManager {

    //////////////////////////////////////////////////////////////////
    // ATTRIBUTES
    //////////////////////////////////////////////////////////////////

    /** Log tag of the recorded events. */
    public static final String TAG = "Analytics";

    /** Unique instance of the class. */
    private static final AnalyticsManager instance = new AnalyticsManager();

    //////////////////////////////////////////////////////////////////
    // LIFECYCLE
    //////////////////////////////////////////////////////////////////

    /**
     * Private constructor to enforce singleton.
     */
    private AnalyticsManager() { }

    //////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    //////////////////////////////////////////////////////////////////

    /**
     * Method that returns the unique instance of this class.
     */
    public static AnalyticsManager getInstance() {
        return instance;
    }

    public void trackCategory(Context context, String title) {
        track("category " + title);
    }

    public void trackPromotion(Context context, Promotion promotion) {
        track("promotion " + promotion.getTitle());
    }

    public void trackDetailsOpen(Context context) {
        track("details open");
    }

    public void trackDetailsDownload(Context context) {
        track("details download");
    }

    public void trackDownload(Context context, Wallpaper wallpaper) {
        track("download " + wallpaper.getId());
    }

    public void trackPreview(Context context) {
        track("preview");
    }

    public void trackSetAs(Context context) {
        track("set as");
    }

    public void trackShare(Context context) {
        track("share");
    }

    public void trackShareApp(Context context) {
        track("share app");
    }

    public void trackSelectPhoto(Context context) {
        track("select photo");
    }

    public void trackInsertFavorite(Context context) {
        track("insert favorite");
    }

    public void trackRemoveFavorite(Context context) {
        track("remove favorite");
    }

    public void trackRemoveDownload(Context context) {
        track("remove download");
    }

    //////////////////////////////////////////////////////////////////
    // PRIVATE METHODS
    //////////////////////////////////////////////////////////////////

    private void track(String event) {
        Log.i(TAG, event);
    }

}
