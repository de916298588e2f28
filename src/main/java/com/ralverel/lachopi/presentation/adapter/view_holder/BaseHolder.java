package com.ralverel.lachopi.presentation.adapter.view_holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common holder of the product lists. Rows with nothing to bind use it as it is.
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }
}
