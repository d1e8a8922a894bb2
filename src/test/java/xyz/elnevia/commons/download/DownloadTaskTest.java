/*
 * Runs DownloadTask with a URL and a target path passed in a Bundle, then idles the main looper
 * until the callback delivers a result. The test downloads an image from the shared wallpaper
 * server, compares the written file byte for byte with a second fetch of the same URL, and checks
 * the byte counts in the last progress extras. It then points the task at a port with no listener
 * and expects a failed result that carries the exception.
 */
package xyz.elnevia.commons.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.telly.groundy.GroundyTask;
import com.telly.groundy.TaskResult;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;

import xyz.elnevia.pixels.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    private final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "w.jpg");
    private Bundle progress;
    private TaskResult result;

    /**
     * progress keeps only the latest extras given to onProgress, so the counts asserted are those
     * of the final report; result must be null before each run, because idleUntil stops as soon as
     * it is set.
     */
    private Bundle run(String url) throws Exception {
        Bundle args = new Bundle();
        args.putString("KEY_URL", url);
        args.putString("KEY_PATH", file.getPath());
        new DownloadTask().execute(args, new GroundyTask.Callback() {
            @Override public void onProgress(int percent, Bundle extras) { progress = extras; }
            @Override public void onResult(TaskResult taskResult) { result = taskResult; }
        });
        TestSupport.idleUntil(() -> result != null, 20000);
        return result.getResultData();
    }

    @Test
    public void writesTheServedBytesAndReportsProgressOrFails() throws Exception {
        String url = TestSupport.server().baseUrl() + "/images/336699_900x1600.jpg";
        Bundle data = run(url);
        byte[] served = IOUtils.toByteArray(new URL(url));
        assertTrue(result.isSuccess());
        assertEquals(url + " " + file.getPath(), data.getString("KEY_URL") + " " + data.getString("KEY_PATH"));
        assertArrayEquals(served, FileUtils.readFileToByteArray(file));
        assertEquals(served.length, progress.getLong("KEY_TOTAL_BYTES"));
        assertEquals(served.length, progress.getLong("KEY_RECEIVED_BYTES"));
        // Binding port 0 gets a free port from the system; closing the socket leaves nothing
        // listening there, so the download's connection fails.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        result = null;
        data = run("http://127.0.0.1:" + socket.getLocalPort() + "/images/336699_10x10.jpg");
        assertFalse(result.isSuccess());
        assertTrue(data.getSerializable("KEY_EXCEPTION") instanceof Exception);
    }
}
