/*
 * Shows the signed-in user's profile page. onCreateView binds the layout's views through
 * ButterKnife and at once requests the user info. That request's callback fills in the name,
 * avatar and level label, and shows or hides menu sections by level. The isBindView flag is set
 * after binding and cleared in onDestroyView, and it stops a late callback from touching unbound
 * views. Clicks on the bound rows all go to onViewClicked, which opens one screen per row.
 * refresh, scrollToTop and isTop let the host re-request data or move the scroll view.
 */
package com.tormemex.sharepower.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amos.modulecommon.utils.ToastUtil;
import com.blm.ken_util.view.CircleImageView;
import com.blm.ken_util.web.DownloadImageUtil3;
import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.AboutUsActivity;
import com.tormemex.sharepower.activity.IncomeActivity;
import com.tormemex.sharepower.activity.MainActivity;
import com.tormemex.sharepower.activity.MyQrCodeActivity;
import com.tormemex.sharepower.activity.NotificationActivity;
import com.tormemex.sharepower.activity.SettingActivity;
import com.tormemex.sharepower.activity.UserCenterActivity;
import com.tormemex.sharepower.activity.agent.MineAgentActivity;
import com.tormemex.sharepower.activity.amos.DeviceListActivity;
import com.tormemex.sharepower.activity.amos.FreeCardCheckActivity;
import com.tormemex.sharepower.activity.amos.TeamListActivity;
import com.tormemex.sharepower.activity.merchant.MineMerchantActivity;
import com.tormemex.sharepower.bean.UserCenterInfo;
import com.tormemex.sharepower.wallet.activity.MyWalletActivity;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.util.ArrayList;

public class MineFragment extends BaseFragment {


    /**
     * Scroll view that isTop reads and scrollToTop resets; it is null between onDestroyView and
     * the next onCreateView.
     */
    @BindView(R.id.sv)
    ScrollView sv;

