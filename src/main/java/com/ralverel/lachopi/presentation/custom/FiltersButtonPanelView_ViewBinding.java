/*
 * Binds the date and price FilterButtonViews and the more-filters Button of a
 * FiltersButtonPanelView by id, searching the target itself when no source is given. A missing
 * view or a wrong type makes findRequiredViewAsType throw. The panel's init relies on these fields
 * being set.
 */
package com.ralverel.lachopi.presentation.custom;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralverel.lachopi.R;

public class FiltersButtonPanelView_ViewBinding implements Unbinder {
  private FiltersButtonPanelView target;

  public FiltersButtonPanelView_ViewBinding(FiltersButtonPanelView target) {
    this(target, target);
  }

  public FiltersButtonPanelView_ViewBinding(FiltersButtonPanelView target, View source) {
    this.target = target;

    target.btnFilterDate = Utils.findRequiredViewAsType(source, R.id.btn_filter_date, "field 'btnFilterDate'", FilterButtonView.class);
    target.btnFilterPrice = Utils.findRequiredViewAsType(source, R.id.btn_filter_price, "field 'btnFilterPrice'", FilterButtonView.class);
    target.btnMoreFilter = Utils.findRequiredViewAsType(source, R.id.btn_more_filters, "field 'btnMoreFilter'", Button.class);
  }

  /**
   * Clears the three fields; calling it twice throws IllegalStateException.
   */
  @Override
  public void unbind() {
    FiltersButtonPanelView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnFilterDate = null;
    target.btnFilterPrice = null;
    target.btnMoreFilter = null;
  }
}
