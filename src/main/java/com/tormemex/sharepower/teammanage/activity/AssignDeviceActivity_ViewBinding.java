/*
 * Connects AssignDeviceActivity's four annotated view fields to views found by id, and sends
 * confirm clicks to the no-argument onViewClicked. Required lookups fail with an exception if a
 * view is missing or of the wrong type. unbind clears the fields and the confirm listener, and
 * throws if called a second time.
 */
package com.tormemex.sharepower.teammanage.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blm.ken_util.view.MyRefreshableView4;
import com.tormemex.sharepower.R;

public class AssignDeviceActivity_ViewBinding implements Unbinder {
  private AssignDeviceActivity target;

  private View tvConfirmView;

  @UiThread
  public AssignDeviceActivity_ViewBinding(AssignDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssignDeviceActivity_ViewBinding(final AssignDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.rvRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rv_refresh_layout, "field 'rvRefreshLayout'", MyRefreshableView4.class);
    target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
    // The confirm view has no field in the activity; it is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    tvConfirmView = view;
    // The debouncing listener drops rapid repeated taps, so the confirm dialog is not opened twice
    // at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AssignDeviceActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.lv = null;
    target.rvRefreshLayout = null;
    target.cbSelectAll = null;

    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
