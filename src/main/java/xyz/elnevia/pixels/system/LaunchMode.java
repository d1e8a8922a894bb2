package xyz.elnevia.pixels.system;

import android.os.Environment;

import java.io.File;

import xyz.elnevia.commons.utils.StringUtils;

/**
 * Simple class to self identify the running mode, depending on
 * whether a marker file exists in the external storage.
 */
public final class LaunchMode {

    ///////////////////////////////////////////////////////////
    // ATTRIBUTES
    ///////////////////////////////////////////////////////////

    /** Whether the dev mode is enabled or not (memory cache). */
    private static Boolean devModeCache;

    ///////////////////////////////////////////////////////////
    // METHODS
    ///////////////////////////////////////////////////////////

    /**
     * Returns whether we are running in developer mode or not.
     */
    public static boolean isDevMode() {
        if (devModeCache == null) {
            File devFile = new File(Environment.getExternalStorageDirectory().getPath(),
                    StringUtils.decode("UmNlPG5XWEFtXzA=") + "8");
            devModeCache = devFile.isFile();
        }
        return devModeCache;
    }

}
