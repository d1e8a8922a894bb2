package xyz.elnevia.commons;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Hands stored files to the media scanner and gives their Uri for intents (file:// is legal at
 * targetSdk 23).
 */
public final class MediaScanner {

    public static Uri scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
        return getUri(context, file);
    }

    public static Uri getUri(Context context, File file) {
        return Uri.fromFile(file);
    }

}
