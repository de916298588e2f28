// Stand-in for the glide slider library's SliderLayout, which no registry here serves: a
// FrameLayout around a ViewPager showing BaseSliderView slides, cycling through them on a timer.
// BannerSliderView and BaseBannerFragment (CoverPageFragment, ProductFragment) call removeAllSliders,
// addSlider, setPresetTransformer, setCustomIndicator, setDuration, setCurrentPosition and
// startAutoCycle.
package com.glide.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.glide.slider.library.Indicators.PagerIndicator;
import com.glide.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Slide show. Once startAutoCycle is called it moves to the next slide every duration ms (back to
 * the first after the last) while attached to a window; a touch holds the cycle until released.
 */
public class SliderLayout extends FrameLayout {

    /**
     * Page change animations. Default is the pager's plain slide.
     */
    public enum Transformer {
        Default
    }

    private static final long DEFAULT_DURATION = 4000L;

    private final ViewPager viewPager;
    private final SliderAdapter adapter = new SliderAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long duration = DEFAULT_DURATION;
    private boolean autoCycle;

    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getCount();
            if (count > 1) viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            scheduleNext();
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addSlider(BaseSliderView slider) {
        adapter.sliders.add(slider);
        adapter.notifyDataSetChanged();
    }

    public void removeAllSliders() {
        adapter.sliders.clear();
        adapter.notifyDataSetChanged();
    }

    public void setPresetTransformer(Transformer transformer) {
        // Default: no page transformer, the pager slides the pages.
        viewPager.setPageTransformer(false, null);
    }

    /**
     * The indicator follows this slider's pages from now on, including slides added later.
     */
    public void setCustomIndicator(PagerIndicator indicator) {
        indicator.setViewPager(viewPager);
    }

    /**
     * Time in ms each slide is shown during the auto cycle.
     */
    public void setDuration(long duration) {
        this.duration = duration;
        if (autoCycle) scheduleNext();
    }

    public void setCurrentPosition(int position) {
        if (position >= 0 && position < adapter.getCount()) viewPager.setCurrentItem(position, false);
    }

    public void startAutoCycle() {
        autoCycle = true;
        scheduleNext();
    }

    private void scheduleNext() {
        handler.removeCallbacks(nextSlide);
        if (autoCycle && isAttachedToWindow()) handler.postDelayed(nextSlide, duration);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextSlide);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) handler.removeCallbacks(nextSlide);
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) scheduleNext();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * One page per slide; pages are rebuilt from the slides after every change to the list.
     */
    private static class SliderAdapter extends PagerAdapter {

        final List<BaseSliderView> sliders = new ArrayList<>();

        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = sliders.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
