/*
 * Runs a single file download in a background task: the URL and target path come from the task
 * arguments, and the request is queued through the shared request manager. The task then blocks
 * until the download finishes. Progress callbacks become task progress updates carrying the byte
 * counts, and the result is either a success echoing the URL and path or a failure holding the
 * exception.
 */
package xyz.elnevia.commons.download;

import android.os.Bundle;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.RequestFuture;
import com.telly.groundy.GroundyTask;
import com.telly.groundy.TaskResult;

import java.io.File;
import java.io.IOException;

import xyz.elnevia.commons.request.volley.DownloadRequest;
import xyz.elnevia.commons.request.volley.ProgressListener;
import xyz.elnevia.commons.request.volley.RequestManager;

public class DownloadTask extends GroundyTask {

    /**
     * Shared by every download: a 5000 ms initial timeout, up to 3 retries, and a timeout
     * multiplied by 1.5 on each retry.
     */
    private static final DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(/*timeout*/5 * 1000, /*retries*/3, /*backoffMultiplier*/1.5f);


    private void downloadFile(final String url, File toFile) throws IOException {
        try {
            // The future serves as both the success and the error listener, so get() either
            // returns or throws the request's error.
            RequestFuture<String> future = RequestFuture.newFuture();
            DownloadRequest request = new DownloadRequest(url, toFile, future, future);
            request.setProgressListener(new ProgressListener() {
                @Override
                public void onProgress(long transferredBytes, long totalSize) {
                    // Multiplying before dividing keeps integer precision, e.g. 512 of 2048 bytes
                    // gives 51200 / 2048 = 25.
                    reportProgress(url, (int) (100 * transferredBytes / totalSize), totalSize, transferredBytes);
                }
            });
            request.setShouldCache(false);
            request.setRetryPolicy(retryPolicy);
            RequestManager.getInstance().addToQueue(request);
            // Blocks this background thread until the request completes; any failure, including
            // interruption, is rethrown as an IOException.
            future.get();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public void reportProgress(String url, int percentage, long total, long downloaded) {
        Bundle extras = new Bundle();
        extras.putLong("KEY_TOTAL_BYTES", total);
        extras.putLong("KEY_RECEIVED_BYTES", downloaded);
        updateProgress(percentage, extras);
    }

    @Override
    protected TaskResult doInBackground() {
        try {
            String url = getStringArg("KEY_URL");
            String path = getStringArg("KEY_PATH");
            downloadFile(url, new File(path));
            return succeeded().add("KEY_URL", url).add("KEY_PATH", path);
        } catch (Exception e) {
            return failed().add("KEY_EXCEPTION", e);
        }
    }
}
