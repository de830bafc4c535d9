/*
 * Wires AddShopInfoActivity's fields to views in its layout and routes taps on seven of those
 * views to the activity's single onViewClicked. The constructor finds each view by id, casts it to
 * the field's type, and keeps every clickable view in a private field here. Those fields let
 * unbind clear the activity's view fields and detach the listeners. Each binding is unbound once,
 * and a second unbind throws.
 */
package com.tormemex.sharepower.activity.powerline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blm.ken_util.view.RoundImageView;
import com.tormemex.sharepower.R;

public class AddShopInfoActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a repeated unbind is detected.
   */
  private AddShopInfoActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners. The activity's own
   * fields are cleared separately.
   */
  private View tvAreaView;
  private View tvDateStartView;
  private View tvDateEndView;
  private View tvTimeStartView;
  private View tvTimeEndView;
  private View tvMerchantView;
  private View bntAddDeviceView;

  /**
   * Binds against the activity's decor view, so the activity's content view must already be set
   * when this runs or the lookups below find nothing.
   */
  @UiThread
  public AddShopInfoActivity_ViewBinding(AddShopInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddShopInfoActivity_ViewBinding(final AddShopInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException that names the field when the id is missing
    // from source, so every id bound here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    tvAreaView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled. Every handler in this class calls the same onViewClicked, so that method has to
    // tell views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a listener use findRequiredViewAsType, which finds and casts in one step.
    target.etShopName = Utils.findRequiredViewAsType(source, R.id.et_shop_name, "field 'etShopName'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_date_start, "field 'tvDateStart' and method 'onViewClicked'");
    target.tvDateStart = Utils.castView(view, R.id.tv_date_start, "field 'tvDateStart'", TextView.class);
    tvDateStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_end, "field 'tvDateEnd' and method 'onViewClicked'");
    target.tvDateEnd = Utils.castView(view, R.id.tv_date_end, "field 'tvDateEnd'", TextView.class);
    tvDateEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_start, "field 'tvTimeStart' and method 'onViewClicked'");
    target.tvTimeStart = Utils.castView(view, R.id.tv_time_start, "field 'tvTimeStart'", TextView.class);
    tvTimeStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_end, "field 'tvTimeEnd' and method 'onViewClicked'");
    target.tvTimeEnd = Utils.castView(view, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
    tvTimeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_merchant, "field 'tv_merchant' and method 'onViewClicked'");
    // The activity's field is assigned directly, so it must be non-private and keep exactly this
    // name, tv_merchant.
    target.tv_merchant = Utils.castView(view, R.id.tv_merchant, "field 'tv_merchant'", TextView.class);
    tvMerchantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.riv = Utils.findRequiredViewAsType(source, R.id.riv, "field 'riv'", RoundImageView.class);
    target.etShopDetail = Utils.findRequiredViewAsType(source, R.id.et_shop_detail, "field 'etShopDetail'", EditText.class);
    target.et_price1 = Utils.findRequiredViewAsType(source, R.id.et_price1, "field 'et_price1'", EditText.class);
    target.et_hour1 = Utils.findRequiredViewAsType(source, R.id.et_hour1, "field 'et_hour1'", EditText.class);
    target.et_price2 = Utils.findRequiredViewAsType(source, R.id.et_price2, "field 'et_price2'", EditText.class);
    target.et_hour2 = Utils.findRequiredViewAsType(source, R.id.et_hour2, "field 'et_hour2'", EditText.class);
    target.et_price3 = Utils.findRequiredViewAsType(source, R.id.et_price3, "field 'et_price3'", EditText.class);
    target.et_hour3 = Utils.findRequiredViewAsType(source, R.id.et_hour3, "field 'et_hour3'", EditText.class);
    target.view_hours = Utils.findRequiredViewAsType(source, R.id.view_hours, "field 'view_hours'", LinearLayout.class);
    // The add-device button has no field on the activity. Only its listener is bound, and the view
    // is kept here so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.bnt_add_device, "method 'onViewClicked'");
    bntAddDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddShopInfoActivity target = this.target;
    // The first unbind nulls target, so a second call fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views so they aren't used after unbinding.
    target.tvArea = null;
    target.etShopName = null;
    target.etAddress = null;
    target.etPhone = null;
    target.tvDateStart = null;
    target.tvDateEnd = null;
    target.tvTimeStart = null;
    target.tvTimeEnd = null;
    target.tv_merchant = null;
    target.riv = null;
    target.etShopDetail = null;
    target.et_price1 = null;
    target.et_hour1 = null;
    target.et_price2 = null;
    target.et_hour2 = null;
    target.et_price3 = null;
    target.et_hour3 = null;
    target.view_hours = null;

    // Each listener is removed before its view reference is dropped. After this, a late tap can no
    // longer reach onViewClicked on the unbound activity.
    tvAreaView.setOnClickListener(null);
    tvAreaView = null;
    tvDateStartView.setOnClickListener(null);
    tvDateStartView = null;
    tvDateEndView.setOnClickListener(null);
    tvDateEndView = null;
    tvTimeStartView.setOnClickListener(null);
    tvTimeStartView = null;
    tvTimeEndView.setOnClickListener(null);
    tvTimeEndView = null;
    tvMerchantView.setOnClickListener(null);
    tvMerchantView = null;
    bntAddDeviceView.setOnClickListener(null);
    bntAddDeviceView = null;
  }
}
