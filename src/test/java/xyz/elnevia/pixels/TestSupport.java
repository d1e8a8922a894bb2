package xyz.elnevia.pixels;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import xyz.elnevia.stub.WallpaperServer;

/**
 * Shared by the tests: the wallpaper server stand-in, and idling the main looper until a result shows.
 */
public final class TestSupport {

    private static WallpaperServer server;

    /**
     * Starts the stand-in once per class loader, answering, and points the app at it. Also
     * re-enables ButterKnife's click debouncer, whose re-enabling post dies with a test's looper.
     */
    public static WallpaperServer server() throws Exception {
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        if (server == null) {
            server = new WallpaperServer(0).start();
        }
        server.setFailing(false);
        System.setProperty("wallpapers.url", server.baseUrl());
        return server;
    }

    /** Idles the main looper until done holds or millis pass; returns done. */
    public static boolean idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(millis);
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }
}
