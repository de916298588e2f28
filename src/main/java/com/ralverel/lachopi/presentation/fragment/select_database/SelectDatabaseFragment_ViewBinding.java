/*
 * Connects the select-database fragment to its inflated layout and later releases it. The
 * constructor looks up each required view under source, stores typed references in the fragment's
 * fields, and routes clicks on three buttons to the fragment's handlers. It also keeps the clicked
 * views in its own fields so that unbind can detach their listeners. unbind may run once per
 * binding, because it clears target first and a second call then throws.
 */
package com.ralverel.lachopi.presentation.fragment.select_database;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralverel.lachopi.R;

public class SelectDatabaseFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views and click calls. It is set to null by unbind, and that
   * null is how a repeated unbind is detected.
   */
  private SelectDatabaseFragment target;

  /**
   * Holds the btn_db_full view only so that unbind can remove its click listener. The next two
   * fields do the same for btn_db_lite and btn_db_sd.
   */
  private View view2131296375;

  private View view2131296376;

  private View view2131296377;

  public SelectDatabaseFragment_ViewBinding(final SelectDatabaseFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source. The text argument names the field
    // and method that needed the view, so the error message points at them.
    view = Utils.findRequiredView(source, R.id.btn_db_full, "field 'btnDbFull' and method 'onBtnDbFullClick'");
    target.btnDbFull = Utils.castView(view, R.id.btn_db_full, "field 'btnDbFull'", Button.class);
    view2131296375 = view;
    // DebouncingOnClickListener ignores a click that arrives straight after another, so a quick
    // double tap runs onBtnDbFullClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDbFullClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_db_lite, "field 'btnDbLite' and method 'onBtnDbLiteClick'");
    target.btnDbLite = Utils.castView(view, R.id.btn_db_lite, "field 'btnDbLite'", Button.class);
    view2131296376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDbLiteClick();
      }
    });
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    target.tvInfoDb = Utils.findRequiredViewAsType(source, R.id.tv_info_db, "field 'tvInfoDb'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.llUpdate = Utils.findRequiredViewAsType(source, R.id.ll_update, "field 'llUpdate'", LinearLayout.class);
    target.tvUpdateDate = Utils.findRequiredViewAsType(source, R.id.tv_update_date, "field 'tvUpdateDate'", TextView.class);
    target.tvUpdateInfo = Utils.findRequiredViewAsType(source, R.id.tv_update_info, "field 'tvUpdateInfo'", TextView.class);
    target.ivLogoUpdate = Utils.findRequiredViewAsType(source, R.id.iv_logo_update, "field 'ivLogoUpdate'", ImageView.class);
    // btn_db_sd is bound for its click only, so the fragment gets no field for it and unbind has
    // no field to null for it.
    view = Utils.findRequiredView(source, R.id.btn_db_sd, "method 'onBtnDbSDClick'");
    view2131296377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDbSDClick();
      }
    });
  }

  @Override
  public void unbind() {
    SelectDatabaseFragment target = this.target;
    // Reading target into a local first lets the check and the clearing run on one value.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDbFull = null;
    target.btnDbLite = null;
    target.llProgress = null;
    target.tvInfoDb = null;
    target.ivLogo = null;
    target.llUpdate = null;
    target.tvUpdateDate = null;
    target.tvUpdateInfo = null;
    target.ivLogoUpdate = null;

    // Removing each listener drops the anonymous classes' hold on the fragment, so the views no
    // longer call into it after unbind.
    view2131296375.setOnClickListener(null);
    view2131296375 = null;
    view2131296376.setOnClickListener(null);
    view2131296376 = null;
    view2131296377.setOnClickListener(null);
    view2131296377 = null;
  }
}
