/*
 * Binds the three views that BaseProductFragment marks with @BindView to their fields by id, and
 * clears them again. The constructor fails if any id is missing from source or has the wrong type.
 * unbind nulls the fields and may be called only once; a second call throws IllegalStateException.
 */
package com.ralverel.lachopi.presentation.fragment.base_product;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ralverel.lachopi.R;

public class BaseProductFragment_ViewBinding implements Unbinder {
  private BaseProductFragment target;

  @UiThread
  public BaseProductFragment_ViewBinding(BaseProductFragment target, View source) {
    this.target = target;

    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.rvProducts = Utils.findRequiredViewAsType(source, R.id.rv_products, "field 'rvProducts'", RecyclerView.class);
    target.etFind = Utils.findRequiredViewAsType(source, R.id.et_find, "field 'etFind'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseProductFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so a repeat call hits the check above.
    this.target = null;

    target.collapsingToolbarLayout = null;
    target.rvProducts = null;
    target.etFind = null;
  }
}
