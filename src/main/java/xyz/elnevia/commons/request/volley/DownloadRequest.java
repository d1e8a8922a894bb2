/*
 * A GET request that saves the response body to toFile and succeeds with that file's path, which
 * deliverResponse passes to the listener. A progress listener is optional: it is set through
 * setProgressListener before the request runs and is called from parseNetworkResponse, which
 * Volley runs off the main thread.
 */
package xyz.elnevia.commons.request.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the response body to toFile and delivers the file's path. Volley hands over the whole
 * body at once; it is written in chunks, with progress reported after each.
 */
public class DownloadRequest extends Request<String> {

    private static final int CHUNK_SIZE = 8192;

    private final File toFile;
    private final Response.Listener<String> listener;
    private ProgressListener progressListener;

    public DownloadRequest(String url, File toFile, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.toFile = toFile;
        this.listener = listener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.data;
        try (OutputStream out = new FileOutputStream(toFile)) {
            for (int offset = 0; offset < data.length; offset += CHUNK_SIZE) {
                // The last chunk is the remainder: a 20000-byte body writes 8192, 8192 and 3616
                // bytes and reports 8192, 16384 and 20000 of 20000. An empty body writes an empty
                // file and makes no progress call.
                int count = Math.min(CHUNK_SIZE, data.length - offset);
                out.write(data, offset, count);
                if (progressListener != null) {
                    progressListener.onProgress(offset + count, data.length);
                }
            }
        } catch (IOException e) {
            // A failure to open or write the file becomes a Volley error, so the error listener is
            // called instead of the listener.
            return Response.error(new VolleyError(e));
        }
        return Response.success(toFile.getPath(), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
