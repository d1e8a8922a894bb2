package xyz.elnevia.pixels.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Helper class used to change the visibility of a view at the beginning or end of a fade
 * animation.
 */
class DetailsDownloadFragment$AnimationVisibilityChanger extends AnimatorListenerAdapter {
  final DetailsDownloadFragment fragment;

  /**
   * View to be changed.
   */
  private final View target;

  /**
   * The future visibility for the view.
   */
  private int visibility;

  /**
   * Whether to wait until the end of the animation to change the visibility or not.
   */
  private boolean applyOnEnd;
  
  public DetailsDownloadFragment$AnimationVisibilityChanger(DetailsDownloadFragment fragment, View target, int visibility, boolean applyOnEnd)
  {
    this.fragment = fragment;
    this.target = target;
    this.visibility = visibility;
    this.applyOnEnd = applyOnEnd;
  }
  
  @Override
  public void onAnimationEnd(Animator animation)
  {
    // Hiding waits for the end so the fade-out can be seen. Animator also reports end after a
    // cancel, so a cancelled fade-out still hides the view.
    if (applyOnEnd) {
      target.setVisibility(visibility);
    }
  }
  
  @Override
  public void onAnimationStart(Animator animation)
  {
    // Showing happens at the start so the fade-in is visible.
    if (!applyOnEnd) {
      target.setVisibility(visibility);
    }
  }
}
