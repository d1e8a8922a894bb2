/*
 * Switches an ImageView between a static display and a zoomable PhotoView mode. A click installed
 * through Clicker calls attach, which creates a PhotoViewAttacher and notifies the listener. A tap
 * in zoom mode calls detach. Detach animates the scale back to the minimum and then the position
 * back to centre, then disposes of the attacher, reinstalls the click handler and notifies the
 * listener. Each animation frame first checks that the fragment is still available and the
 * attacher still exists. setOnModeChangeListener must be called before the first attach or detach,
 * since both call the listener without a null check.
 */
package xyz.elnevia.pixels.system;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

import xyz.elnevia.commons.utils.FragmentUtils;

public final class SmoothPhotoViewAttacher {
    private static final Interpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();
    private ImageView imageView;
    private int viewWidth;
    private int viewHeight;
    private final Fragment fragment;
    private boolean attached;
    private SmoothPhotoViewAttacher$OnModeChangeListener modeChangeListener;
    /**
     * Scratch buffer reused by getMatrixValue to read the 3x3 display matrix.
     */
    private float matrixValues[] = new float[9];
    /**
     * Non-null only in zoom mode; it is nulled once the detach animation finishes.
     */
    PhotoViewAttacher photoViewAttacher;

    public SmoothPhotoViewAttacher(Fragment fragment, ImageView imageView, int viewWidth, int viewHeight) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        setupClicker();
    }

    /**
     * Reads one entry, indexed by a Matrix constant such as MTRANS_X, from the current display
     * matrix; photoViewAttacher must be non-null.
     */
    private float getMatrixValue(int matrixValueIndex) {
        photoViewAttacher.getDisplayMatrix().getValues(matrixValues);
        return matrixValues[matrixValueIndex];
    }

    // Animates the scale back first, then the translation
    private void animateReset(final Runnable onFinished) {
        animateScale(new Runnable() {
            @Override
            public void run() {
                // The translation targets depend on the scale, so they are read only after scaling
                // has finished.
                animateTranslation(onFinished);
            }
        });
    }

    private void animateScale(final Runnable onFinished) {
        // With no attacher the method returns without running onFinished, so the reset chain stops
        // here.
        if (photoViewAttacher != null) {
            final float fromScale = photoViewAttacher.getScale();
            final float toScale = photoViewAttacher.getMinimumScale();

            // Already at the minimum scale: skip the animation and continue at once.
            if (Float.compare(fromScale, toScale) == 0) {
                onFinished.run();
            } else {
                // The pivot is half of the right and bottom edges, which is the view's centre when
                // it sits at the parent's origin.
                final int pivotX = imageView.getRight() / 2;
                final int pivotY = imageView.getBottom() / 2;
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(fromScale, toScale);
                valueAnimator.setDuration(200);
                valueAnimator.setInterpolator(INTERPOLATOR);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        if (!FragmentUtils.isUnavailable(fragment) && photoViewAttacher != null) {
                            float animatedValue = (Float) valueAnimator.getAnimatedValue();
                            // onScale applies a relative factor, so the wanted absolute scale is
                            // divided by the current one; for example, current 2.0 and animated
                            // value 1.5 give a factor of 0.75.
                            photoViewAttacher.onScale(animatedValue / photoViewAttacher.getScale(), pivotX, pivotY);
                        }
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // onAnimationEnd also fires after a cancel, so the chain continues either
                        // way.
                        onFinished.run();
                    }
                });
                valueAnimator.start();
            }
        }
    }

    final void animateTranslation(final Runnable onFinished) {
        if (photoViewAttacher != null) {
            // Offsets are negated matrix translations. The target is half the scaled view size
            // minus half the image's right edge (integer division). Example: scale 0.5, viewWidth
            // 1200 and right 400 give 300 - 200 = 100.
            final float fromX = -getMatrixValue(Matrix.MTRANS_X);
            final float toX = (getMatrixValue(Matrix.MSCALE_X) * viewWidth / 2) - imageView.getRight() / 2;

            final float fromY = -getMatrixValue(Matrix.MTRANS_Y);
            final float toY = (getMatrixValue(Matrix.MSCALE_Y) * viewHeight / 2) - imageView.getBottom() / 2;

            if (Float.compare(fromX, toX) == 0 && Float.compare(fromY, toY) == 0) {
                onFinished.run();
            } else {
                // One 0-to-1 fraction drives both axes, so X and Y arrive together.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
                valueAnimator.setDuration(200);
                valueAnimator.setInterpolator(INTERPOLATOR);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        if (!FragmentUtils.isUnavailable(fragment) && photoViewAttacher != null) {
                            float animatedFactor = (Float) valueAnimator.getAnimatedValue();
                            float translationX = fromX + (toX - fromX) * animatedFactor;
                            float translationY = fromY + (toY - fromY) * animatedFactor;
                            // onDrag moves by a delta, so each frame drags by the current offset
                            // minus the wanted one. Example: current offset 100 and wanted 60 give
                            // a drag of 40, which leaves the offset at 60.
                            photoViewAttacher.onDrag(-getMatrixValue(Matrix.MTRANS_X) - translationX, -getMatrixValue(Matrix.MTRANS_Y) - translationY);
                        }
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onFinished.run();
                    }
                });
                valueAnimator.start();
            }
        }
    }

    private void setupClicker() {
        // A new Clicker is installed here and again after each detach. Clicks attach only when not
        // already in zoom mode.
        new Clicker(imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAttached()) {
                    attach();
                }
            }
        });
    }

    public void attach() {
        attached = true;
        photoViewAttacher = new PhotoViewAttacher(imageView);
        // Minimum 0.3, medium 1 and maximum 3; animateScale returns to the minimum on detach.
        photoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoViewAttacher.update();
        photoViewAttacher.setScaleLevels(.3f, 1f, 3f);
        // Any tap on the zoomable image leaves zoom mode.
        photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                detach();
            }
        });
        modeChangeListener.onAttached();
    }

    public void setOnModeChangeListener(SmoothPhotoViewAttacher$OnModeChangeListener listener) {
        this.modeChangeListener = listener;
    }

    public void detach() {
        // The flag turns false at once, before the reset animation runs.
        attached = false;

        // Without an attacher, no cleanup happens and onDetached is not called.
        if (photoViewAttacher != null) {
            animateReset(new Runnable() {
                @Override
                public void run() {
                    // If the fragment went away during the animation, the attacher is left in
                    // place and the listener is not told.
                    if (!FragmentUtils.isUnavailable(fragment) && photoViewAttacher != null) {
                        photoViewAttacher.update();
                        photoViewAttacher.cleanup();
                        // Dropping the attacher and reinstalling the click handler lets a later
                        // click attach again.
                        photoViewAttacher = null;
                        setupClicker();
                        modeChangeListener.onDetached();
                    }
                }
            });
        }
    }

    public boolean isAttached() {
        return attached;
    }
}
