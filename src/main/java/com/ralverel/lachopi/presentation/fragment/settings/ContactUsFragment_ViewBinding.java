/*
 * Connects the contact fragment to its layout. The call and web buttons are stored in the fragment
 * and also get click handlers. The email and message buttons only get click handlers. Each clicked
 * view is kept here so unbind can remove its listener. unbind may run once per binding, because it
 * clears target first and a repeat call throws.
 */
package com.ralverel.lachopi.presentation.fragment.settings;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralverel.lachopi.R;

public class ContactUsFragment_ViewBinding implements Unbinder {
  private ContactUsFragment target;

  private View view2131296372;

  private View view2131296390;

  private View view2131296379;

  private View view2131296385;

  public ContactUsFragment_ViewBinding(final ContactUsFragment target, View source) {
    this.target = target;

    View view;
    // Throws when btn_call is missing from source. The message names the field and the handler
    // that required it.
    view = Utils.findRequiredView(source, R.id.btn_call, "field 'btnCall' and method 'onBtnCallClick'");
    target.btnCall = Utils.castView(view, R.id.btn_call, "field 'btnCall'", Button.class);
    view2131296372 = view;
    // The debouncing listener ignores a click that comes right after another, so the context menu
    // is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCallClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_web, "field 'btnWeb' and method 'onBtnWebClick'");
    target.btnWeb = Utils.castView(view, R.id.btn_web, "field 'btnWeb'", Button.class);
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnWebClick();
      }
    });
    // Bound for its click only, so the fragment gets no field for it and unbind has no field to
    // null for it.
    view = Utils.findRequiredView(source, R.id.btn_email, "method 'onBtnEmailClick'");
    view2131296379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnEmailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_message, "method 'onBtnMessageClick'");
    view2131296385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnMessageClick();
      }
    });
  }

  @Override
  public void unbind() {
    ContactUsFragment target = this.target;
    // Guards against a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCall = null;
    target.btnWeb = null;

    // Removing the listeners stops the views from calling into the fragment after unbind.
    view2131296372.setOnClickListener(null);
    view2131296372 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131296379.setOnClickListener(null);
    view2131296379 = null;
    view2131296385.setOnClickListener(null);
    view2131296385 = null;
  }
}
