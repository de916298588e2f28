/*
 * Looks up a menu row's icon, label and container by id in the given view, stores them in the
 * holder's fields, and nulls them again on unbind. The target is cleared first, so a second unbind
 * throws.
 */
package com.ralverel.lachopi.presentation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralverel.lachopi.R;

public class SettingAdapter$ItemSettingHolder_ViewBinding implements Unbinder {
  private SettingAdapter.ItemSettingHolder target;

  public SettingAdapter$ItemSettingHolder_ViewBinding(SettingAdapter.ItemSettingHolder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.categoria_icono, "field 'ivIcon'", ImageView.class);
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.categoria_label, "field 'tvItem'", TextView.class);
    // The container is read as a ConstraintLayout; the adapter sets its background and click
    // listener through this field.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout4, "field 'mainLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    SettingAdapter.ItemSettingHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvItem = null;
    target.mainLayout = null;
  }
}
