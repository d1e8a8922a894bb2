package xyz.elnevia.commons.request.volley;

/**
 * Hears how much of a body has been written so far.
 */
public interface ProgressListener {
    void onProgress(long transferredBytes, long totalSize);
}
