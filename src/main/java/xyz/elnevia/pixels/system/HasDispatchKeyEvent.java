package xyz.elnevia.pixels.system;

import android.view.KeyEvent;

/**
 * Interface used to propagate the event "dispatchKeyEvent".
 */
public interface HasDispatchKeyEvent {

    /**
     * Handles the key event.
     */
    boolean dispatchKeyEvent(KeyEvent event);

}
