/*
 * Writes a throwable's stack trace to the Android error log under the tag "Commons" and returns
 * the number of bytes written.
 */
package xyz.elnevia.commons;

public final class Log {

    public static int logException(Throwable throwable) {
        return android.util.Log.e("Commons", "EXCEPTION", throwable);
    }

}
