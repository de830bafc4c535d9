/*
 * Connects AgentInfoEditActivity's annotated fields to views found under a root view, and sends
 * clicks on bnt_add to onViewClicked. The one-argument constructor uses the activity window's
 * decor view as that root. unbind clears every bound field and the click listener. It may run once
 * only; a second call throws IllegalStateException.
 */
package com.tormemex.sharepower.activity.agent;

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

import com.amos.modulecommon.widget.TitleView;
import com.tormemex.sharepower.R;

public class AgentInfoEditActivity_ViewBinding implements Unbinder {
  private AgentInfoEditActivity target;

  /**
   * Keeps the bnt_add view so unbind can remove the listener set on it.
   */
  private View view2131230760;

  @UiThread
  public AgentInfoEditActivity_ViewBinding(AgentInfoEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgentInfoEditActivity_ViewBinding(final AgentInfoEditActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing from the layout or the view has another
    // type, and the quoted field name appears in the message.
    target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", TitleView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.llTipsPhone = Utils.findRequiredViewAsType(source, R.id.ll_tips_phone, "field 'llTipsPhone'", LinearLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.llTipsName = Utils.findRequiredViewAsType(source, R.id.ll_tips_name, "field 'llTipsName'", LinearLayout.class);
    target.etRate = Utils.findRequiredViewAsType(source, R.id.et_rate, "field 'etRate'", EditText.class);
    target.llTipsRate = Utils.findRequiredViewAsType(source, R.id.ll_tips_rate, "field 'llTipsRate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bnt_add, "field 'bntAdd' and method 'onViewClicked'");
    target.bntAdd = Utils.castView(view, R.id.bnt_add, "field 'bntAdd'", Button.class);
    view2131230760 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so one tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEarnRateHint = Utils.findRequiredViewAsType(source, R.id.tv_earn_rate_hint, "field 'tvEarnRateHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgentInfoEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind hits the check above instead of nulling fields twice.
    this.target = null;

    target.title_view = null;
    target.etPhone = null;
    target.llTipsPhone = null;
    target.etName = null;
    target.llTipsName = null;
    target.etRate = null;
    target.llTipsRate = null;
    target.bntAdd = null;
    target.tvEarnRateHint = null;

    // Removing the listener stops the button from calling into the activity after unbinding.
    view2131230760.setOnClickListener(null);
    view2131230760 = null;
  }
}
