/*
 * Generated ButterKnife binding for DevicesPowerFragment: the constructor looks up each required
 * view by id into the fragment's fields and sends clicks on the add button and the search text to
 * onViewClicked through debouncing listeners. unbind clears those fields and listeners, and a
 * second call throws.
 */
package com.tormemex.sharepower.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blm.ken_util.view.CustomViewPager;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.view.IndicatorGroupView;

public class DevicesPowerFragment_ViewBinding implements Unbinder {
  private DevicesPowerFragment target;

  /**
   * Kept so unbind can remove the click listeners after the target's fields have been set to null.
   */
  private View rlAddDeviceView;
  private View tvSearchView;

  @UiThread
  public DevicesPowerFragment_ViewBinding(final DevicesPowerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so a layout change fails at bind time.
    target.vpDevices = Utils.findRequiredViewAsType(source, R.id.vp_devices, "field 'vpDevices'", CustomViewPager.class);
    view = Utils.findRequiredView(source, R.id.rl_add_device, "field 'rlAddDevice' and method 'onViewClicked'");
    target.rlAddDevice = Utils.castView(view, R.id.rl_add_device, "field 'rlAddDevice'", RelativeLayout.class);
    rlAddDeviceView = view;
    // DebouncingOnClickListener ignores extra clicks that arrive before the previous click has
    // finished being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.igv = Utils.findRequiredViewAsType(source, R.id.igv, "field 'igv'", IndicatorGroupView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicesPowerFragment target = this.target;
    // Clearing target makes unbind one-shot; onDestroyView calls it once for each created view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpDevices = null;
    target.rlAddDevice = null;
    target.llSearch = null;
    target.tvSearch = null;
    target.igv = null;

    // Removing the listeners stops the views from holding the fragment after unbinding.
    rlAddDeviceView.setOnClickListener(null);
    rlAddDeviceView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
