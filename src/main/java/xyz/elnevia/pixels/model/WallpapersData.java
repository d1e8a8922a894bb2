package xyz.elnevia.pixels.model;

import java.util.List;

import xyz.elnevia.pixels.data.Wallpaper;
import xyz.elnevia.pixels.data.Wallpapers;

/**
 * Wallpapers of a list screen, shared through the cache with the details pager opened from it.
 */
public final class WallpapersData extends ListData<Wallpaper, Wallpapers> {

    public WallpapersData() {
        super(Wallpapers.class);
    }

    @Override
    protected List<Wallpaper> itemsOf(Wallpapers response) {
        return response.getWallpapersList();
    }

    public Wallpaper getWallpaper(int position) {
        return items.get(position);
    }

    public void removeWallpaper(int position) {
        items.remove(position);
    }

}
