/*
 * Binds MainActivity's view fields and click handlers to the views of its layout, and undoes that
 * binding on request. The constructor looks up each view by id under a source view, casts it to
 * the field's type and stores it in the activity. For clickable views it also keeps its own
 * reference and attaches a debouncing listener that calls an activity method. unbind() nulls the
 * activity's fields and detaches those listeners, and works only once per binding object.
 */
package com.ralverel.lachopi.presentation.activity.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralverel.lachopi.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind() sets it to null, and that null is how a second unbind() is
   * detected.
   */
  private MainActivity target;

  /**
   * Clickable views are kept here as well so unbind() can still reach them to remove their
   * listeners after the activity's own fields are cleared.
   */
  private View fabView;

  private View tvCatSelectedView;

  private View btnLeftMenuView;

  private View btnMenuRightView;

  private View tvEditOkView;

  private View tvClearFavoritesView;

  private View tvProvinceView;

  private View tvSectionView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit source, views are searched under the window's decor view, so the
    // activity's content view must already be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error if the id is absent under source or the view is
    // of another type; the quoted text is used only to name the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Views that are both a field and a click target are found untyped first and cast afterwards,
    // so the same View object can also be kept and given a listener.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    // The debouncing listener suppresses repeated clicks delivered in quick succession, so a burst
    // of taps on the button reaches onFabClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClick();
      }
    });
    target.loadinView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadinView'", FrameLayout.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.leftViewContainer = Utils.findRequiredViewAsType(source, R.id.left_view_container, "field 'leftViewContainer'", LinearLayout.class);
    target.leftPanel = Utils.findRequiredViewAsType(source, R.id.left_view, "field 'leftPanel'", RecyclerView.class);
    target.rightPanel = Utils.findRequiredViewAsType(source, R.id.right_view, "field 'rightPanel'", RecyclerView.class);
    // tvCatSelected, tvProvince and tvSection all route their clicks to onTvProvinceClick, so a
    // change to that method affects each of these three views.
    view = Utils.findRequiredView(source, R.id.tv_cat_selected, "field 'tvCatSelected' and method 'onTvProvinceClick'");
    target.tvCatSelected = Utils.castView(view, R.id.tv_cat_selected, "field 'tvCatSelected'", TextView.class);
    tvCatSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvProvinceClick();
      }
    });
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_menu_left, "field 'btnLeftMenu' and method 'onBtnLeftMenuClick'");
    target.btnLeftMenu = Utils.castView(view, R.id.btn_menu_left, "field 'btnLeftMenu'", ImageButton.class);
    btnLeftMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnLeftMenuClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_menu_right, "field 'btnMenuRight' and method 'onBtnRightMenuClick'");
    target.btnMenuRight = Utils.castView(view, R.id.btn_menu_right, "field 'btnMenuRight'", ImageButton.class);
    btnMenuRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnRightMenuClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_ok, "field 'tvEditOk' and method 'onTvEditClick'");
    target.tvEditOk = Utils.castView(view, R.id.tv_edit_ok, "field 'tvEditOk'", TextView.class);
    tvEditOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvEditClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_favorites, "field 'tvClearFavorites' and method 'onTvClearFavoritesClick'");
    target.tvClearFavorites = Utils.castView(view, R.id.tv_clear_favorites, "field 'tvClearFavorites'", TextView.class);
    tvClearFavoritesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvClearFavoritesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_province, "field 'tvProvince' and method 'onTvProvinceClick'");
    target.tvProvince = Utils.castView(view, R.id.tv_province, "field 'tvProvince'", TextView.class);
    tvProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvProvinceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_window_title, "field 'tvSection' and method 'onTvProvinceClick'");
    target.tvSection = Utils.castView(view, R.id.tv_window_title, "field 'tvSection'", TextView.class);
    tvSectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvProvinceClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws instead of passing silently, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any field is touched, which marks this binding as spent even if a
    // later step throws.
    this.target = null;

    // Nulling the activity's fields lets the views be released once the activity drops them, and
    // any later use of a field shows up as a null rather than a stale view.
    target.toolbar = null;
    target.fab = null;
    target.loadinView = null;
    target.drawer = null;
    target.leftViewContainer = null;
    target.leftPanel = null;
    target.rightPanel = null;
    target.tvCatSelected = null;
    target.appBarLayout = null;
    target.btnLeftMenu = null;
    target.btnMenuRight = null;
    target.tvEditOk = null;
    target.tvClearFavorites = null;
    target.tvProvince = null;
    target.tvSection = null;

    // Each anonymous listener captures the activity, so removing it from its view drops that
    // view's reference back to the activity.
    fabView.setOnClickListener(null);
    fabView = null;
    tvCatSelectedView.setOnClickListener(null);
    tvCatSelectedView = null;
    btnLeftMenuView.setOnClickListener(null);
    btnLeftMenuView = null;
    btnMenuRightView.setOnClickListener(null);
    btnMenuRightView = null;
    tvEditOkView.setOnClickListener(null);
    tvEditOkView = null;
    tvClearFavoritesView.setOnClickListener(null);
    tvClearFavoritesView = null;
    tvProvinceView.setOnClickListener(null);
    tvProvinceView = null;
    tvSectionView.setOnClickListener(null);
    tvSectionView = null;
  }
}
