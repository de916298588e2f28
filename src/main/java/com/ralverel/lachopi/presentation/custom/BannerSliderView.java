/*
 * Shows a product banner as an auto-cycling image slider sized to the full screen width.
 * Construction inflates the layout, binds the slider and its indicator and fixes the view's size,
 * but the slides are built only later, when the view is attached to a window and a view model is
 * present. Each product's image bytes become one ImageSliderView slide that carries the product's
 * list index and passes taps to the shared callback.
 */
package com.ralverel.lachopi.presentation.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.glide.slider.library.Indicators.PagerIndicator;
import com.glide.slider.library.SliderLayout;
import com.ralverel.lachopi.R;
import com.ralverel.lachopi.domain.model.ProductBo;
import com.ralverel.lachopi.presentation.view_model.BannerSliderViewModel;
import com.ralverel.lachopi.utils.Utils;

public class BannerSliderView extends LinearLayout{

    @BindView(R.id.slider)
    SliderLayout sliderView;
    @BindView(R.id.custom_indicator)
    PagerIndicator customIndicator;

    /**
     * Supplies the products shown as slides; only the view-model constructor sets it.
     */
    private BannerSliderViewModel bannerSliderViewModel;
    private ImageSliderView.ImageSliderCallback callback;

    public BannerSliderView(Context context, BannerSliderViewModel bannerSliderViewModel, ImageSliderView.ImageSliderCallback callback) {
        super(context);
        this.bannerSliderViewModel = bannerSliderViewModel;
        this.callback = callback;
        init(null, 0);
    }

    public BannerSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public BannerSliderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Existing slides are cleared first so that a rebuild on reattach does not duplicate them. One
     * slide is then added per product in list order, with index counting from 0, so the third
     * product reports position 2 to the callback. Slides change every 4000 ms.
     */
    private void setupUi() {
        sliderView.removeAllSliders();
        sliderView.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderView.setCustomIndicator(customIndicator);
        sliderView.setDuration(4000);
        int index = 0;
        sliderView.setCurrentPosition(0);
        sliderView.startAutoCycle();
        for(ProductBo product : bannerSliderViewModel.getProducts()){
            ImageSliderView imageSliderView = new ImageSliderView(getContext());
            imageSliderView.setImage(product.getImage().getImage(), index);
            imageSliderView.setImageSliderCallback(this.callback);
            sliderView.addSlider(imageSliderView);
            index++;
        }
    }

    /**
     * setupUi runs on every attach, so detaching and reattaching rebuilds the slides. A view
     * inflated from a layout has no view model and shows no slides.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (bannerSliderViewModel != null) setupUi();
    }

    private void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.view_banner_slider, this);
        ButterKnife.bind(this);
        // getContext() must be an Activity, because any other context makes this cast throw
        // ClassCastException. The height is the width divided by 2.15: a 1080-pixel-wide screen
        // gives 502.3, which the int cast cuts to 502.
        int screenWidth = Utils.getScreenWidth((Activity) getContext());
        double bannerHeight = screenWidth;
        bannerHeight /= 2.15d;
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // Layout params are not set yet while the view is being constructed
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(screenWidth, (int) bannerHeight);
        }
        layoutParams.height = (int) bannerHeight;
        layoutParams.width = screenWidth;
        this.setLayoutParams(layoutParams);
    }
}
