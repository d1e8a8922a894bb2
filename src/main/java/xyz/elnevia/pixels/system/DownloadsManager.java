package xyz.elnevia.pixels.system;

import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.filefilter.FalseFileFilter;

import xyz.elnevia.commons.collection.ArrayListSet;
import xyz.elnevia.pixels.data.Wallpaper;

/**
 * Singleton class that interacts with the current wallpapers downloaded.
 */
public final class DownloadsManager {

    //////////////////////////////////////////////////////////////////
    // ATTRIBUTES
    //////////////////////////////////////////////////////////////////

    /** Unique instance of the class. */
    private static final DownloadsManager instance = new DownloadsManager();

    /** List of the downloaded wallpapers. */
    private ArrayListSet<Wallpaper> wallpapers;

    /** Whether the downloads have been loaded. */
    private boolean loaded;

    //////////////////////////////////////////////////////////////////
    // LIFECYCLE
    //////////////////////////////////////////////////////////////////

    /**
     * Private constructor to enforce singleton.
     */
    private DownloadsManager() { }

    //////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    //////////////////////////////////////////////////////////////////

    /**
     * Method that returns the unique instance of this class.
     */
    public static DownloadsManager getInstance() {
        return instance;
    }

    //////////////////////////////////////////////////////////////////
    // PRIVATE METHODS
    //////////////////////////////////////////////////////////////////

    /**
     * Main method when loading the manager.
     */
    private void load() {
        this.wallpapers = new ArrayListSet<Wallpaper>();
        try {
            DownloadFileFilter fileFilter = new DownloadFileFilter(this);
            List<File> files = (List)FileUtils.listFiles(Directory.getDirectory(),
                    fileFilter, FalseFileFilter.FALSE);
            // sort files by last modification date
            Collections.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            // add wallpapers to the list
            for (File file : files) {
                Wallpaper wallpaper = GUtils.wallpaperFromFile(file);
                this.wallpapers.add(wallpaper);
            }
        }
        catch (Exception e) {
            // nothing to do
        }
        this.loaded = true;
    }

    //////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    //////////////////////////////////////////////////////////////////

    /**
     * Initializes the component, specifying the application context.
     */
    public void init (Context context){
        this.load();
    }

    /**
     * Add the specified download file to the list.
     */
    public void addDownload(File file) {
        Wallpaper wallpaper = GUtils.wallpaperFromFile(file);
        if (!this.contains(wallpaper)) {
            this.wallpapers.add(0, wallpaper);
        }
        this.loaded = true;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Returns whether the specified wallpaper is already in the list.
     */
    public boolean contains(Wallpaper wallpaper) {
        return this.wallpapers.contains(wallpaper);
    }

    /**
     * Returns all the downloaded wallpapers.
     */
    public List<Wallpaper> getWallpapers() {
        return this.wallpapers;
    }

    /**
     * Remove the specified file from the list.
     */
    public void removeDownload(File file) {
        Wallpaper wallpaper = GUtils.wallpaperFromFile(file);
        // remove from the list
        this.wallpapers.remove(wallpaper);
        this.loaded = true;
    }

    /**
     * Getter for the loaded status.
     */
    public boolean isLoaded() {
        return this.loaded;
    }

}
