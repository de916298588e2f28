package com.ralverel.lachopi.presentation.view_model;

import androidx.lifecycle.ViewModel;

import com.ralverel.lachopi.domain.model.ProductBo;

import java.util.List;

/**
 * Holds the banner products a BannerSliderView shows. The list is kept as given, so its order is
 * the slide order and the index handed back on a click.
 */
public class BannerSliderViewModel extends ViewModel {

    private final List<ProductBo> products;

    public BannerSliderViewModel(List<ProductBo> products) {
        this.products = products;
    }

    public List<ProductBo> getProducts() {
        return products;
    }
}
