package xyz.elnevia.pixels.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one tab per page, as wide as its title plus an equal share of the
 * room left, titled with the adapter's page title. A tap on a tab selects its page. The selected
 * tab shows the selected text colour and the indicator line under it, which follows the pages
 * while they scroll; a divider follows each tab but the last.
 */
public class SlidingTabLayout extends LinearLayout {

    /**
     * Colours of the indicator under the tab at position and of the divider after it.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private final Paint paint = new Paint();
    private final float density = getResources().getDisplayMetrics().density;

    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private int normalColor;
    private int selectedColor;
    private TabColorizer colorizer;
    private ViewPager viewPager;

    /** Page under the indicator, and how far (0..1) the indicator has moved toward the next. */
    private int position;
    private float offset;

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View tab) {
            viewPager.setCurrentItem(indexOfChild(tab));
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            SlidingTabLayout.this.position = position;
            offset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each tab is inflated from layoutId; its title goes to the TextView textViewId.
     */
    public void setCustomTabView(int layoutId, int textViewId) {
        tabViewLayoutId = layoutId;
        tabViewTextViewId = textViewId;
    }

    public void setTabTextColors(int normal, int selected) {
        normalColor = normal;
        selectedColor = selected;
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        this.colorizer = colorizer;
        invalidate();
    }

    /**
     * Builds one tab per page of the pager's adapter, which must be set first.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, this, false);
            ((TextView) tab.findViewById(tabViewTextViewId)).setText(adapter.getPageTitle(i));
            tab.setOnClickListener(tabClickListener);
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, tab.getLayoutParams().height, 1f));
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        select(viewPager.getCurrentItem());
    }

    private void select(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == selected);
            ((TextView) getChildAt(i).findViewById(tabViewTextViewId))
                .setTextColor(i == selected ? selectedColor : normalColor);
        }
        position = selected;
        offset = 0;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (colorizer == null || position >= getChildCount()) {
            return;
        }
        // 1dp dividers over the middle half of the height
        for (int i = 0; i < getChildCount() - 1; i++) {
            int x = getChildAt(i).getRight();
            paint.setColor(colorizer.getDividerColor(i));
            canvas.drawRect(x, getHeight() / 4f, x + density, getHeight() * 3 / 4f, paint);
        }
        // 3dp indicator, moved toward the next tab by the scroll offset
        View tab = getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (offset > 0 && position + 1 < getChildCount()) {
            View next = getChildAt(position + 1);
            left += offset * (next.getLeft() - left);
            right += offset * (next.getRight() - right);
        }
        paint.setColor(colorizer.getIndicatorColor(position));
        canvas.drawRect(left, getHeight() - 3 * density, right, getHeight(), paint);
    }

}
