/*
 * Turns touches on a view into clicks. The constructor makes this object the view's touch listener
 * and passes each event to a GestureDetectorCompat, and its ClickGestureListener calls the
 * registered click listener on each single tap.
 */
package xyz.elnevia.pixels.system;

import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Utility class that simulates clicks on views but using touch events.
 */
public final class Clicker implements View.OnTouchListener {

    private GestureDetector.SimpleOnGestureListener gestureListener = new ClickGestureListener(this);

    private GestureDetectorCompat gestureDetector;
    /**
     * Package-private so that ClickGestureListener can read it; while it is null, taps are still
     * consumed but nothing is called.
     */
    View.OnClickListener listener;
    View view;

    public Clicker(View view) {
        this.view = view;
        this.view.setOnTouchListener(this);
        this.gestureDetector = new GestureDetectorCompat(view.getContext(), this.gestureListener);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }
}
