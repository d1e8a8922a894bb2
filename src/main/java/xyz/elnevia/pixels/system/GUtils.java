package xyz.elnevia.pixels.system;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

import xyz.elnevia.pixels.data.Wallpaper;

/**
 * Generic utility class with convenience functions regarding
 * the application and initialization.
 *
 */
public final class GUtils {

    //////////////////////////////////////////////////////////////////
    // DISPLAY UTIL
    //////////////////////////////////////////////////////////////////

    /**
     * Converts DP pixels to regular pixels.
     */
    public static int dpToPx(float dp) {
        return Math.round(G.display.density * dp);
    }

    /**
     * Generates a File object based on the wallpaper metadata.
     */
    public static File toFile(Wallpaper wallpaper) {
        // replace all spaces with underscore
        String title   = withoutSeparators(wallpaper.getTitle()).replace(' ', '_');
        String artist  = withoutSeparators(wallpaper.getArtist()).replace(' ', '_');
        String id      = withoutSeparators(String.valueOf(wallpaper.getId()));
        // replace all duplicated underscore with only one
        title  = title.replaceAll("__+", "_");
        artist = artist.replaceAll("__+", "_");
        return new File(Directory.getDirectory(),
                title + "__" + artist + "__" + id + ".jpg");
    }

    /**
     * Replaces the path separators of a file name component with underscores.
     */
    private static String withoutSeparators(String value) {
        return value.replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_');
    }

    /**
     * Generates a Wallpaper object based on the file metadata.
     */
    public static Wallpaper wallpaperFromFile(File file) {
        Wallpaper wallpaper = new Wallpaper();
        // create content that can be loaded in the wallpaper grid
        String fileUri = Uri.fromFile(file).toString();
        wallpaper.setImageUrl(fileUri);
        wallpaper.setThumbnailUrl(fileUri);
        // extract metadata
        String metadata = file.getName().replace('_', ' ');
        metadata = FilenameUtils.removeExtension(metadata);
        String[] tokens = metadata.split("  ");
        if (tokens.length == 3) {
            wallpaper.setId(tokens[2]);
            wallpaper.setTitle(tokens[0]);
            wallpaper.setArtist(tokens[1]);
        }
        return wallpaper;
    }

    //////////////////////////////////////////////////////////////////
    // GRID UTIL
    //////////////////////////////////////////////////////////////////

    /**
     * Setup all the settings regarding the grid (the column number
     * and the size of the gap around each wallpaper).
     */
    public static void setGrid(int columns, float gap) {
        G.wallpapers.columns = columns;
        G.wallpapers.gap = dpToPx(gap);
        G.wallpapers.doubleGap = G.wallpapers.gap * 2;
        G.wallpapers.itemSize = Math.round((G.display.width
                - (columns - 1) * G.wallpapers.doubleGap) / (float)G.wallpapers.columns);
    }

    //////////////////////////////////////////////////////////////////
    // STATIC INITIALIZER
    //////////////////////////////////////////////////////////////////

    /**
     * Initializes the display metrics of the application.
     */
    public static void initDisplayMetrics(Context context) {
        // access system resources
        Resources resources = context.getResources();
        // automatically initialize some display metrics
        G.display.width  = resources.getDisplayMetrics().widthPixels;
        G.display.height = resources.getDisplayMetrics().heightPixels;
        G.display.density = resources.getDisplayMetrics().density;
        G.display.scaledDensity = resources.getDisplayMetrics().scaledDensity;
    }

    /**
     * Initializes all the application display metrics using
     * the activity of the specified fragment.
     */
    public static void initFromFragment(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            initDisplayMetrics(activity);
        }
    }

}
