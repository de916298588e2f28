/*
 * Routes clicks on btn_send_promotion to the fragment's onSendPromotionClick, and keeps that view
 * so unbind can remove the listener. unbind may run only once.
 */
package com.ralverel.lachopi.presentation.fragment.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralverel.lachopi.R;

public class PromotionsFragment_ViewBinding implements Unbinder {
  private PromotionsFragment target;

  private View view2131296389;

  public PromotionsFragment_ViewBinding(final PromotionsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_send_promotion, "method 'onSendPromotionClick'");
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendPromotionClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A cleared target marks bindings that are already released, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296389.setOnClickListener(null);
    view2131296389 = null;
  }
}
