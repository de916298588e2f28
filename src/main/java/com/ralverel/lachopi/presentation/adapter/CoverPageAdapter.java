/*
 * Extends the product list adapter with three fixed rows at the top of the cover page: a search
 * field at index 0, a banner slider at 1 and a text row at 2. getItemViewType gives those indexes
 * their own types and otherwise delegates to the superclass with the index shifted back by 2.
 * onCreateViewHolder builds the three fixed holders itself and leaves other types to the
 * superclass, and onBindViewHolder binds only rows after index 2, passing the position unchanged.
 */
package com.ralverel.lachopi.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ralverel.lachopi.R;
import com.ralverel.lachopi.domain.model.ProductBo;
import com.ralverel.lachopi.presentation.adapter.view_holder.BannerViewHolder;
import com.ralverel.lachopi.presentation.adapter.view_holder.BaseHolder;
import com.ralverel.lachopi.presentation.adapter.view_holder.SearchViewHolder;
import com.ralverel.lachopi.presentation.custom.BannerSliderView;
import com.ralverel.lachopi.presentation.custom.ImageSliderView;
import com.ralverel.lachopi.presentation.view_model.BannerSliderViewModel;

import java.util.List;

public class CoverPageAdapter extends ProductsAdapter {

    /**
     * These values must differ from every type the superclass returns, because onCreateViewHolder
     * checks them first.
     */
    private final int BANNER_VIEW_TYPE = 200;
    private final int SEARCH_VIEW_TYPE = 201;
    private final int TEXT_VIEW_TYPE = 202;

    ImageSliderView.ImageSliderCallback bannerCallback;
    BannerSliderViewModel bannerSliderViewModel;



    public CoverPageAdapter(Context context, List<ProductBo> products, boolean isSearch, boolean isGallery, BannerSliderViewModel bannerSliderViewModel, ImageSliderView.ImageSliderCallback bannerCallback) {
        super(context, products, isSearch, isGallery);
        this.bannerSliderViewModel = bannerSliderViewModel;
        this.bannerCallback = bannerCallback;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder viewHolder, int position) {
        // Rows 0 to 2 get no binding: the search and text rows are static layouts, and the banner
        // view receives its view model and callback when it is created.
        if (position > 2 ){
            super.onBindViewHolder(viewHolder, position);
        }
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = null;
        switch (viewType) {
            case BANNER_VIEW_TYPE:
                // The banner view is built in code from the stored view model and callback rather
                // than inflated.
                BannerSliderView bannerSliderView = new BannerSliderView(context, bannerSliderViewModel, bannerCallback);
                return new BannerViewHolder(bannerSliderView);
            case SEARCH_VIEW_TYPE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_text_view, viewGroup, false);
                return new SearchViewHolder(view);
            case TEXT_VIEW_TYPE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main_products_text, viewGroup, false);
                return new BaseHolder(view);
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }



    @Override
    public int getItemViewType(int index) {
        switch (index){
            case 0:
                return SEARCH_VIEW_TYPE;
            case 1:
                return BANNER_VIEW_TYPE;
            case 2:
                return TEXT_VIEW_TYPE;
        }
        // Example: index 5 asks the superclass for the type of index 3.
        return super.getItemViewType(index - 2);
    }
}
