/*
 * Gives ViewPager pages a parallax effect: each transform shifts one child view, found by id and
 * cached in the page's tag, horizontally against the page's movement at half its width.
 */
package xyz.elnevia.pixels.system;

import android.support.v4.view.ViewPager.PageTransformer;
import android.view.View;

public final class ParallaxPagerTransformer implements PageTransformer {
    private final int viewId;
    private float translationFactor = .5f;

    public ParallaxPagerTransformer(int viewId) {
        this.viewId = viewId;
    }

    @Override
    public void transformPage(View page, float offset) {
        // The target view is cached in the page's tag to avoid repeated lookups
        View targetView = (View) page.getTag();
        if (targetView == null) {
            targetView = page.findViewById(viewId);
            page.setTag(targetView);
        }

        if (targetView != null && offset > -1 && offset < 1) {
            // Example: offset 0.4 with a 200px-wide view gives -0.4 * 200 * 0.5 = -40px; pages at
            // or beyond one page away (|offset| >= 1) keep their last translation.
            targetView.setTranslationX(-offset * targetView.getWidth() * translationFactor);
        }
    }
}
