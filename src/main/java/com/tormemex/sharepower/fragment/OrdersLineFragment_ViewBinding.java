/*
 * Wires OrdersLineFragment to fragment_orders_line: the constructor finds vp_orders_line and
 * igv_line and stores them in the fragment's fields, and unbind clears them again.
 * findRequiredViewAsType throws if an id is missing or of another type, so the failure shows at
 * bind time.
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

public class OrdersLineFragment_ViewBinding implements Unbinder {
  private OrdersLineFragment target;

  @UiThread
  public OrdersLineFragment_ViewBinding(OrdersLineFragment target, View source) {
    this.target = target;

    target.vpOrders = Utils.findRequiredViewAsType(source, R.id.vp_orders_line, "field 'vpOrders'", CustomViewPager.class);
    target.igv_line = Utils.findRequiredViewAsType(source, R.id.igv_line, "field 'igv_line'", IndicatorGroupView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersLineFragment target = this.target;
    // A second unbind throws; the fragment calls it once per destroyed view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpOrders = null;
    target.igv_line = null;
  }
}
