package com.ralverel.lachopi.presentation.adapter.decorator;

import android.view.View;

/**
 * Contract read by StickHeaderItemDecoration. getHeaderPositionForItem returns
 * RecyclerView.NO_POSITION when no header should be drawn. isHeader must not return null, because
 * callers unbox the result.
 */
public interface StickHeader {
    /**
     * Gets the position of the header under the specified position.
     *
     * @param position int
     * @return int
     */
    int getHeaderPositionForItem(int position);

    /**
     * Gets the layout resource to create a view for the header under the specified position.
     *
     * @param headerPosition int
     * @return int
     */
    int getHeaderLayout(int headerPosition);

    /**
     * Binds the data to the header view.
     *
     * @param header         View corresponding to the header under the specified position.
     * @param headerPosition int
     */
    void bindHeaderData(View header, int headerPosition);

    /**
     * Determines if an item in the list is a header.
     *
     * @param itemPosition int
     * @return boolean true if the item at the specified adapter's position is a header.
     */
    Boolean isHeader(int itemPosition);
}
