/*
 * Draws a copy of the current section header over the top of a RecyclerView after its items are
 * drawn, so the header stays pinned while the list scrolls. Each draw asks the StickHeader for the
 * header of the topmost visible item, then inflates and binds a fresh view for it and measures it
 * to the list's width. It then finds the child that crosses the header's bottom edge. If that
 * child is itself a header, the pinned one is drawn shifted up so the next header pushes it off.
 * fixLayoutSize must run before getChildInContact because it sets stickyHeaderHeight, which that
 * search reads.
 */
package com.ralverel.lachopi.presentation.adapter.decorator;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class StickHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private StickHeader stickHeader;

    /**
     * The measured height of the last pinned header, set by fixLayoutSize; it is 0 until the first
     * draw.
     */
    private int stickyHeaderHeight = 0;

    public StickHeaderItemDecoration(StickHeader stickHeader) {
        super();
        this.stickHeader = stickHeader;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // An empty list, or a top child with no adapter position yet, draws no header.
        View topChild = parent.getChildAt(0);

        if (topChild == null) {
            return;
        }

        int topChildPosition = parent.getChildAdapterPosition(topChild);

        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }

        int headerPos = stickHeader.getHeaderPositionForItem(topChildPosition);

        if (headerPos != RecyclerView.NO_POSITION) {
            // A new header view is inflated and bound on every draw; nothing is kept between
            // frames.
            View currentHeader = getHeaderViewForItem(headerPos, parent);

            fixLayoutSize(parent, currentHeader);
            int childInContact = getChildInContact(parent, currentHeader.getBottom(), headerPos);

            if (childInContact != -1 && stickHeader.isHeader(parent.getChildAdapterPosition(parent.getChildAt(childInContact)))) {
                moveHeader(c, currentHeader, parent.getChildAt(childInContact));
                return;
            }

            drawHeader(c, currentHeader);
        }
    }

    private View getHeaderViewForItem(int headerPosition, RecyclerView parent) {
        int layoutResId = stickHeader.getHeaderLayout(headerPosition);
        View header = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);

        stickHeader.bindHeaderData(header, headerPosition);

        return header;
    }

    private void drawHeader(Canvas c, View header) {
        c.save();
        c.translate(0, 0);
        header.draw(c);
        c.restore();
    }

    private void moveHeader(Canvas c, View currentHeader, View nextHeader) {
        // For example, if the next header's top is at 30 and the pinned header is 50 tall, top is
        // -20, so only the pinned header's lower 30 pixels show, right above the next header.
        int top = nextHeader.getTop() - currentHeader.getHeight();
        c.save();
        c.translate(0, top);
        currentHeader.draw(c);
        c.restore();
    }

    /**
     * Returns the index of the first child whose adjusted bottom lies below contactPoint while its
     * top is at or above it, meaning the child that spans the pinned header's bottom edge, or -1
     * if no child does.
     */
    private int getChildInContact(RecyclerView parent, int contactPoint, int currentHeaderPos) {
        int childInContact = 0;

        for (int i = 0; i < parent.getChildCount(); i++) {
            int heightTolerance = 0;
            View child = parent.getChildAt(i);

            if (child == null) {
                return -1;
            }
            if (currentHeaderPos != i) {
                int childAdapterPosition = parent.getChildAdapterPosition(child);

                if (stickHeader.isHeader(childAdapterPosition)) {
                    // For a header child, tolerance is the pinned height minus this child's
                    // height. For example, 60 - 40 = 20 counts a shorter header as reaching the
                    // edge 20 pixels sooner.
                    heightTolerance = stickyHeaderHeight - child.getHeight();
                }
            }

            childInContact = getChildY(child, heightTolerance);

            if (childInContact > contactPoint && child.getTop() <= contactPoint) {
                return i;
            }
        }

        return -1;
    }

    private int getChildY(View child, int heightTolerance) {
        // Header children below the top are extended by the sticky header's height difference
        int top = child.getTop() > 0 ? child.getBottom() + heightTolerance : child.getBottom();

        return top;
    }

    private void fixLayoutSize(ViewGroup parent, View view) {
        // The width is exact to the list, less its horizontal padding as the layout params allow.
        // The height is unbounded, so the header takes its own natural height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                parent.getPaddingLeft() + parent.getPaddingRight() ,
                view.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingBottom() + parent.getPaddingTop(), view.getLayoutParams().height);

        view.measure(childWidth, childHeight);

        stickyHeaderHeight = view.getMeasuredHeight();
        // The header is laid out at the origin so drawHeader paints it at the top of the canvas
        // without a translation.
        view.layout(0, 0, view.getMeasuredWidth(), stickyHeaderHeight);
    }
}
