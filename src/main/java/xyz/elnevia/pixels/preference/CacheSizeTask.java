package xyz.elnevia.pixels.preference;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.File;

import xyz.elnevia.commons.utils.StringUtils;
import xyz.elnevia.commons.utils.ThreadUtils;
import xyz.elnevia.travel.R;

/**
 * Background task used to check and show the cache file directory size.
 */
class CacheSizeTask extends AsyncTask<Void, Void, Long> {

    final CheckCacheScreen screen;
    final Activity activity;

    CacheSizeTask(CheckCacheScreen screen, Activity activity) {
        this.screen = screen;
        this.activity = activity;
    }

    /**
     * Main method executing the calculation of the cache size.
     */
    @Override
    protected Long doInBackground(Void... unused) {
        // start time used to wait 1 second
        long start = System.currentTimeMillis();
        // folder to process
        File cacheDir = activity.getCacheDir();
        // calculate cache size, then wait so the task lasts at least 1 second
        long cacheSize = CheckCacheScreen.calculateSize(cacheDir);
        long elapsed = System.currentTimeMillis() - start;
        ThreadUtils.sleep(Math.max(1000 - elapsed, 0));
        return cacheSize;
    }

    /**
     * Show the cache file directory size in the preference summary.
     */
    @Override
    protected void onPostExecute(Long cacheSize) {
        if (!this.activity.isFinishing()) {
            // format file size
            String size = StringUtils.formatValue(cacheSize);
            // show cache size
            this.screen.setSummary(this.activity.getString(R.string.p_check_cache_summary, size));
        }
    }

}
