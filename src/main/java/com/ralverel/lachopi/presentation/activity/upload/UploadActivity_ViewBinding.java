/*
 * Binds the views of UploadActivity to its fields and routes clicks on eleven views to its handler
 * methods through ButterKnife's helpers. The constructor looks up each view in the given root,
 * casting it where a field needs a type. Each clickable view gets a DebouncingOnClickListener that
 * calls the matching method, and groupAdjuntar, btnReload and iv_camera all call onAttachClick.
 * unbind reverses this by clearing the fields and listeners, and it may be called only once.
 */
package com.ralverel.lachopi.presentation.activity.upload;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralverel.lachopi.R;

public class UploadActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; it becomes null after unbind, which is how a second unbind is
     * detected.
     */
    private UploadActivity target;

    /**
     * Each view field like this one keeps a view that received a click listener, so unbind can
     * remove that listener.
     */
    private View view7f0900e7;

    private View view7f090071;

    private View view7f090072;

    private View view7f09010b;

    private View view7f090202;

    private View view7f090205;

    private View view7f0901fe;

    private View view7f0901fa;

    private View view7f0901f5;

    private View view7f0901fd;

    private View view7f0901ec;

    /**
     * Uses the window's decor view as the root, so views are found anywhere in the activity's
     * layout; the content view must already be set.
     */
    public UploadActivity_ViewBinding(UploadActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UploadActivity_ViewBinding(final UploadActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field when the id is missing or
        // the view has another type, so a layout change breaks binding at once rather than at
        // first use.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        target.spCategories = Utils.findRequiredViewAsType(source, R.id.sp_categories, "field 'spCategories'", Spinner.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
        target.imgThumb = Utils.findRequiredViewAsType(source, R.id.imgThumb, "field 'imgThumb'", ImageView.class);
        target.tvImageWeigh = Utils.findRequiredViewAsType(source, R.id.txtPesoImagen, "field 'tvImageWeigh'", TextView.class);
        // groupAdjuntar is both a field and a click target, so it is found untyped first, kept for
        // the listener, and then cast for the field.
        view = Utils.findRequiredView(source, R.id.groupAdjuntar, "field 'groupAdjuntar' and method 'onAttachClick'");
        target.groupAdjuntar = Utils.castView(view, R.id.groupAdjuntar, "field 'groupAdjuntar'", RelativeLayout.class);
        view7f0900e7 = view;
        // DebouncingOnClickListener drops a click that arrives while a previous debounced click is
        // still pending, so a double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAttachClick();
            }
        });
        target.groupImagenAdjuntada = Utils.findRequiredViewAsType(source, R.id.groupImagenAdjuntada, "field 'groupImagenAdjuntada'", RelativeLayout.class);
        target.spProvinces = Utils.findRequiredViewAsType(source, R.id.sp_province, "field 'spProvinces'", Spinner.class);
        // Views bound only for clicks are looked up without a type, since only setOnClickListener
        // is needed on them.
        view = Utils.findRequiredView(source, R.id.btnClose, "method 'onBtnClose'");
        view7f090071 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClose();
            }
        });
        // btnReload and iv_camera reuse onAttachClick, so every route to the image-source menu
        // goes through one method.
        view = Utils.findRequiredView(source, R.id.btnReload, "method 'onAttachClick'");
        view7f090072 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAttachClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_camera, "method 'onAttachClick'");
        view7f09010b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAttachClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_send, "method 'onBtnSendClick'");
        view7f090202 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnSendClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_title, "method 'onTvTitleClick'");
        view7f090205 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvTitleClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_price, "method 'onTvPriceClick'");
        view7f0901fe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvPriceClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_name, "method 'onTvNameClick'");
        view7f0901fa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvNameClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_email, "method 'onTvEmailClick'");
        view7f0901f5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvEmailClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_phone, "method 'onTvPhoneClick'");
        view7f0901fd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvPhoneClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onTvCancelClick'");
        view7f0901ec = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvCancelClick();
            }
        });
    }

    /**
     * Throws if the bindings were already cleared. Otherwise it nulls target first, then the
     * activity's view fields, then detaches every listener, so the views no longer hold handlers
     * that call into the activity.
     */
    @Override
    public void unbind() {
        UploadActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.etTitle = null;
        target.etPrice = null;
        target.etName = null;
        target.etEmail = null;
        target.spCategories = null;
        target.etPhone = null;
        target.etDescription = null;
        target.imgThumb = null;
        target.tvImageWeigh = null;
        target.groupAdjuntar = null;
        target.groupImagenAdjuntada = null;
        target.spProvinces = null;

        // Each listener is removed before its view reference is dropped, because the stored view
        // is the only remaining handle to it.
        view7f0900e7.setOnClickListener(null);
        view7f0900e7 = null;
        view7f090071.setOnClickListener(null);
        view7f090071 = null;
        view7f090072.setOnClickListener(null);
        view7f090072 = null;
        view7f09010b.setOnClickListener(null);
        view7f09010b = null;
        view7f090202.setOnClickListener(null);
        view7f090202 = null;
        view7f090205.setOnClickListener(null);
        view7f090205 = null;
        view7f0901fe.setOnClickListener(null);
        view7f0901fe = null;
        view7f0901fa.setOnClickListener(null);
        view7f0901fa = null;
        view7f0901f5.setOnClickListener(null);
        view7f0901f5 = null;
        view7f0901fd.setOnClickListener(null);
        view7f0901fd = null;
        view7f0901ec.setOnClickListener(null);
        view7f0901ec = null;
    }
}
