package com.tormemex.sharepower.activity.teammanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blm.ken_util.view.MyRefreshableView4;
import com.tormemex.sharepower.R;

/**
 * Looks up the CompanyOrderListActivity views bound with @BindView and clears them on unbind.
 */
public class CompanyOrderListActivity_ViewBinding implements Unbinder {
  private CompanyOrderListActivity target;

  @UiThread
  public CompanyOrderListActivity_ViewBinding(CompanyOrderListActivity target) {
    // Binds against the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyOrderListActivity_ViewBinding(CompanyOrderListActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here, naming the field.
    target.rvRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rv_refresh_layout, "field 'rvRefreshLayout'", MyRefreshableView4.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyOrderListActivity target = this.target;
    // A second unbind throws, because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRefreshLayout = null;
    target.lv = null;
  }
}
