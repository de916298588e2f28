package com.ralverel.lachopi.presentation.adapter.view_holder;

import android.view.View;

/**
 * Holder of the cover page's search row (item_search_text_view). The row binds no product data.
 */
public class SearchViewHolder extends BaseHolder {

    public SearchViewHolder(View itemView) {
        super(itemView);
    }
}
