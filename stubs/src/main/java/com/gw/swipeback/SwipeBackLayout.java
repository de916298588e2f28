// Stand-in for the swipeback library's SwipeBackLayout, which no registry here serves: wraps an
// activity's content so that dragging it from left to right past a threshold finishes the
// activity. ProductDetailActivity calls setMaskAlpha, setSwipeBackFactor and attachToActivity.
package com.gw.swipeback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A left-to-right horizontal drag moves the content with the finger and dims the uncovered strip
 * with a black mask that fades as the content leaves. On release, the content slides out and the
 * activity finishes if it moved past swipeBackFactor of the width; otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    private static final long ANIMATION_DURATION = 250L;

    private final int touchSlop;
    private final Paint maskPaint = new Paint();
    private int maskAlpha = 150;
    private float swipeBackFactor = 0.5f;
    private Activity activity;
    private View content;
    private boolean dragging;
    private float downX;
    private float downY;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maskPaint.setColor(Color.BLACK);
        setWillNotDraw(false);
    }

    /**
     * Alpha (0..255) of the mask over the uncovered strip when the drag starts.
     */
    public void setMaskAlpha(int maskAlpha) {
        this.maskAlpha = Math.max(0, Math.min(255, maskAlpha));
    }

    /**
     * Fraction (0..1) of the width the content must be dragged before release finishes the
     * activity.
     */
    public void setSwipeBackFactor(float swipeBackFactor) {
        this.swipeBackFactor = Math.max(0f, Math.min(1f, swipeBackFactor));
    }

    /**
     * Moves the activity's decor content into this layout and puts this layout in its place.
     * Call it after setContentView.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild == null || decorChild == this) return;
        decor.removeView(decorChild);
        addView(decorChild, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private View content() {
        if (content == null || content.getParent() != this) {
            content = getChildCount() > 0 ? getChildAt(0) : null;
        }
        return content;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content() == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = Math.abs(ev.getY() - downY);
                // Only a rightward, mostly horizontal move starts the back swipe.
                if (dx > touchSlop && dx > dy * 2) {
                    dragging = true;
                    downX = ev.getX();
                }
                return dragging;
            default:
                dragging = false;
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View view = content();
        if (view == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getX() - downX > touchSlop) dragging = true;
                if (dragging) {
                    view.setTranslationX(Math.max(0f, Math.min(getWidth(), ev.getX() - downX)));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle(view, ev.getActionMasked() == MotionEvent.ACTION_UP
                            && view.getTranslationX() > getWidth() * swipeBackFactor);
                }
                return true;
            default:
                return true;
        }
    }

    private void settle(View view, final boolean finish) {
        // The listener of an earlier settle must not finish the activity when cancelled here.
        view.animate().setListener(null).cancel();
        view.animate()
                .translationX(finish ? getWidth() : 0f)
                .setDuration(ANIMATION_DURATION)
                .setUpdateListener(animation -> invalidate())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (finish) finishActivity();
                    }
                })
                .start();
    }

    private void finishActivity() {
        Activity target = activity;
        if (target == null && getContext() instanceof Activity) target = (Activity) getContext();
        if (target != null && !target.isFinishing()) {
            target.finish();
            target.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        View view = content();
        float offset = view != null ? view.getTranslationX() : 0f;
        if (offset > 0f && getWidth() > 0) {
            // The mask fades out as the content leaves.
            maskPaint.setAlpha((int) (maskAlpha * (1f - offset / getWidth())));
            canvas.drawRect(0, 0, offset, getHeight(), maskPaint);
        }
        super.dispatchDraw(canvas);
    }
}
