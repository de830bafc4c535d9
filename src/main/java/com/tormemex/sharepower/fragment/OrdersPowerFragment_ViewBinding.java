/*
 * Connects OrdersPowerFragment to fragment_orders_power: the constructor looks up vp_orders and
 * igv and assigns them to the fragment, throwing if either is absent or of the wrong type, and
 * unbind sets them back to null.
 */
package com.tormemex.sharepower.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blm.ken_util.view.CustomViewPager;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.view.IndicatorGroupView;

public class OrdersPowerFragment_ViewBinding implements Unbinder {
  private OrdersPowerFragment target;

  @UiThread
  public OrdersPowerFragment_ViewBinding(OrdersPowerFragment target, View source) {
    this.target = target;

    target.vpOrders = Utils.findRequiredViewAsType(source, R.id.vp_orders, "field 'vpOrders'", CustomViewPager.class);
    target.igv = Utils.findRequiredViewAsType(source, R.id.igv, "field 'igv'", IndicatorGroupView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersPowerFragment target = this.target;
    // Unbinding twice throws; the fragment calls it once per destroyed view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpOrders = null;
    target.igv = null;
  }
}
