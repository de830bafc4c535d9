/*
 * Connects MineFragment to its inflated layout through ButterKnife. The constructor looks up each
 * required view by id and stores it in the fragment's field. For clickable rows it also installs a
 * debouncing listener that forwards the click to onViewClicked. Clickable views are kept in this
 * object's own fields so that unbind can later detach their listeners. unbind is the only teardown
 * path and must be called once: it clears the fragment's fields first, then removes every listener
 * and drops the local references.
 */
package com.tormemex.sharepower.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blm.ken_util.view.CircleImageView;
import com.tormemex.sharepower.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private MineFragment target;

  /**
   * Local references to each clickable view, kept only so that unbind can remove their listeners
   * after the fragment's fields are cleared. Rows with no fragment field, from rl_my_wallet
   * through rl_tuo_ke, are reachable only through these.
   */
  private View civUserIcon;

  private View rlAgentManage;

  private View rl_merchant_mine;

  private View rl_agent_mine;

  private View rlMyWallet;

  private View rlIncomeDetail;

  private View rlMessageNotification;

  private View rlMyQrCode;

  private View rlSystemSettingClickView;

  private View rlAboutUs;

  private View view_device;

  private View view_team;

  private View rlFreeCard;

  private View rlTuoKe;

  /**
   * Must run on the UI thread. Each lookup uses a required variant, which throws
   * IllegalStateException naming the quoted field or method if the id is missing from source or
   * has the wrong type. A layout that drops one of these ids therefore fails here rather than
   * later.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, so the view can be stored locally, cast for
    // the fragment and given a listener in turn.
    View view;
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserHonor = Utils.findRequiredViewAsType(source, R.id.tv_user_honor, "field 'tvUserHonor'", TextView.class);
    // Looked up as a plain View first because the same object serves both the typed fragment field
    // and the click listener; castView then checks that it is a CircleImageView.
    view = Utils.findRequiredView(source, R.id.civ_user_icon, "field 'civUserIcon' and method 'onViewClicked'");
    target.civUserIcon = Utils.castView(view, R.id.civ_user_icon, "field 'civUserIcon'", CircleImageView.class);
    civUserIcon = view;
    // ButterKnife's debouncing listener ignores further clicks on debounced views until the main
    // thread runs its posted re-enable, so a quick double tap opens the target screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_agent_manage, "field 'rlAgentManage' and method 'onViewClicked'");
    target.rlAgentManage = Utils.castView(view, R.id.rl_agent_manage, "field 'rlAgentManage'", RelativeLayout.class);
    rlAgentManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_merchant_mine, "field 'rl_merchant_mine' and method 'onViewClicked'");
    // rl_merchant_mine and rl_agent_mine are plain View fields in the fragment, so no cast is
    // needed; the fragment shows or hides them by level.
    target.rl_merchant_mine = view;
    rl_merchant_mine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_agent_mine, "field 'rl_agent_mine' and method 'onViewClicked'");
    target.rl_agent_mine = view;
    rl_agent_mine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // view_data and view_free_card are only toggled for visibility, so they get fields but no
    // listener.
    target.view_data = Utils.findRequiredView(source, R.id.view_data, "field 'view_data'");
    target.txt_device_count = Utils.findRequiredViewAsType(source, R.id.txt_device_count, "field 'txt_device_count'", TextView.class);
    target.txt_team_count = Utils.findRequiredViewAsType(source, R.id.txt_team_count, "field 'txt_team_count'", TextView.class);
    target.view_free_card = Utils.findRequiredView(source, R.id.view_free_card, "field 'view_free_card'");
    // From here on, the rows have no field in the fragment: the quoted text names only the method,
    // and the view is kept solely in this object for unbind.
    view = Utils.findRequiredView(source, R.id.rl_my_wallet, "method 'onViewClicked'");
    rlMyWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_income_detail, "method 'onViewClicked'");
    rlIncomeDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_message_notification, "method 'onViewClicked'");
    rlMessageNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_qr_code, "method 'onViewClicked'");
    rlMyQrCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_system_setting, "method 'onViewClicked'");
    rlSystemSettingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_us, "method 'onViewClicked'");
    rlAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_device, "method 'onViewClicked'");
    view_device = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_team, "method 'onViewClicked'");
    view_team = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_free_card, "method 'onViewClicked'");
    rlFreeCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tuo_ke, "method 'onViewClicked'");
    rlTuoKe = view;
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
    MineFragment target = this.target;
    // A null target means unbind already ran; throwing here stops a second teardown from calling
    // setOnClickListener on references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are cleared first so that the fragment keeps no reference to the destroyed
    // view hierarchy.
    target.sv = null;
    target.tvUserName = null;
    target.tvUserHonor = null;
    target.civUserIcon = null;
    target.rlAgentManage = null;
    target.rl_merchant_mine = null;
    target.rl_agent_mine = null;
    target.view_data = null;
    target.txt_device_count = null;
    target.txt_team_count = null;
    target.view_free_card = null;

    // Each listener is removed before its reference is dropped, so these views no longer call back
    // into the fragment.
    civUserIcon.setOnClickListener(null);
    civUserIcon = null;
    rlAgentManage.setOnClickListener(null);
    rlAgentManage = null;
    rl_merchant_mine.setOnClickListener(null);
    rl_merchant_mine = null;
    rl_agent_mine.setOnClickListener(null);
    rl_agent_mine = null;
    rlMyWallet.setOnClickListener(null);
    rlMyWallet = null;
    rlIncomeDetail.setOnClickListener(null);
    rlIncomeDetail = null;
    rlMessageNotification.setOnClickListener(null);
    rlMessageNotification = null;
    rlMyQrCode.setOnClickListener(null);
    rlMyQrCode = null;
    rlSystemSettingClickView.setOnClickListener(null);
    rlSystemSettingClickView = null;
    rlAboutUs.setOnClickListener(null);
    rlAboutUs = null;
    view_device.setOnClickListener(null);
    view_device = null;
    view_team.setOnClickListener(null);
    view_team = null;
    rlFreeCard.setOnClickListener(null);
    rlFreeCard = null;
    rlTuoKe.setOnClickListener(null);
    rlTuoKe = null;
  }
}
