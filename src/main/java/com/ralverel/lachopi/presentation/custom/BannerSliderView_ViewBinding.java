/*
 * Looks up the slider and its page indicator by id inside a source view and stores them on a
 * BannerSliderView. The one-argument constructor searches the target view itself.
 * findRequiredViewAsType throws when an id is missing or the view has the wrong type.
 */
package com.ralverel.lachopi.presentation.custom;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.glide.slider.library.Indicators.PagerIndicator;
import com.glide.slider.library.SliderLayout;
import com.ralverel.lachopi.R;

public class BannerSliderView_ViewBinding implements Unbinder {
  private BannerSliderView target;

  public BannerSliderView_ViewBinding(BannerSliderView target) {
    this(target, target);
  }

  public BannerSliderView_ViewBinding(BannerSliderView target, View source) {
    this.target = target;

    target.sliderView = Utils.findRequiredViewAsType(source, R.id.slider, "field 'sliderView'", SliderLayout.class);
    target.customIndicator = Utils.findRequiredViewAsType(source, R.id.custom_indicator, "field 'customIndicator'", PagerIndicator.class);
  }

  /**
   * Clears both fields, and a second call throws because target is already null.
   */
  @Override
  public void unbind() {
    BannerSliderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sliderView = null;
    target.customIndicator = null;
  }
}
