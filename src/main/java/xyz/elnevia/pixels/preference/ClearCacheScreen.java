/*
 * Preference row that clears the app's cache when tapped: onClick passes the Activity to a
 * ClearCacheTask, which deletes the cache directory in the background while a dialog shows the
 * processing text, and then shows a short toast if the activity is not finishing.
 */
package xyz.elnevia.pixels.preference;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import xyz.elnevia.travel.R;

/**
 * Custom preference screen used to clear the cache file.
 */
public final class ClearCacheScreen extends Preference {

    //////////////////////////////////////////////////////////////////
    // LIFECYCLE
    //////////////////////////////////////////////////////////////////

    /**
     * Constructor of the class.
     */
    public ClearCacheScreen(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.preferenceScreenStyle);
    }

    //////////////////////////////////////////////////////////////////
    // PRIVATE METHODS 
    //////////////////////////////////////////////////////////////////

    /**
     * Method executed when this preference is clicked.
     */
    @Override
    protected void onClick() {
        Context context = this.getContext();
        // Only an Activity context starts the task, because the task needs it for the cache
        // directory, the dialog and the toast; with any other context a tap does nothing.
        if (context instanceof Activity) {
            this.clearCache((Activity)context);
        }
    }

    private void clearCache(Activity activity) {
        ClearCacheTask task = new ClearCacheTask(this, activity);
        task.executeWithDialog(activity, R.string.processing);
    }
}
