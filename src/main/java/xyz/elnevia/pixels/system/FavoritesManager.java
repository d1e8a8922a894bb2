package xyz.elnevia.pixels.system;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.Sort;

import java.util.List;

import xyz.elnevia.commons.collection.ArrayListSet;
import xyz.elnevia.pixels.data.Wallpaper;
import xyz.elnevia.pixels.data.realm.RealmBridge;
import xyz.elnevia.pixels.data.realm.RealmFavorite;

/**
 * Singleton class that interacts with the current favorite wallpapers.
 */
public final class FavoritesManager {

    //////////////////////////////////////////////////////////////////
    // ATTRIBUTES
    //////////////////////////////////////////////////////////////////

    /** Unique instance of the class. */
    private static final FavoritesManager instance = new FavoritesManager();

    /** List of the favorite wallpapers. */
    private ArrayListSet<Wallpaper> favorites;

    /** Object used to access the Realm database. */
    private Realm realm;

    /** Whether the favorites have been loaded. */
    private boolean loaded;

    //////////////////////////////////////////////////////////////////
    // LIFECYCLE
    //////////////////////////////////////////////////////////////////

    /**
     * Private constructor to enforce singleton.
     */
    private FavoritesManager() { }

    //////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    //////////////////////////////////////////////////////////////////

    /**
     * Method that returns the unique instance of this class.
     */
    public static FavoritesManager getInstance() {
        return instance;
    }

    //////////////////////////////////////////////////////////////////
    // PRIVATE METHODS
    //////////////////////////////////////////////////////////////////

    /**
     * Main method when loading the manager.
     */
    private void load() {
        this.favorites = new ArrayListSet<Wallpaper>();
        // stored favorites, newest first
        for (RealmFavorite favorite : this.realm.where(RealmFavorite.class)
                .findAllSorted("timestamp", Sort.DESCENDING)) {
            Wallpaper wallpaper = new Wallpaper();
            RealmBridge.copyToWallpaper(favorite, wallpaper);
            this.favorites.add(wallpaper);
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
        this.realm = Realm.getInstance(new RealmConfiguration.Builder(context)
                .name("default.realm").deleteRealmIfMigrationNeeded().build());
        this.load();
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Returns whether the specified wallpaper is already a favorite.
     */
    public boolean isFavorite(Wallpaper wallpaper) {
        return this.favorites.contains(wallpaper);
    }

    /**
     * Returns all the favorite wallpapers.
     */
    public List<Wallpaper> getFavorites() {
        return this.favorites;
    }

    /**
     * Add or remove to favorites the specified wallpaper.
     */
    public boolean toggleFavorite(Wallpaper wallpaper) {
        boolean star;
        if (!this.isFavorite(wallpaper)) {
            this.addFavorite(wallpaper);
            star = true;
        }
        else {
            this.removeFavorite(wallpaper);
            star = false;
        }
        return star;
    }

    /**
     * Add the specified wallpaper to the list of favorites.
     */
    public synchronized void addFavorite(Wallpaper wallpaper) {
        // remove previous favorite
        this.removeFavorite(wallpaper);
        // insert the new favorite
        this.realm.beginTransaction();
        RealmBridge.copyToFavorite(wallpaper, this.realm.createObject(RealmFavorite.class));
        this.realm.commitTransaction();
        // add to favorite list
        this.favorites.add(0, wallpaper);
        this.loaded = true;
    }

    /**
     * Getter for the loaded status.
     */
    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Remove the specified wallpaper from the list of favorites.
     */
    public synchronized void removeFavorite(Wallpaper wallpaper) {
        this.realm.beginTransaction();
        RealmFavorite favorite = this.realm.where(RealmFavorite.class)
                .equalTo("id", wallpaper.getId()).findFirst();
        if (favorite != null) {
            favorite.removeFromRealm();
        }
        this.realm.commitTransaction();
        // remove from the favorite list
        this.favorites.remove(wallpaper);
        this.loaded = true;
    }

}
