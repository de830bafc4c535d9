/*
 * Looks up BindDeviceActivity's views by resource id inside a root view, casts each one to its
 * field type and stores it in the activity. Views that take clicks also get a listener that calls
 * the activity. The constructor does all the binding at once, so it must run after the layout is
 * in place. unbind undoes the binding once: it nulls the activity fields and detaches every
 * listener the constructor attached.
 */
package com.tormemex.sharepower.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blm.ken_util.view.MyGridView;
import com.blm.ken_util.view.RoundImageView;
import com.tormemex.sharepower.R;

/**
 * Binds BindDeviceActivity's views into its fields and sends clicks on eight views to its single
 * onViewClicked handler. Each instance covers one bind and one unbind.
 */
public class BindDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; unbind treats null as already cleared.
   */
  private BindDeviceActivity target;

  /**
   * Each view* field keeps one clickable view so unbind can remove its listener. The activity may
   * hold the same view in its own field, but unbind nulls that copy separately.
   */
  private View viewTvArea;

  private View viewTvDateStart;

  private View viewTvDateEnd;

  private View viewTvTimeStart;

  private View viewTvTimeEnd;

  private View viewTvMerchant;

  private View viewTvShopType;

  /**
   * The add-device button gets a listener but no activity field, so this reference is the only
   * handle unbind has to it.
   */
  private View viewBntAddDevice;

  @UiThread
  public BindDeviceActivity_ViewBinding(BindDeviceActivity target) {
    // Searches the window's decor view, so the content view must already be set; otherwise the
    // first required lookup finds nothing and throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindDeviceActivity_ViewBinding(final BindDeviceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this description when the id is absent.
    // castView then checks the type, so a tv_area that is not a TextView fails here rather than
    // later in the activity.
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    viewTvArea = view;
    // The debouncing listener ignores a click that arrives before the re-enable it posts to the
    // main thread has run, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All eight listeners call the same handler with the clicked view, so onViewClicked must
        // tell them apart by the view's id.
        target.onViewClicked(clickedView);
      }
    });
    // Fields with no click handling are found and cast in one call, which throws if the id is
    // missing or the view has another type.
    target.etShopName = Utils.findRequiredViewAsType(source, R.id.et_shop_name, "field 'etShopName'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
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
    // The cast fails here if the layout puts a class other than MyGridView or RoundImageView under
    // these ids.
    target.gvPrice = Utils.findRequiredViewAsType(source, R.id.gv_price, "field 'gvPrice'", MyGridView.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.riv = Utils.findRequiredViewAsType(source, R.id.riv, "field 'riv'", RoundImageView.class);
    target.etShopDetail = Utils.findRequiredViewAsType(source, R.id.et_shop_detail, "field 'etShopDetail'", EditText.class);
    target.etTopPrice = Utils.findRequiredViewAsType(source, R.id.et_top_price, "field 'etTopPrice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_shop_type, "field 'tv_shop_type' and method 'onViewClicked'");
    target.tv_shop_type = Utils.castView(view, R.id.tv_shop_type, "field 'tv_shop_type'", TextView.class);
    viewTvShopType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Bound only for its click; the description names no field because none is assigned.
    view = Utils.findRequiredView(source, R.id.bnt_add_device, "method 'onViewClicked'");
    viewBntAddDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindDeviceActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later call sees the cleared state, while this method keeps working
    // through the local copy.
    this.target = null;

    // Nulling these drops the activity's references to the views; using any of these fields
    // afterwards gives a NullPointerException.
    target.tvArea = null;
    target.etShopName = null;
    target.etAddress = null;
    target.etPhone = null;
    target.tvDateStart = null;
    target.tvDateEnd = null;
    target.tvTimeStart = null;
    target.tvTimeEnd = null;
    target.tv_merchant = null;
    target.gvPrice = null;
    target.etPrice = null;
    target.riv = null;
    target.etShopDetail = null;
    target.etTopPrice = null;
    target.tv_shop_type = null;

    // Each anonymous listener captured target, so removing it breaks the link from the view back
    // to the activity.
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
    viewTvShopType.setOnClickListener(null);
    viewTvShopType = null;
    viewBntAddDevice.setOnClickListener(null);
    viewBntAddDevice = null;
  }
}
