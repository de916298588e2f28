package com.ralverel.lachopi.presentation.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ralverel.lachopi.GlideApp;
import com.ralverel.lachopi.R;

/**
 * Full-screen popup with one product image, shown over the parent view as soon as it is built. A
 * tap anywhere, the back key or a touch outside closes it.
 */
public class PhotoFullPopupWindow extends PopupWindow {

    View view;
    ImageView photoView;

    /**
     * The bitmap is shown when given; otherwise the image bytes are decoded by Glide to fit the
     * screen. The parent view must be attached to a window.
     */
    public PhotoFullPopupWindow(Context ctx, int layout, View v, byte[] imageBytes, Bitmap bitmap) {
        super(LayoutInflater.from(ctx).inflate(layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.view = getContentView();

        // A background lets the back key and outside touches dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);

        photoView = view.findViewById(R.id.iv_image);
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                dismiss();
            }
        };
        view.setOnClickListener(closeListener);
        photoView.setOnClickListener(closeListener);

        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        } else if (imageBytes != null) {
            GlideApp.with(ctx)
                    .load(imageBytes)
                    .fitCenter()
                    .into(photoView);
        } else {
            photoView.setImageResource(R.drawable.no_imagen);
        }

        showAtLocation(v, Gravity.CENTER, 0, 0);
    }
}
