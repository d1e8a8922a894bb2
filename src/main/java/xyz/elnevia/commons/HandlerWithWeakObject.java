package xyz.elnevia.commons;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A simple handler which is useful when there is a memory leak waring in use of handler
 *
 */
public abstract class HandlerWithWeakObject<E> extends Handler {

    /**
     * Weak, so a queued message does not keep the referent alive.
     */
    protected final WeakReference<E> reference;

    public HandlerWithWeakObject(E referent) {
        this.reference = new WeakReference<>(referent);
    }

    protected E getReferent() {
        return reference.get();
    }

    public void onMessage(Message message, E referent) {
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the referent was collected are dropped, so onMessage never
        // gets null.
        final E referent = getReferent();
        if (null != referent) {
            onMessage(msg, referent);
        }
    }
}
