package xyz.elnevia.pixels.system;

import java.io.File;

import xyz.elnevia.commons.utils.PathUtils;

/**
 * Identifies and retrieves the target directory used to save the wallpapers.
 *
 */
public final class Directory {

    //////////////////////////////////////////////////////////////////
    // ATTRIBUTES
    //////////////////////////////////////////////////////////////////

    /** Object that encapsulates the target directory. */
    private static File directory;

    //////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    //////////////////////////////////////////////////////////////////

    /**
     * Getter for the store directory.
     */
    public static File getDirectory() {
        if (directory == null) {
            directory = new File(PathUtils.getPicturesDirectory(), "TravelApps");
        }
        return directory;
    }

}
