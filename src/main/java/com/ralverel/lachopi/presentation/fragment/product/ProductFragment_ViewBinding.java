/*
 * Binds the filter panel view by id onto ProductFragment after the base product bindings. unbind
 * clears it and throws IllegalStateException if called a second time.
 */
package com.ralverel.lachopi.presentation.fragment.product;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ralverel.lachopi.R;
import com.ralverel.lachopi.presentation.custom.FiltersButtonPanelView;
import com.ralverel.lachopi.presentation.fragment.base_product.BaseProductFragment_ViewBinding;

public class ProductFragment_ViewBinding extends BaseProductFragment_ViewBinding {
  private ProductFragment target;

  @UiThread
  public ProductFragment_ViewBinding(ProductFragment target, View source) {
    super(target, source);

    this.target = target;

    // Fails if the layout lacks R.id.filter_panel or that view is not a FiltersButtonPanelView.
    target.filtersButtonPanelView = Utils.findRequiredViewAsType(source, R.id.filter_panel, "field 'filtersButtonPanelView'", FiltersButtonPanelView.class);
  }

  @Override
  public void unbind() {
    ProductFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a repeated unbind hit the check above.
    this.target = null;

    target.filtersButtonPanelView = null;

    super.unbind();
  }
}
