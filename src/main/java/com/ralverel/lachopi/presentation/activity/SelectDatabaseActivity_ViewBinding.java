/*
 * Connects SelectDatabaseActivity's toolbar and title fields to their views, and clears them again
 * on unbind.
 */
package com.ralverel.lachopi.presentation.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralverel.lachopi.R;

public class SelectDatabaseActivity_ViewBinding implements Unbinder {
  private SelectDatabaseActivity target;

  public SelectDatabaseActivity_ViewBinding(SelectDatabaseActivity target) {
    // Without an explicit view, lookups search the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SelectDatabaseActivity_ViewBinding(SelectDatabaseActivity target, View source) {
    this.target = target;

    // Fails if the view is missing or has another type, rather than leaving the field null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectDatabaseActivity target = this.target;
    // target is cleared before the fields, so unbind works once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
  }
}
