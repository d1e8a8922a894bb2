/*
 * Builds the API endpoint URLs by appending a fixed path to a base URL. The base is the
 * "wallpapers.url" system property, or a built-in default when it is unset, plus "/d" when
 * LaunchMode reports dev mode.
 */
package xyz.elnevia.pixels.request.factory;

import android.net.Uri;

import xyz.elnevia.pixels.data.Category;
import xyz.elnevia.pixels.system.LaunchMode;

/**
 * Factory that generates the request urls.
 */
public final class UrlFactory {

    public static String recentUrl() {
        return baseUrl() + "/api/recent";
    }

    public static String tagUrl(String tag) {
        // Uri.encode percent-encodes the tag so that it stays a single path segment, for example
        // "new york" becomes "new%20york".
        return baseUrl() +  "/api/tag/" + Uri.encode(tag);
    }

    public static String categoryUrl(Category category) {
        return baseUrl() + "/api/category/" + category.getId();
    }

    public static String featuredUrl() {
        return baseUrl() + "/api/featured";
    }

    public static String categoriesUrl() {
        return baseUrl() + "/api/categories";
    }

    public static String tagsUrl() {
        return baseUrl() + "/api/tags";
    }

    public static String promotionsUrl() {
        return baseUrl() + "/api/promotions";
    }

    private static String baseUrl() {
        return System.getProperty("wallpapers.url", "http://wallpapers.example/travel") + (LaunchMode.isDevMode() ? "/d" : "");
    }
}