    /**
     * Request code given to toActivity for the user-center screen; the avatar click is the only
     * launch here that carries one.
     */
    private static final int REQUEST_TO_USER_CENTER = 1;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_honor)
    TextView tvUserHonor;
    @BindView(R.id.civ_user_icon)
    CircleImageView civUserIcon;
    @BindView(R.id.rl_agent_manage)
    RelativeLayout rlAgentManage;
    @BindView(R.id.rl_merchant_mine)
    View rl_merchant_mine;
    @BindView(R.id.rl_agent_mine)
    View rl_agent_mine;

    @BindView(R.id.view_data)
    View view_data;

    @BindView(R.id.txt_device_count)
    TextView txt_device_count;
    @BindView(R.id.txt_team_count)
    TextView txt_team_count;

    @BindView(R.id.view_free_card)
    View view_free_card;

    /**
     * Handle returned by ButterKnife.bind; onDestroyView calls unbind on it, which clears every
     * bound field and click listener.
     */
    Unbinder unbinder;

    /**
     * Host captured in onAttach; the cast means this fragment can only be attached to a
     * MainActivity, or onAttach throws ClassCastException.
     */
    private MainActivity mMainActivity;

    /**
     * True only while the views are bound; the asynchronous user-info callback checks it before
     * writing to any view.
     */
    private boolean isBindView;

    /**
     * Holds the most recent non-null user info returned by the request.
     */
    private UserCenterInfo mBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding must come before initView, because the user-info callback writes to these
        // fields.
        unbinder = ButterKnife.bind(this, view);
        initView(view);

        isBindView = true;
        return view;
    }

    private void initView(View view) {

        getUserInfo();

    }

    /**
     * Sends an empty parameter list with the user-info request. If a non-null bean comes back
     * while the views are still bound, the callback loads the avatar, picks the level label and
     * the visible sections, then sets the name and count texts. A null bean leaves the screen
     * unchanged.
     */
    private void getUserInfo() {
        // request
        ArrayList<RequestParm> parms = new ArrayList<>();
        WebRequestUtil.getInstance(getApplicationContext()).getUserInfo(parms, new ResultCallback<UserCenterInfo>() {
            @Override
            public void getResult(UserCenterInfo bean) {
                // The response can arrive after onDestroyView has nulled the bound views;
                // returning here avoids writing to them.
                if (!isBindView) {
                    return;
                }
                if (bean != null) {
                    mBean = bean;
                    DownloadImageUtil3.getInstance(getActivityContext()).setImage(civUserIcon, bean.getHeadImgUrl());

                    String level = "";//用户等级1.合伙人2.商户3.黄金合伙人
                    // Level is compared as a string. For example, "2" sets the merchant label and
                    // hides the merchant, agent and free-card sections while keeping the data
                    // block; only "1" shows all four sections.
                    switch (bean.getLevel()) {
                        case "1":
                            level = "合伙人";
                            rl_merchant_mine.setVisibility(View.VISIBLE);
                            rl_agent_mine.setVisibility(View.VISIBLE);
                            view_data.setVisibility(View.VISIBLE);
                            view_free_card.setVisibility(View.VISIBLE);
                            break;
                        case "2":
                            level = "商户";
                            rl_merchant_mine.setVisibility(View.GONE);
                            rl_agent_mine.setVisibility(View.GONE);
                            view_data.setVisibility(View.VISIBLE);
                            view_free_card.setVisibility(View.GONE);
                            break;
                        case "3":
                            level = "黄金合伙人";
                            rl_merchant_mine.setVisibility(View.GONE);
                            rl_agent_mine.setVisibility(View.GONE);
                            view_data.setVisibility(View.VISIBLE);
                            view_free_card.setVisibility(View.GONE);
                            break;
                        // Any other value gets the partner label of case "1", but the reduced
                        // visibility of cases "2" and "3".
                        default:
                            level = "合伙人";
                            rl_merchant_mine.setVisibility(View.GONE);
                            rl_agent_mine.setVisibility(View.GONE);
                            view_data.setVisibility(View.VISIBLE);
                            view_free_card.setVisibility(View.GONE);
                            break;
                    }

                    tvUserHonor.setText(level);
                    tvUserName.setText(bean.getName());

                    txt_device_count.setText("xxx台设备");
                    txt_team_count.setText("xxx位合伙人");
                }
            }
        });
    }


    @Override
    protected void onVisible() {
        super.onVisible();
        // Keeps the host's selector in step with this page by checking button index 3 each time
        // the fragment becomes visible.
        mMainActivity.setRadioButtonChecked(3);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mMainActivity = (MainActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls all bound fields and listeners and throws if called twice, so it runs once
        // per onCreateView. Clearing the flag afterwards makes any pending user-info callback
        // return early.
        unbinder.unbind();
        isBindView = false;
    }

    @OnClick({R.id.civ_user_icon, R.id.rl_agent_manage,
            R.id.rl_merchant_mine, R.id.rl_agent_mine, R.id.rl_my_wallet, R.id.rl_income_detail,
            R.id.rl_message_notification, R.id.rl_my_qr_code, R.id.rl_system_setting, R.id.rl_about_us,
            R.id.view_device, R.id.view_team, R.id.rl_free_card, R.id.rl_tuo_ke})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id. Each row opens one activity, except the avatar,
        // which also passes the user-center request code, and rl_tuo_ke, which only shows a "stay
        // tuned" toast.
        switch (view.getId()) {
            case R.id.civ_user_icon:
                toActivity(REQUEST_TO_USER_CENTER, UserCenterActivity.class);
                break;
            case R.id.rl_merchant_mine:
                //  商户 我的
                toActivity(MineMerchantActivity.class);
                break;
            case R.id.rl_agent_mine:
                toActivity(MineAgentActivity.class);
                break;
            case R.id.rl_my_wallet:
                toActivity(MyWalletActivity.class);
                break;
            case R.id.rl_income_detail:
                toActivity(IncomeActivity.class);
                break;
            case R.id.rl_message_notification:
                toActivity(NotificationActivity.class);
                break;
            case R.id.rl_my_qr_code:
                toActivity(MyQrCodeActivity.class);
                break;
            case R.id.rl_system_setting:
                toActivity(SettingActivity.class);
                break;
            case R.id.rl_about_us:
                toActivity(AboutUsActivity.class);
                break;
            case R.id.view_device:
                toActivity(DeviceListActivity.class);
                break;
            case R.id.view_team:
                toActivity(TeamListActivity.class);
                break;
            case R.id.rl_free_card:
                toActivity(FreeCardCheckActivity.class);
                break;
            case R.id.rl_tuo_ke:
                ToastUtil.showToast(getActivity(), "敬请期待");
                break;
            default:
                break;
        }
    }

    /**
     * Re-runs the user-info request; the result updates the screen only if the views are still
     * bound when it arrives.
     */
    public void refresh() {
        getUserInfo();
    }

    public void scrollToTop() {
        // Uses the bound scroll view, so it must only be called between onCreateView and
        // onDestroyView.
        sv.scrollTo(0, 0);
    }

    public boolean isTop() {
        // True when the scroll view sits at its top edge; like scrollToTop, it needs the views to
        // be bound.
        return sv.getScrollY() == 0;
    }
}
