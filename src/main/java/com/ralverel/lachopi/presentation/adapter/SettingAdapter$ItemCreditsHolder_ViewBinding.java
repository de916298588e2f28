/*
 * Binds a credits row's date and app-version text views to its holder's fields by looking them up
 * by id in the given view. unbind clears those fields and the stored target, so a second unbind
 * throws IllegalStateException.
 */
package com.ralverel.lachopi.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralverel.lachopi.R;

public class SettingAdapter$ItemCreditsHolder_ViewBinding implements Unbinder {
  private SettingAdapter.ItemCreditsHolder target;

  public SettingAdapter$ItemCreditsHolder_ViewBinding(SettingAdapter.ItemCreditsHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is not a TextView, and the
    // quoted field name goes into that error.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingAdapter.ItemCreditsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvAppVersion = null;
  }
}
