/*
 * Binds each view field of OrderDetailActivity to the view with the matching id, checked against
 * the field's type, and sets all of them back to null on unbind. The one-argument constructor
 * searches the activity's decor view. The two-argument one searches any given root. The binding
 * keeps only the target reference, which unbind clears, so each binding can be unbound once.
 */
package com.tormemex.sharepower.activity.amos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormemex.sharepower.R;

/**
 * Looks up the OrderDetailActivity views bound with @BindView and clears them on unbind.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings are cleared.
   */
  private OrderDetailActivity target;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Binds against the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    // Stored before the lookups, so unbind can later reach the same activity.
    this.target = target;

    // A missing id or a view of another type throws here, naming the field.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // Each lookup writes straight into a field of the activity, so those fields cannot be private
    // there. The quoted field name appears only in the error message.
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    // The rl_ rows are looked up as RelativeLayout. Changing one of them in the layout to another
    // ViewGroup type fails at this point.
    target.rlReturnedPlace = Utils.findRequiredViewAsType(source, R.id.rl_returned_place, "field 'rlReturnedPlace'", RelativeLayout.class);
    target.rlReturnedTime = Utils.findRequiredViewAsType(source, R.id.rl_returned_time, "field 'rlReturnedTime'", RelativeLayout.class);
    target.rlIncome = Utils.findRequiredViewAsType(source, R.id.rl_income, "field 'rlIncome'", RelativeLayout.class);
    target.tvUsedTime = Utils.findRequiredViewAsType(source, R.id.tv_used_time, "field 'tvUsedTime'", TextView.class);
    target.tvEarnRate = Utils.findRequiredViewAsType(source, R.id.tv_earn_rate, "field 'tvEarnRate'", TextView.class);
    target.rlEarnRate = Utils.findRequiredViewAsType(source, R.id.rl_earn_rate, "field 'rlEarnRate'", RelativeLayout.class);
    target.rlCompanyLevel = Utils.findRequiredViewAsType(source, R.id.rl_company_level, "field 'rlCompanyLevel'", RelativeLayout.class);
    target.rlOwnerCompanyName = Utils.findRequiredViewAsType(source, R.id.rl_owner_company_name, "field 'rlOwnerCompanyName'", RelativeLayout.class);
    target.tvReturnedPlace = Utils.findRequiredViewAsType(source, R.id.tv_returned_place, "field 'tvReturnedPlace'", TextView.class);
    target.tvReturnedTime = Utils.findRequiredViewAsType(source, R.id.tv_returned_time, "field 'tvReturnedTime'", TextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    // llCostDetail must stay a LinearLayout in the layout for this cast check to pass.
    target.llCostDetail = Utils.findRequiredViewAsType(source, R.id.ll_cost_detail, "field 'llCostDetail'", LinearLayout.class);
    target.tvOwnerCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_owner_company_name, "field 'tvOwnerCompanyName'", TextView.class);
    target.tvCompanyLevel = Utils.findRequiredViewAsType(source, R.id.tv_company_level, "field 'tvCompanyLevel'", TextView.class);
    // The id and the field name are used exactly as they are spelled in the layout and in the
    // activity.
    target.tvOderId = Utils.findRequiredViewAsType(source, R.id.tv_oder_id, "field 'tvOderId'", TextView.class);
    target.tvRenderTime = Utils.findRequiredViewAsType(source, R.id.tv_render_time, "field 'tvRenderTime'", TextView.class);
    target.tvRenderPlace = Utils.findRequiredViewAsType(source, R.id.tv_render_place, "field 'tvRenderPlace'", TextView.class);
    target.tvUserNickName = Utils.findRequiredViewAsType(source, R.id.tv_user_nick_name, "field 'tvUserNickName'", TextView.class);
    target.tvUserType = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tvUserType'", TextView.class);
    target.tvRenderMoney = Utils.findRequiredViewAsType(source, R.id.tv_render_money, "field 'tvRenderMoney'", TextView.class);
    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
    target.tvPowerId = Utils.findRequiredViewAsType(source, R.id.tv_power_id, "field 'tvPowerId'", TextView.class);
    // These two fields follow the same lookup as the rest; a renamed id must be changed both here
    // and in the layout.
    target.tv_pay_no = Utils.findRequiredViewAsType(source, R.id.tv_pay_no, "field 'tv_pay_no'", TextView.class);
    target.rl_pay_no = Utils.findRequiredViewAsType(source, R.id.rl_pay_no, "field 'rl_pay_no'", RelativeLayout.class);
  }

  /**
   * A subclass binding that overrides unbind has to call this one, or these fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first, so the activity can still be reached after the field is cleared.
    OrderDetailActivity target = this.target;
    // A second unbind throws, because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views, so a repeated call fails at the check above.
    this.target = null;

    // Every field bound in the constructor is nulled here, so the activity holds no views after
    // unbind. A field added to one list must be added to the other.
    target.tvStatus = null;
    target.tvOrderStatus = null;
    target.rlReturnedPlace = null;
    target.rlReturnedTime = null;
    target.rlIncome = null;
    target.tvUsedTime = null;
    target.tvEarnRate = null;
    target.rlEarnRate = null;
    target.rlCompanyLevel = null;
    target.rlOwnerCompanyName = null;
    target.tvReturnedPlace = null;
    target.tvReturnedTime = null;
    target.tvIncome = null;
    target.llCostDetail = null;
    target.tvOwnerCompanyName = null;
    target.tvCompanyLevel = null;
    target.tvOderId = null;
    target.tvRenderTime = null;
    target.tvRenderPlace = null;
    target.tvUserNickName = null;
    target.tvUserType = null;
    target.tvRenderMoney = null;
    target.tvDeviceId = null;
    target.tvPowerId = null;
    target.tv_pay_no = null;
    target.rl_pay_no = null;
  }
}
