/*
 * Callback told when the image enters zoom mode and after it leaves.
 */
package xyz.elnevia.pixels.system;

public interface SmoothPhotoViewAttacher$OnModeChangeListener {
    void onAttached();

    void onDetached();
}
