/*
 * Feeds a ViewPager with one full-size ImageView per product, decoding each product's image into a
 * bitmap when the pager asks for that page. instantiateItem adds the new view to the container and
 * returns the view itself as the page key, which is why isViewFromObject compares by identity and
 * destroyItem can cast the key back to a View and remove it. A tap on a page hands the matching
 * product to the callback.
 */
package com.ralverel.lachopi.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralverel.lachopi.domain.model.ProductBo;
import com.ralverel.lachopi.utils.Utils;

import java.util.List;

public class BannerSliderAdapter extends PagerAdapter {

    Context context;
    List<ProductBo> products;
    private int fake_position;

    BannerSliderCallback bannerSliderCallback;

    public BannerSliderAdapter(Context context, List<ProductBo> products, BannerSliderCallback bannerSliderCallback){
        this.products = products;
        this.context = context;
        this.bannerSliderCallback = bannerSliderCallback;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    /**
     * The click listeners read this field at tap time, so a replacement also applies to pages that
     * were already created.
     */
    public void setBannerSliderCallback(BannerSliderCallback bannerSliderCallback) {
        this.bannerSliderCallback = bannerSliderCallback;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        ImageView img = new ImageView(context);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        fake_position = position;
        if (fake_position == 0) {
            fake_position = products.size() - 1;
        } else if (fake_position == getCount() - 1) {
            fake_position = 0;
        } else {
            fake_position = position % getCount() - 1;
        }

        // Passes 800 and 500 as the size arguments to Utils.decode2Bitmap and uses the raw pager
        // position, so page n shows products.get(n).
        img.setImageBitmap(Utils.decode2Bitmap(products.get(position).getImage().getImage(), 800, 500) );

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bannerSliderCallback.itemClick(products.get(position));
            }
        });

        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public interface BannerSliderCallback {
        void itemClick(ProductBo product);

    }

}
