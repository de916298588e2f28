/*
 * Binds the label and the left and right icon views of a FilterButtonView by id, searching the
 * target itself when no source is given. findRequiredViewAsType throws if a view is missing or of
 * another type. The spinner and the main layout are not bound here.
 */
package com.ralverel.lachopi.presentation.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralverel.lachopi.R;

public class FilterButtonView_ViewBinding implements Unbinder {
  private FilterButtonView target;

  public FilterButtonView_ViewBinding(FilterButtonView target) {
    this(target, target);
  }

  public FilterButtonView_ViewBinding(FilterButtonView target, View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.ivLeftIcon = Utils.findRequiredViewAsType(source, R.id.iv_left_image, "field 'ivLeftIcon'", ImageView.class);
    target.ivRightIcon = Utils.findRequiredViewAsType(source, R.id.iv_right_image, "field 'ivRightIcon'", ImageView.class);
  }

  /**
   * Nulls the three fields and throws on a repeated call.
   */
  @Override
  public void unbind() {
    FilterButtonView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.ivLeftIcon = null;
    target.ivRightIcon = null;
  }
}
