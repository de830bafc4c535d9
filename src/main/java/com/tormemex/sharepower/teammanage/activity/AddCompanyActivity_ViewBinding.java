/*
 * Connects AddCompanyActivity's annotated view fields to views looked up by id in a root view, and
 * forwards add-button clicks to onViewClicked. Each lookup is required, so a missing view or one
 * of the wrong type fails with an exception while binding. unbind reverses every assignment and
 * removes the click listener, and can run only once per binding.
 */
package com.tormemex.sharepower.teammanage.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormemex.sharepower.R;

public class AddCompanyActivity_ViewBinding implements Unbinder {
  private AddCompanyActivity target;

  private View bntAddClickView;

  @UiThread
  public AddCompanyActivity_ViewBinding(AddCompanyActivity target) {
    // Binding against the window's decor view lets lookups reach every view in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCompanyActivity_ViewBinding(final AddCompanyActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.llTipsPhone = Utils.findRequiredViewAsType(source, R.id.ll_tips_phone, "field 'llTipsPhone'", LinearLayout.class);
    target.etConfirmPhone = Utils.findRequiredViewAsType(source, R.id.et_confirm_phone, "field 'etConfirmPhone'", EditText.class);
    target.llTipsConfirmPhone = Utils.findRequiredViewAsType(source, R.id.ll_tips_confirm_phone, "field 'llTipsConfirmPhone'", LinearLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.llTipsName = Utils.findRequiredViewAsType(source, R.id.ll_tips_name, "field 'llTipsName'", LinearLayout.class);
    target.llTipsRate = Utils.findRequiredViewAsType(source, R.id.ll_tips_rate, "field 'llTipsRate'", LinearLayout.class);
    // The add button is kept both as the bntAdd field and as a local view, so its listener can be
    // removed in unbind.
    view = Utils.findRequiredView(source, R.id.bnt_add, "field 'bntAdd' and method 'onViewClicked'");
    target.bntAdd = Utils.castView(view, R.id.bnt_add, "field 'bntAdd'", Button.class);
    bntAddClickView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap triggers checkInfo
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEarnRateHint = Utils.findRequiredViewAsType(source, R.id.tv_earn_rate_hint, "field 'tvEarnRateHint'", TextView.class);
    target.etRate = Utils.findRequiredViewAsType(source, R.id.et_rate, "field 'etRate'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCompanyActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of touching views that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.llTipsPhone = null;
    target.etConfirmPhone = null;
    target.llTipsConfirmPhone = null;
    target.etName = null;
    target.llTipsName = null;
    target.llTipsRate = null;
    target.bntAdd = null;
    target.tvEarnRateHint = null;
    target.etRate = null;

    // Removing the listener stops later clicks from reaching an activity whose fields are now
    // null.
    bntAddClickView.setOnClickListener(null);
    bntAddClickView = null;
  }
}
