package com.tormemex.sharepower.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blm.ken_util.view.MyRefreshableView4;
import com.tormemex.sharepower.R;

/**
 * Looks up the RentingOrdersFragment views bound with @BindView and clears them on unbind.
 */
public class RentingOrdersFragment_ViewBinding implements Unbinder {
  private RentingOrdersFragment target;

  @UiThread
  public RentingOrdersFragment_ViewBinding(RentingOrdersFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here, naming the field.
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.rvRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rv_refresh_layout, "field 'rvRefreshLayout'", MyRefreshableView4.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv_car_market_home_fragment, "field 'lv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RentingOrdersFragment target = this.target;
    // A second unbind throws, because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNoData = null;
    target.rvRefreshLayout = null;
    target.lv = null;
  }
}
