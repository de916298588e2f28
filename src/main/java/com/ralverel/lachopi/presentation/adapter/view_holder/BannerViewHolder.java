package com.ralverel.lachopi.presentation.adapter.view_holder;

import com.ralverel.lachopi.presentation.custom.BannerSliderView;

/**
 * Holder of the cover page's banner row. The slider builds its slides itself when attached.
 */
public class BannerViewHolder extends BaseHolder {

    public BannerViewHolder(BannerSliderView bannerSliderView) {
        super(bannerSliderView);
    }
}
