/*
 * Fills DeviceDetailActivity's view fields from a root view and sends clicks on eight views to its
 * onViewClicked(View), which must tell them apart by id. The constructor finds each view by id and
 * casts it to the field's type. For each clickable view it also attaches a debouncing listener and
 * keeps the view in a private field. unbind reverses this once: it nulls every activity field and
 * then detaches the eight listeners through those kept references.
 */
package com.tormemex.sharepower.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blm.ken_util.view.MyGridView;
import com.blm.ken_util.view.RoundImageView;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.view.MyLinearLayout;

public class DeviceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as already cleared and throws.
   */
  private DeviceDetailActivity target;

  /**
   * The view* fields exist only for unbind, which needs each clickable view to clear its listener
   * after the activity's own fields are nulled.
   */
  private View viewTvArea;

  private View viewTvDateStart;

  private View viewTvDateEnd;

  private View viewTvTimeStart;

  private View viewTvTimeEnd;

  private View viewTvMerchant;

  /**
   * Unlike most kept views' activity fields, tvDelete's sits apart from the form fields, but it is
   * cleared the same way.
   */
  private View viewTvDelete;

  private View viewTvShopType;

  @UiThread
  public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target) {
    // Uses the window's decor view as the search root, so call it only after the content view is
    // set, or the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceDetailActivity_ViewBinding(final DeviceDetailActivity target, View source) {
    // Stored before any lookup. If a lookup below throws, the constructor fails and no binding
    // object is returned, even though earlier fields were already assigned.
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one call. It throws IllegalStateException with the
    // quoted field description if the id is missing or the view has another type.
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.etShopName = Utils.findRequiredViewAsType(source, R.id.et_shop_name, "field 'etShopName'", EditText.class);
    // Clickable views are looked up untyped first, so the same View can be cast for the field,
    // kept for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    viewTvArea = view;
    // The debouncing listener ignores a click that arrives before the re-enable it posts to the
    // main thread has run, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_date_start, "field 'tvDateStart' and method 'onViewClicked'");
    target.tvDateStart = Utils.castView(view, R.id.tv_date_start, "field 'tvDateStart'", TextView.class);
    viewTvDateStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_end, "field 'tvDateEnd' and method 'onViewClicked'");
    target.tvDateEnd = Utils.castView(view, R.id.tv_date_end, "field 'tvDateEnd'", TextView.class);
    viewTvDateEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_start, "field 'tvTimeStart' and method 'onViewClicked'");
    target.tvTimeStart = Utils.castView(view, R.id.tv_time_start, "field 'tvTimeStart'", TextView.class);
    viewTvTimeStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_end, "field 'tvTimeEnd' and method 'onViewClicked'");
    target.tvTimeEnd = Utils.castView(view, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
    viewTvTimeEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_merchant, "field 'tv_merchant' and method 'onViewClicked'");
    target.tv_merchant = Utils.castView(view, R.id.tv_merchant, "field 'tv_merchant'", TextView.class);
    viewTvMerchant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.gvPrice = Utils.findRequiredViewAsType(source, R.id.gv_price, "field 'gvPrice'", MyGridView.class);
    // ll and sv are cast to MyLinearLayout and ScrollView, so the layout must use those classes
    // under these ids.
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", MyLinearLayout.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.etShopDetail = Utils.findRequiredViewAsType(source, R.id.et_shop_detail, "field 'etShopDetail'", EditText.class);
    target.etTopPrice = Utils.findRequiredViewAsType(source, R.id.et_top_price, "field 'etTopPrice'", EditText.class);
    // etDeviceNo, etDeviceStatus, etDeviceOwner and et_device_type are cast to TextView. The cast
    // also accepts an EditText, since EditText extends TextView.
    target.etDeviceNo = Utils.findRequiredViewAsType(source, R.id.et_device_no, "field 'etDeviceNo'", TextView.class);
    target.etDeviceStatus = Utils.findRequiredViewAsType(source, R.id.et_device_status, "field 'etDeviceStatus'", TextView.class);
    target.tvDeviceTotal = Utils.findRequiredViewAsType(source, R.id.tv_device_total, "field 'tvDeviceTotal'", TextView.class);
    target.tvDeviceLeft = Utils.findRequiredViewAsType(source, R.id.tv_device_left, "field 'tvDeviceLeft'", TextView.class);
    target.tvDeviceHasRender = Utils.findRequiredViewAsType(source, R.id.tv_device_has_render, "field 'tvDeviceHasRender'", TextView.class);
    target.riv = Utils.findRequiredViewAsType(source, R.id.riv, "field 'riv'", RoundImageView.class);
    // Delete shares onViewClicked with the seven other clickable views, so only the handler's
    // check of the view id separates a delete click from the rest.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.etDeviceOwner = Utils.findRequiredViewAsType(source, R.id.et_device_owner, "field 'etDeviceOwner'", TextView.class);
    target.et_device_type = Utils.findRequiredViewAsType(source, R.id.et_device_type, "field 'et_device_type'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_shop_type, "field 'tv_shop_type' and method 'onViewClicked'");
    target.tv_shop_type = Utils.castView(view, R.id.tv_shop_type, "field 'tv_shop_type'", TextView.class);
    viewTvShopType = view;
    // Last listener attached; the order of lookups decides only which missing id throws first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Call at most once. Until it runs, each listener still holds the activity through its captured
   * target.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeviceDetailActivity target = this.target;
    // The local copy lets the field be nulled first, while the rest of the method still reaches
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty-six bound fields are nulled, including tvEdit and tvDelete; code touching them
    // after unbind gets a NullPointerException.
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
    target.etPrice = null;
    target.gvPrice = null;
    target.ll = null;
    target.sv = null;
    target.etShopDetail = null;
    target.etTopPrice = null;
    target.etDeviceNo = null;
    target.etDeviceStatus = null;
    target.tvDeviceTotal = null;
    target.tvDeviceLeft = null;
    target.tvDeviceHasRender = null;
    target.riv = null;
    target.tvDelete = null;
    target.etDeviceOwner = null;
    target.et_device_type = null;
    target.tv_shop_type = null;

    // The kept references are needed here because the activity's own fields were already nulled
    // above.
    viewTvArea.setOnClickListener(null);
    viewTvArea = null;
    viewTvDateStart.setOnClickListener(null);
    viewTvDateStart = null;
    viewTvDateEnd.setOnClickListener(null);
    viewTvDateEnd = null;
    viewTvTimeStart.setOnClickListener(null);
    viewTvTimeStart = null;
    viewTvTimeEnd.setOnClickListener(null);
    viewTvTimeEnd = null;
    viewTvMerchant.setOnClickListener(null);
    viewTvMerchant = null;
    // Each listener captured target, so detaching it removes the view's path back to the activity.
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewTvShopType.setOnClickListener(null);
    viewTvShopType = null;
  }
}
