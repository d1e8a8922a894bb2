package xyz.elnevia.pixels.system;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Listener of the toolbar alpha animation that hides the toolbar
 * when it fades out completely.
 */
class ToolbarAnimationListener extends AnimatorListenerAdapter {

    final MainActionBarHelper helper;
    final float targetAlpha;

    ToolbarAnimationListener(MainActionBarHelper helper, float targetAlpha) {
        this.helper = helper;
        this.targetAlpha = targetAlpha;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // hide if the target alpha is 0
        if (this.targetAlpha == 0) {
            this.helper.toolbar.setVisibility(View.INVISIBLE);
        }
    }

}
