package xyz.elnevia.pixels.data.realm;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

import xyz.elnevia.pixels.data.Wallpaper;

/**
 * Copies fields between a Wallpaper and its stored favorite, in both directions.
 */
public final class RealmBridge {

    private static String emptyIfNull (String string) {
        return string != null ? string : "";
    }

    /**
     * Title, artist and tags are stored as "" instead of null. The timestamp is the time of this
     * copy, not a field of the wallpaper.
     */
    public static void copyToFavorite (Wallpaper wallpaper, RealmFavorite favorite) {
        favorite.assignId(wallpaper.getId());
        favorite.assignTitle(emptyIfNull(wallpaper.getTitle()));
        favorite.assignDownloadsCount(wallpaper.getDownloadsCount());
        favorite.assignArtist(emptyIfNull(wallpaper.getArtist()));
        favorite.assignImageUrl(wallpaper.getImageUrl());
        favorite.assignThumbnailUrl(wallpaper.getThumbnailUrl());
        favorite.assignImageRatio(wallpaper.getImageRatio());
        // Tags are stored as one '|'-separated string
        favorite.assignTags(emptyIfNull(StringUtils.join(wallpaper.getTagsList(), '|')));
        favorite.assignTimestamp(System.currentTimeMillis());
    }

    public static void copyToWallpaper (RealmFavorite favorite, Wallpaper wallpaper) {
        wallpaper.setId(favorite.readId());
        wallpaper.setTitle(favorite.readTitle());
        wallpaper.setDownloadsCount(favorite.readDownloadsCount());
        wallpaper.setArtist(favorite.readArtist());
        wallpaper.setImageUrl(favorite.readImageUrl());
        wallpaper.setThumbnailUrl(favorite.readThumbnailUrl());
        wallpaper.setImageRatio(favorite.readImageRatio());
        // split takes a regex, so the pipe is escaped. For example, "a|b" gives [a, b].
        // An empty string stands for no tags, as split would give it one blank tag.
        String [] tags = favorite.readTags().isEmpty() ? new String [0] : favorite.readTags().split("\\|");
        // Arrays.asList is fixed-size, so the tags are copied into an ArrayList the wallpaper can
        // change.
        wallpaper.setTagsList(new ArrayList<>(Arrays.asList(tags)));
    }
}
