/*
 * Binds EditShopInfoActivity's fields to views found in its layout and sends taps on six of them
 * to the activity's onViewClicked. The constructor looks up each required view and casts it to its
 * field type. It also keeps each clickable view here so unbind can null the activity's fields and
 * remove those six listeners. Calling unbind a second time throws IllegalStateException.
 */
package com.tormemex.sharepower.activity.powerline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blm.ken_util.view.RoundImageView;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.view.MyLinearLayout;

public class EditShopInfoActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which lets a second unbind be detected.
   */
  private EditShopInfoActivity target;

  /**
   * These views are held only so their listeners can be removed in unbind.
   */
  private View tvAreaView;
  private View tvDateStartView;
  private View tvDateEndView;
  private View tvTimeStartView;
  private View tvTimeEndView;
  private View tvMerchantView;

  /**
   * Looks views up from the decor view, so the activity's layout must be set before this
   * constructor runs.
   */
  @UiThread
  public EditShopInfoActivity_ViewBinding(EditShopInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditShopInfoActivity_ViewBinding(final EditShopInfoActivity target, View source) {
    this.target = target;

    View view;
    // tvEdit is bound without a click listener, unlike tv_area below.
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.etShopName = Utils.findRequiredViewAsType(source, R.id.et_shop_name, "field 'etShopName'", EditText.class);
    // findRequiredView throws an IllegalStateException that names the field if tv_area is not
    // found in source.
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    tvAreaView = view;
    // The debouncing listener ignores a click that arrives before the previous one is handled. All
    // six handlers forward to the same onViewClicked, which has to branch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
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
    // The field is assigned directly, so the activity must declare tv_merchant under exactly this
    // name with non-private access.
    target.tv_merchant = Utils.castView(view, R.id.tv_merchant, "field 'tv_merchant'", TextView.class);
    tvMerchantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // None of the remaining fields get a listener, so unbind has nothing to detach for them beyond
    // nulling the field.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", MyLinearLayout.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.etShopDetail = Utils.findRequiredViewAsType(source, R.id.et_shop_detail, "field 'etShopDetail'", EditText.class);
    target.riv = Utils.findRequiredViewAsType(source, R.id.riv, "field 'riv'", RoundImageView.class);
    target.view_hours = Utils.findRequiredViewAsType(source, R.id.view_hours, "field 'view_hours'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditShopInfoActivity target = this.target;
    // target is null after the first unbind, so a repeated call throws here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field this binding set, so the activity no longer holds views after
    // unbinding.
    target.tvEdit = null;
    target.etShopName = null;
    target.tvArea = null;
    target.etAddress = null;
    target.tvDateStart = null;
    target.tvDateEnd = null;
    target.tvTimeStart = null;
    target.tvTimeEnd = null;
    target.tv_merchant = null;
    target.etPhone = null;
    target.ll = null;
    target.sv = null;
    target.etShopDetail = null;
    target.riv = null;
    target.view_hours = null;

    // Each listener is detached before its view reference is dropped, so taps after unbinding no
    // longer reach the activity's onViewClicked.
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
  }
}
