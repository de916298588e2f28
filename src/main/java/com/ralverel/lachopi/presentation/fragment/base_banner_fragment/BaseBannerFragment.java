/*
 * Fills an image slider with banner products for list screens that extend this class, on top of
 * the product list set up by BaseProductFragment. A subclass assigns mDemoSlider, pageIndicator
 * and bannerContainer from its layout and then passes a product list to setupBanner. Tapping a
 * slide stores that product in Utils.selectedProduct and opens the detail screen. The load-more
 * and delete hooks are left empty here for subclasses to fill.
 */
package com.ralverel.lachopi.presentation.fragment.base_banner_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.glide.slider.library.Indicators.PagerIndicator;
import com.glide.slider.library.SliderLayout;
import com.ralverel.lachopi.R;
import com.ralverel.lachopi.domain.model.ProductBo;
import com.ralverel.lachopi.presentation.custom.ImageSliderView;
import com.ralverel.lachopi.presentation.fragment.base_product.BaseProductFragment;
import com.ralverel.lachopi.utils.Utils;

import java.util.List;

public class BaseBannerFragment extends BaseProductFragment {

    protected SliderLayout mDemoSlider;
    protected PagerIndicator pageIndicator;
    protected LinearLayout bannerContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void loadModeProducts() {
        //Override this in child
    }

    /**
     * Does nothing until a subclass has assigned mDemoSlider; bannerContainer and pageIndicator
     * are used without a check, so they must be assigned along with it.
     */
    protected void setupBanner(List<ProductBo> banner){
        if(mDemoSlider != null){
            final List<ProductBo> finalBanner = banner;
            // Old slides are cleared first, so calling this again with a new list replaces the
            // banner instead of appending to it.
            mDemoSlider.removeAllSliders();
            int width = Utils.getScreenWidth(getActivity());
            // Keeps a 2.15:1 ratio tied to screen width: a 1080 px wide screen gives 1080 / 2.15 ≈
            // 502.3, which is truncated to a 502 px tall container.
            double newHeight = width / 2.15;
            ViewGroup.LayoutParams layoutParams = bannerContainer.getLayoutParams();
            layoutParams.height = (int) newHeight;
            layoutParams.width = width;
            bannerContainer.setLayoutParams(layoutParams);
            // i is each slide's index in banner. It is handed to the slide so that the click
            // callback gets back a position that indexes the same list.
            int i = 0;
            for (ProductBo product: banner){
                ImageSliderView imageSliderView = new ImageSliderView(getActivity());
                imageSliderView.setImage(product.getImage().getImage(), i);
                imageSliderView.setImageSliderCallback(new ImageSliderView.ImageSliderCallback() {
                    @Override
                    public void onImageClick(int position) {
                        // finalBanner is the list passed in, so position 2 selects the third
                        // banner product.
                        Utils.selectedProduct = finalBanner.get(position);
                        openDetailActivity();
                    }
                });
                mDemoSlider.addSlider(imageSliderView);
                i++;
            }
            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
            pageIndicator.setDefaultIndicatorColor(getResources().getColor(R.color.colorAccent),
                    getResources().getColor(R.color.gris_oscuro));
            mDemoSlider.setCustomIndicator(pageIndicator);
            // Auto-cycles from the first slide, advancing every 4000 ms.
            mDemoSlider.setDuration(4000);
            mDemoSlider.setCurrentPosition(0);
            mDemoSlider.startAutoCycle();
        }
    }

    @Override
    protected void deleteProduct(long id) {
        //Override on the child
    }

    @Override
    public void doActionAfterChecked() {
        //Override on the child
    }
}
