/*
 * Connects ProductDetailActivity's annotated view fields and click handlers to views found under a
 * source view, and undoes that in unbind. The constructor looks up each id, failing if a required
 * view is missing or of the wrong type. It assigns the fields and installs debouncing click
 * listeners that forward to the activity's handler methods. Each clickable view is kept so unbind
 * can detach its listener, and unbind may run only once.
 */
package com.ralverel.lachopi.presentation.activity.detail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralverel.lachopi.R;

public class ProductDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which also uses it to tell whether the bindings were
   * already cleared.
   */
  private ProductDetailActivity target;

  /**
   * Each view stored below is kept only so unbind can clear its click listener.
   */
  private View view7f09007c;

  private View view7f090074;

  private View view7f090081;

  private View view7f09007b;

  private View view7f090073;

  private View view7f0901eb;

  /**
   * With only the activity given, the window's decor view is the lookup root, so the layout must
   * already be set, as onCreate does before binding.
   */
  public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductDetailActivity_ViewBinding(final ProductDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the
    // description string names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast for the field, kept
    // for unbind and then given its listener.
    view = Utils.findRequiredView(source, R.id.btn_favorite, "field 'btnFavorite' and method 'onBtnFavoriteClick'");
    target.btnFavorite = Utils.castView(view, R.id.btn_favorite, "field 'btnFavorite'", Button.class);
    view7f09007c = view;
    // The debouncing listener suppresses repeated clicks in quick succession, so a fast double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnFavoriteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_call, "field 'btnCall' and method 'onBtnCallClick'");
    target.btnCall = Utils.castView(view, R.id.btn_call, "field 'btnCall'", Button.class);
    view7f090074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCallClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_message, "field 'btnMessage' and method 'onBtnMessageClick'");
    target.btnMessage = Utils.castView(view, R.id.btn_message, "field 'btnMessage'", Button.class);
    view7f090081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnMessageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_email, "field 'btnEmail' and method 'onBtnEmailClick'");
    target.btnEmail = Utils.castView(view, R.id.btn_email, "field 'btnEmail'", Button.class);
    view7f09007b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnEmailClick();
      }
    });
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", CoordinatorLayout.class);
    // btn_back and tv_back have no fields; they only route clicks, and both share the onBtnBack
    // handler.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBtnBack'");
    view7f090073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onBtnBack'");
    view7f0901eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBack();
      }
    });
  }

  @Override
  public void unbind() {
    ProductDetailActivity target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field references stops the activity from holding on to its views.
    target.toolbar = null;
    target.ivImage = null;
    target.tvCategory = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvDate = null;
    target.tvDescription = null;
    target.btnFavorite = null;
    target.btnCall = null;
    target.btnMessage = null;
    target.btnEmail = null;
    target.mainLayout = null;

    // Listeners are removed before the stored views are dropped, so the views no longer refer back
    // to the target.
    view7f09007c.setOnClickListener(null);
    view7f09007c = null;
    view7f090074.setOnClickListener(null);
    view7f090074 = null;
    view7f090081.setOnClickListener(null);
    view7f090081 = null;
    view7f09007b.setOnClickListener(null);
    view7f09007b = null;
    view7f090073.setOnClickListener(null);
    view7f090073 = null;
    view7f0901eb.setOnClickListener(null);
    view7f0901eb = null;
  }
}
