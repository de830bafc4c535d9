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
 * Looks up the BindDeviceFragment views bound with @BindView and clears them on unbind.
 */
public class BindDeviceFragment_ViewBinding implements Unbinder {
  private BindDeviceFragment target;

  @UiThread
  public BindDeviceFragment_ViewBinding(BindDeviceFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here, naming the field.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.rvRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rv_refresh_layout, "field 'rvRefreshLayout'", MyRefreshableView4.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindDeviceFragment target = this.target;
    // A second unbind throws, because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.llNoData = null;
    target.rvRefreshLayout = null;
  }
}
