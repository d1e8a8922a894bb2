/*
 * Robolectric tests of two helpers: AsyncProcess.executeWithDialog, which must keep a dialog
 * showing its message while the background work runs and close it afterwards, and
 * HandlerWithWeakObject, which must stop handing on messages once its weak reference is cleared.
 */
package xyz.elnevia.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import xyz.elnevia.pixels.TestSupport;
import xyz.elnevia.travel.R;

@RunWith(RobolectricTestRunner.class)
public class AsyncProcessTest {

    private final List<Object> seen = new ArrayList<>();

    @Test
    public void showsItsDialogWhileTheWorkRuns() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No permits, so doInBackground blocks until release() and the dialog can be checked
        // mid-run.
        final Semaphore release = new Semaphore(0);
        new AsyncProcess<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                release.acquireUninterruptibly();
                return params[0];
            }
        }.executeWithDialog(activity, R.string.p_clear_cache_complete, "done");
        final MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Lets the looper run for a while with the work still blocked.
        TestSupport.idleUntil(() -> false, 200);
        assertTrue(dialog.isShowing());
        // The dialog's content is the message resource passed to executeWithDialog.
        assertEquals(activity.getString(R.string.p_clear_cache_complete), dialog.getContentView().getText().toString());
        release.release();
        // Once released, the work finishes and the dialog must close within 5000 ms.
        assertTrue(TestSupport.idleUntil(() -> !dialog.isShowing(), 5000));
    }

    @Test
    public void dropsMessagesOnceTheReferentIsGone() throws Exception {
        Object referent = new Object();
        HandlerWithWeakObject<Object> handler = new HandlerWithWeakObject<Object>(referent) {
            @Override public void onMessage(Message message, Object object) { seen.add(message.what); }
        };
        handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        handler.sendEmptyMessage(2);
        handler.reference.clear(); // what the collector does once the referent is gone
        shadowOf(Looper.getMainLooper()).idle();
        // Message 1 arrived while the reference was held; message 2 was already queued when it was
        // cleared, and was dropped.
        assertEquals("[1]", seen.toString());
    }
}
