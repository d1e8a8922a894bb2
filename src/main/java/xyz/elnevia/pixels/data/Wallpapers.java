/*
 * Starts with an empty list, so getWallpapersList returns null only after setWallpapersList(null);
 * the getter returns the held list, not a copy.
 */
package xyz.elnevia.pixels.data;

import java.util.ArrayList;

/**
 * The list of wallpapers a request returns.
 */
public class Wallpapers {

    private ArrayList<Wallpaper> wallpapersList = new ArrayList<>();

    public ArrayList<Wallpaper> getWallpapersList() { return wallpapersList; }
    public void setWallpapersList(ArrayList<Wallpaper> wallpapersList) { this.wallpapersList = wallpapersList; }
}
