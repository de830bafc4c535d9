/*
 * Connects LoginActivity's layout to its fields and click handler. The two-argument constructor
 * looks up each id under the source view, assigns the four view fields, and sends clicks on four
 * views to onViewClicked. It keeps each clicked view so unbind can detach the listeners and drop
 * every reference to the activity.
 */
package com.tormemex.sharepower.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormemex.sharepower.R;

/**
 * ButterKnife binding for LoginActivity, created by ButterKnife.bind(this) in onCreate. It looks
 * up the four fields and routes the clicks of four views to onViewClicked.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View tvGetCodeView;
  private View bntLoginView;
  private View tvProtocolView;
  private View tvInviteCodeRegisterView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the window's decor view, so it must run after setContentView has inflated the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // tv_get_code is both a field and a click source, so a single lookup feeds both the cast and
    // the listener. A missing id or wrong view type throws with the given description.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    // A debounced listener drops a click that comes right after another debounced click, so a
    // quick double tap does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bnt_login, "field 'bntLogin' and method 'onViewClicked'");
    target.bntLogin = Utils.castView(view, R.id.bnt_login, "field 'bntLogin'", Button.class);
    bntLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'etPhoneCode'", EditText.class);
    // tv_protocol and tv_invite_code_register have no fields. Their views are kept only so unbind
    // can remove the listeners.
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onViewClicked'");
    tvProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite_code_register, "method 'onViewClicked'");
    tvInviteCodeRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clearing target first makes a second call throw. Fields are then nulled and listeners detached
   * so the views no longer reach the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.tvGetCode = null;
    target.bntLogin = null;
    target.etPhoneCode = null;

    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    bntLoginView.setOnClickListener(null);
    bntLoginView = null;
    tvProtocolView.setOnClickListener(null);
    tvProtocolView = null;
    tvInviteCodeRegisterView.setOnClickListener(null);
    tvInviteCodeRegisterView = null;
  }
}
