// Stand-in for the SwipeRevealLayout library's SwipeRevealLayout, which no registry here serves: a
// FrameLayout whose main view slides aside to reveal a view behind it. ProductsAdapter opens and
// closes it (open, close, isOpened) and locks its drag (setLockDrag); ViewBinderHelper keeps its
// state per id.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds two children: the first is the secondary view (behind), the second the main view (on top).
 * Opening moves the main view sideways by the secondary view's width, away from the side the
 * secondary view is laid out on (layout_gravity end reveals it on the right, start on the left).
 * While the drag is not locked, a horizontal drag moves the main view and, on release, opens the
 * layout if more than half of the secondary view shows, otherwise closes it.
 */
public class SwipeRevealLayout extends FrameLayout {

    private static final long ANIMATION_DURATION = 300L;

    /**
     * Told each time the layout opens or closes (ViewBinderHelper).
     */
    interface StateListener {
        void onStateChanged(SwipeRevealLayout layout, boolean opened);
    }

    private final int touchSlop;
    private boolean opened;
    private boolean lockDrag;
    private boolean dragging;
    private float downX;
    private float downY;
    private float downTranslation;
    private StateListener stateListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Reveals the secondary view, sliding the main view when animate is true.
     */
    public void open(boolean animate) {
        setOpened(true);
        moveMainView(openOffset(), animate);
    }

    /**
     * Covers the secondary view again, sliding the main view back when animate is true.
     */
    public void close(boolean animate) {
        setOpened(false);
        moveMainView(0f, animate);
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * When true, drags are ignored and only open/close move the main view.
     */
    public void setLockDrag(boolean lock) {
        lockDrag = lock;
        if (lock) dragging = false;
    }

    void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    private void setOpened(boolean opened) {
        boolean changed = this.opened != opened;
        this.opened = opened;
        if (changed && stateListener != null) stateListener.onStateChanged(this, opened);
    }

    private View mainView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private View secondaryView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    /**
     * Translation of the main view when open: minus the secondary width when the secondary view is
     * on the right half, plus it when on the left. 0 before the first layout.
     */
    private float openOffset() {
        View secondary = secondaryView();
        if (secondary == null || secondary.getWidth() == 0) return 0f;
        boolean onRight = (secondary.getLeft() + secondary.getRight()) / 2 >= getWidth() / 2;
        return onRight ? -secondary.getWidth() : secondary.getWidth();
    }

    private void moveMainView(float translation, boolean animate) {
        View main = mainView();
        if (main == null) return;
        main.animate().cancel();
        if (animate && isLaidOut()) {
            main.animate().translationX(translation).setDuration(ANIMATION_DURATION).start();
        } else {
            main.setTranslationX(translation);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // An open() before the first layout knew no width; place the main view once the size is
        // known (or has changed).
        View main = mainView();
        if (changed && main != null && !dragging) {
            main.animate().cancel();
            main.setTranslationX(opened ? openOffset() : 0f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag || mainView() == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (dx > touchSlop && dx > dy) {
                    dragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            default:
                dragging = false;
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lockDrag || mainView() == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) dragging = true;
                if (dragging) {
                    float offset = openOffset();
                    float min = Math.min(0f, offset);
                    float max = Math.max(0f, offset);
                    float translation = downTranslation + ev.getX() - downX;
                    mainView().setTranslationX(Math.max(min, Math.min(max, translation)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float offset = openOffset();
                    if (offset != 0f && mainView().getTranslationX() / offset > 0.5f) open(true);
                    else close(true);
                }
                return true;
            default:
                return true;
        }
    }

    private void startTracking(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downTranslation = mainView().getTranslationX();
        dragging = false;
    }
}
