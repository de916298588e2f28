/*
 * RecyclerView first calls getItemOffsets to reserve height pixels below each row, then onDraw
 * paints a filled rectangle into that gap. Both methods use the same skip rule, so a line is drawn
 * only where space was reserved. The Builder turns the resource ids into pixel and color values
 * once, through its context.
 */
package com.ralverel.lachopi.presentation.adapter.decorator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line of the given height and color under every row but the last, inset by the padding
 * on both sides. Build it with DividerDecoration.Builder; sizes are dimen resources.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final int height;
    private final int padding;
    private final Paint paint;

    private DividerDecoration(int height, int padding, int color) {
        this.height = height;
        this.padding = padding;
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views that are being removed or are not yet bound report NO_POSITION and get no space.
        int position = parent.getChildAdapterPosition(view);
        // The last row gets no divider, so it takes no extra space.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, height);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + padding;
        // The inset is taken from each side once per draw; for example, width 1080, no parent
        // padding and padding 16 give a line from x 16 to 1064.
        int right = parent.getWidth() - parent.getPaddingRight() - padding;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Same test as getItemOffsets, so nothing is painted over a row that has no reserved
            // gap.
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // Adding translationY keeps the line under its row while item animations move it.
            int top = child.getBottom() + (int) child.getTranslationY();
            c.drawRect(left, top, right, top + height, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private int height;
        private int padding;
        private int color;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHeight(int dimenResource) {
            height = context.getResources().getDimensionPixelSize(dimenResource);
            return this;
        }

        public Builder setPadding(int dimenResource) {
            padding = context.getResources().getDimensionPixelSize(dimenResource);
            return this;
        }

        public Builder setColorResource(int colorResource) {
            color = ContextCompat.getColor(context, colorResource);
            return this;
        }

        /**
         * A setter that is never called leaves its value at 0: height 0 reserves and draws
         * nothing, and color 0 is fully transparent.
         */
        public DividerDecoration build() {
            return new DividerDecoration(height, padding, color);
        }
    }
}
