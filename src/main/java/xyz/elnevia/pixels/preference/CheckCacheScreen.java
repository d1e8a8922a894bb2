package xyz.elnevia.pixels.preference;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import java.io.File;

import org.apache.commons.io.FileUtils;

import xyz.elnevia.travel.R;

/**
 * Custom preference screen used to check for the cache file size.
 */
public final class CheckCacheScreen extends Preference {

    //////////////////////////////////////////////////////////////////
    // LIFECYCLE
    //////////////////////////////////////////////////////////////////

    /**
     * Constructor of the class, it starts checking the cache size right away.
     */
    public CheckCacheScreen(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.preferenceScreenStyle);
        this.onClick();
    }

    //////////////////////////////////////////////////////////////////
    // PRIVATE METHODS 
    //////////////////////////////////////////////////////////////////

    /**
     * Method executed when this preference is clicked.
     */
    @Override
    protected void onClick() {
        Context context = getContext();
        if (context instanceof Activity) {
            this.updateCacheSize((Activity)context);
        }
    }

    /**
     * Main method to update the summary of the cache file size.
     */
    private void updateCacheSize(Activity activity) {
        this.setSummary(R.string.p_check_cache_summary_checking);
        new CacheSizeTask(this, activity).execute();
    }

    static long calculateSize(File cacheDir) {
        long bytes = 0;
        try {
            bytes = FileUtils.sizeOfDirectory(cacheDir);
        } catch (Exception e) {
        }
        return bytes;
    }

}
