// Stand-in for the glide slider library's BaseSliderView, which no registry here serves: one slide
// of a SliderLayout. The app's ImageSliderView extends it and builds the slide in getView().
package com.glide.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;

/**
 * A slide: SliderLayout asks getView() for the page each time the slide is shown.
 */
public abstract class BaseSliderView {

    private final Context context;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * @return a new view showing this slide
     */
    public abstract View getView();
}
