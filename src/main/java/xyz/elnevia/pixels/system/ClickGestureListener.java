package xyz.elnevia.pixels.system;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener that forwards single taps to the click listener of the clicker.
 */
class ClickGestureListener extends GestureDetector.SimpleOnGestureListener {

    final Clicker clicker;

    ClickGestureListener(Clicker clicker) {
        this.clicker = clicker;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if (this.clicker.listener != null) {
            this.clicker.listener.onClick(this.clicker.view);
        }
        return true;
    }

}
