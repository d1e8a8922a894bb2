/*
 * Initializes the Volley request queue, then the favorites and downloads managers, in
 * Application.onCreate, which runs before any activity of the process is created.
 */
package xyz.elnevia.pixels;

import android.app.Application;

import xyz.elnevia.commons.request.volley.RequestManager;
import xyz.elnevia.pixels.system.DownloadsManager;
import xyz.elnevia.pixels.system.FavoritesManager;

/**
 * Application class: initializes the request queue and the managers once.
 */
public final class PixelsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RequestManager.getInstance().init(this);
        FavoritesManager.getInstance().init(this);
        DownloadsManager.getInstance().init(this);
    }
}
