/*
 * A slide for the slider layout that shows image bytes or a drawable and reports taps with its
 * position. setImage and setImageDrawable only store values and return this for chaining. getView
 * builds a fresh ImageView from those values each time it is called.
 */
package com.ralverel.lachopi.presentation.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.glide.slider.library.SliderTypes.BaseSliderView;

public class ImageSliderView extends BaseSliderView {

    int position;
    byte[] image;
    Drawable drawable;
    ImageSliderCallback imageSliderCallback;

    public interface ImageSliderCallback{
        void onImageClick(int position);
    }

    public ImageSliderView(Context context) {
        super(context);
    }

    public void setImageSliderCallback(ImageSliderCallback imageSliderCallback) {
        this.imageSliderCallback = imageSliderCallback;
    }

    /**
     * position is the value later passed to onImageClick; BannerSliderView gives each product's
     * list index.
     */
    public BaseSliderView setImage(byte[] image, int position) {
        this.image = image;
        this.position = position;
        return this;
    }

    public BaseSliderView setImageDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    @Override
    public View getView() {
        ImageView target = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.TOP;
        if(this.image!=null){
            // Glide decodes the bytes asynchronously at a size of 500 by 203 with centerInside. A
            // drawable, if also set, is applied right away below.
            Glide.with(getContext())
                    .load(this.image)
                    .override(500, 203)
                    .centerInside()
                    .into(target);
        }
        if(this.drawable!=null) {
            target.setImageDrawable(this.drawable);
        }
        target.setScaleType(ImageView.ScaleType.FIT_XY);
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A callback must be set through setImageSliderCallback before a tap.
                imageSliderCallback.onImageClick(position);
            }
        });
        return target;
    }
}
