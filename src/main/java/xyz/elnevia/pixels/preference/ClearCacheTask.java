package xyz.elnevia.pixels.preference;

import android.app.Activity;
import android.widget.Toast;

import java.io.File;

import org.apache.commons.io.FileUtils;

import xyz.elnevia.commons.AsyncProcess;
import xyz.elnevia.commons.utils.ToastUtils;
import xyz.elnevia.travel.R;

/**
 * Background task used to clear and delete the cache directory files.
 */
class ClearCacheTask extends AsyncProcess<Void, Void, Object> {

    final ClearCacheScreen screen;
    final Activity activity;

    ClearCacheTask(ClearCacheScreen screen, Activity activity) {
        this.screen = screen;
        this.activity = activity;
    }

    /**
     * Main method executing the deletion of the cache files.
     */
    @Override
    protected Object doInBackground(Void... unused) {
        File cacheDir = this.activity.getCacheDir();
        return FileUtils.deleteQuietly(cacheDir);
    }

    /**
     * Show a notification when it completes.
     */
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // only if the activity is still alive
        if (!this.activity.isFinishing()) {
            // show toast
            ToastUtils.makeInfoToast(this.activity, Toast.LENGTH_SHORT, R.string.p_clear_cache_complete).show();
        }
    }
}
