// Stand-in for the glide slider library's PagerIndicator, which no registry here serves: a row of
// dots, one per page, with the current page's dot in the selected colour. BannerSliderView and
// BaseBannerFragment hand it to SliderLayout.setCustomIndicator; BaseBannerFragment sets its
// colours with setDefaultIndicatorColor.
package com.glide.slider.library.Indicators;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Horizontal, centred row of round dots following a ViewPager: it redraws when the pager's page
 * changes and when its adapter's pages are added or removed.
 */
public class PagerIndicator extends LinearLayout {

    private int selectedColor = 0xFFFFFFFF;
    private int unselectedColor = 0x88FFFFFF;
    private ViewPager viewPager;
    private PagerAdapter adapter;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateDots();
        }
    };

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildDots();
        }
    };

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * @param selectedColor   colour of the current page's dot
     * @param unselectedColor colour of the other dots
     */
    public void setDefaultIndicatorColor(int selectedColor, int unselectedColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        updateDots();
    }

    /**
     * Follows this pager (and the adapter it has now) from here on; SliderLayout calls it.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) viewPager.removeOnPageChangeListener(pageChangeListener);
        if (adapter != null) adapter.unregisterDataSetObserver(dataSetObserver);
        viewPager = pager;
        adapter = pager != null ? pager.getAdapter() : null;
        if (viewPager != null) viewPager.addOnPageChangeListener(pageChangeListener);
        if (adapter != null) adapter.registerDataSetObserver(dataSetObserver);
        buildDots();
    }

    private void buildDots() {
        removeAllViews();
        int count = adapter != null ? adapter.getCount() : 0;
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (8 * density);
        int margin = (int) (3 * density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            dot.setBackground(circle);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(dot, params);
        }
        updateDots();
    }

    private void updateDots() {
        int current = viewPager != null ? viewPager.getCurrentItem() : -1;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable circle = (GradientDrawable) getChildAt(i).getBackground();
            circle.setColor(i == current ? selectedColor : unselectedColor);
        }
    }
}
