/*
 * Hosts four fragments in a pager that cannot be swiped, switched by tab buttons. getUserInfo
 * fetches the user. A non-null reply is stored in AppStore.userBean and UserUtil, and then
 * triggers getHomeData. getHomeData sends the agent level and number from that user and posts the
 * reply on EventBus as an EventMessage tagged "home_bean". HomeFragment is told the request
 * finished whether or not data came back. Restarts and OK activity results refresh the page on
 * show, and two back presses within 3000 ms finish every activity.
 */
package com.tormemex.sharepower.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amos.modulecommon.utils.PermissionUtils;
import com.blm.ken_util.adapter.MyFragmentAdapter;
import com.blm.ken_util.bean.EventMessage;
import com.blm.ken_util.crash_exception.CrashApplication;
import com.blm.ken_util.info.Li;
import com.blm.ken_util.info.ScreenInfoUtil;
import com.blm.ken_util.view.CustomViewPager;
import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.bean.HomeBean;
import com.tormemex.sharepower.bean.UserInfoBean;
import com.tormemex.sharepower.fragment.DevicesFragment;
import com.tormemex.sharepower.fragment.HomeFragment;
import com.tormemex.sharepower.fragment.MineFragment;
import com.tormemex.sharepower.fragment.OrdersFragment;
import com.tormemex.sharepower.util.AppStore;
import com.tormemex.sharepower.util.UserUtil;
import com.tormemex.sharepower.util.amos.update.UpdateVersionUtil;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseFragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    @BindView(R.id.vp_main_activity)
    CustomViewPager mViewPager;
    @BindView(R.id.rg_main)
    RadioGroup rgMain;

    private MyFragmentAdapter mFragmentAdapter;
    private HomeBean mHomeBean;

    /**
     * Time of the last back press that only prompted. It starts at 0, so the first press always
     * prompts.
     */
    private long exitTime = 0;

    private HomeFragment mHomeFragment;
    private DevicesFragment mDevicesFragment;
    private OrdersFragment mOrdersFragment;
    private MineFragment mMineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setTranslucentNavigation();

        // getUserInfo is issued before init creates the fragments, which is why its callbacks
        // null-check mHomeFragment.
        getUserInfo();
        init();
        initListener();

        new UpdateVersionUtil(this, false).checkUpdate();
    }

    private void init() {
        setTranslucentNavigation();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        } else findViewById(R.id.view_top_space).getLayoutParams().height = 0;

        // Hidden at start because page 0 is shown first, matching the rule in onPageSelected.
        findViewById(R.id.view_top_space).setVisibility(View.GONE);

        initFragment();
    }

    /**
     * Sends an empty parameter list. A null reply only reports requestFinish(false) and skips the
     * home data request. It is also called on every tab click.
     */
    public void getUserInfo() {
        ArrayList<RequestParm> parms = new ArrayList<>();

        WebRequestUtil.getInstance(getApplicationContext()).getUserInfoBean(parms, new ResultCallback<UserInfoBean>() {
            @Override
            public void getResult(UserInfoBean userBean) {
                if (userBean != null) {
                    AppStore.userBean = userBean;
                    UserUtil.getInstance(MainActivity.this.getApplicationContext()).saveUser(userBean);

                    getHomeData();
                } else {
                    if (mHomeFragment != null)
                        mHomeFragment.requestFinish(false);
                }
            }
        });

    }

    /**
     * Reads AppStore.userBean without a null check, so it must only run after getUserInfo has
     * stored a user, as its one caller does. The event is posted only for a non-null reply, while
     * requestFinish(false) always runs.
     */
    private void getHomeData() {
        List<RequestParm> parms = new ArrayList<>();
        parms.add(new RequestParm("agentType", AppStore.userBean.getAgentLevel()));
        parms.add(new RequestParm("agentNo", AppStore.userBean.getAgentNo()));

        WebRequestUtil.getInstance(getApplicationContext()).getHomeData(parms, new ResultCallback<HomeBean>() {
            @Override
            public void getResult(HomeBean homeBean) {
                if (homeBean != null) {
                    mHomeBean = homeBean;

                    EventMessage<HomeBean> message = new EventMessage<>();
                    message.setT(mHomeBean);
                    message.setTag("home_bean");

                    Li.i("bus-Post");
                    EventBus.getDefault().post(message);
                }
                if (mHomeFragment != null)
                    mHomeFragment.requestFinish(false);
            }
        });
    }

    /**
     * The order of addItem sets the page indexes: 0 home, 1 devices, 2 orders and 3 mine.
     * onViewClicked, onPageSelected, onRestart and onActivityResult all rely on them. An offscreen
     * limit of 4 keeps every page alive, and disabled paging leaves the tab buttons as the only
     * way to change pages.
     */
    private void initFragment() {
        mFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
        mHomeFragment = new HomeFragment();
        mDevicesFragment = new DevicesFragment();
        mOrdersFragment = new OrdersFragment();
        mMineFragment = new MineFragment();
        mFragmentAdapter.addItem(mHomeFragment);
        mFragmentAdapter.addItem(mDevicesFragment);
        mFragmentAdapter.addItem(mOrdersFragment);
        mFragmentAdapter.addItem(mMineFragment);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setPagingEnabled(false);
    }

    private void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The spacer is hidden on pages 0 and 3 and shown on pages 1 and 2.
                findViewById(R.id.view_top_space).setVisibility((position == 3 || position == 0) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * index is a child position in rgMain, and that child must be a RadioButton for the cast.
     */
    public void setRadioButtonChecked(int index) {
        RadioButton radioButton = (RadioButton) rgMain.getChildAt(index);
        radioButton.setChecked(true);
    }

    @OnClick({R.id.rb_main_home, R.id.rb_main_car_from, R.id.rb_main_message, R.id.rb_main_my})
    public void onViewClicked(View view) {
        // Every tab click fetches user info again, and so home data too, before the page changes.
        getUserInfo();
        switch (view.getId()) {
            case R.id.rb_main_home:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rb_main_car_from:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.rb_main_message:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.rb_main_my:
                mViewPager.setCurrentItem(3);
                // Choosing the mine tab also scrolls that page to the top if it is not already
                // there.
                if (mMineFragment != null)
                    if (!mMineFragment.isTop())
                        mMineFragment.scrollToTop();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of back is handled. Example: exitTime 0 and a press at 10000 gives
        // 10000 > 3000, so it prompts and records 10000. A press at 11500 gives 1500, so finishAll
        // runs. Returning false in both cases keeps the default back handling from running.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 3000) {
                printn("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                ((CrashApplication) getApplication()).finishAll();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Refreshes the devices or orders page if it is the one shown when the activity comes
        // back.
        if (mViewPager.getCurrentItem() == 1)
            if (mDevicesFragment != null)
                mDevicesFragment.fresh();

        if (mViewPager.getCurrentItem() == 2)
            if (mOrdersFragment != null)
                mOrdersFragment.fresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act: page 1 refreshes devices and page 3 refreshes mine. Other
        // pages ignore the result.
        if (resultCode == RESULT_OK)
            switch (mViewPager.getCurrentItem()) {
                case 1:
                    if (mDevicesFragment != null)
                        mDevicesFragment.fresh();
                    break;
                case 3:
                    if (mMineFragment != null)
                        mMineFragment.refresh();
                    break;
            }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty permission or result arrays are not passed on to PermissionUtils.
        if (permissions.length > 0 && grantResults.length > 0) {
            PermissionUtils.getInstance().requestPermissionsResult(permissions, grantResults, requestCode);
        }
    }
}
