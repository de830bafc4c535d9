/*
 * Connects MainActivity's pager and tab group fields and sends clicks on its four tab buttons to
 * onViewClicked. The tab views are kept so unbind can detach their listeners and release the
 * activity.
 */
package com.tormemex.sharepower.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blm.ken_util.view.CustomViewPager;
import com.tormemex.sharepower.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View rbMainHomeView;
  private View rbMainCarFromView;
  private View rbMainMessageView;
  private View rbMainMyView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws with the given description.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_main_activity, "field 'mViewPager'", CustomViewPager.class);
    target.rgMain = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'rgMain'", RadioGroup.class);
    // Tab buttons have no fields. Each view is stored only so unbind can reach it. Its debounced
    // listener ignores a click that follows another too closely.
    view = Utils.findRequiredView(source, R.id.rb_main_home, "method 'onViewClicked'");
    rbMainHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_main_car_from, "method 'onViewClicked'");
    rbMainCarFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_main_message, "method 'onViewClicked'");
    rbMainMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_main_my, "method 'onViewClicked'");
    rbMainMyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulling target first makes a repeated call throw. Fields are then cleared and all four
   * listeners removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.rgMain = null;

    rbMainHomeView.setOnClickListener(null);
    rbMainHomeView = null;
    rbMainCarFromView.setOnClickListener(null);
    rbMainCarFromView = null;
    rbMainMessageView.setOnClickListener(null);
    rbMainMessageView = null;
    rbMainMyView.setOnClickListener(null);
    rbMainMyView = null;
  }
}
