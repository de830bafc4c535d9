/*
 * Builds the two-page order screen for the power orders: a renting list and a returned list, both
 * given an "isShow" of true, which in RentingOrdersFragment shows its filter button, sends
 * orderType "0" and tags its count posts "orders". The fragment binds its views and registers with
 * EventBus in onCreateView before it fills the pager, and releases both in onDestroyView. Taps on
 * igv switch pages, a page change closes the keyboard, refresh() reloads the visible page, and
 * Event puts the counts from matching posts into the two tabs.
 */
package com.tormemex.sharepower.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amos.modulecommon.utils.KeyboardUtil;
import com.blm.ken_util.adapter.MyFragmentAdapter;
import com.blm.ken_util.bean.EventMessage;
import com.blm.ken_util.view.CustomViewPager;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.MainActivity;
import com.tormemex.sharepower.bean.OrderBean;
import com.tormemex.sharepower.listener.OnItemClickListener;
import com.tormemex.sharepower.view.IndicatorGroupView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrdersPowerFragment extends BaseFragment {

    /**
     * Released in onDestroyView; a new one is created for each new view.
     */
    Unbinder unbinder;
    /**
     * Page index 0 is the renting list and 1 the returned list; refresh() reads it.
     */
    @BindView(R.id.vp_orders)
    CustomViewPager vpOrders;
    @BindView(R.id.igv)
    IndicatorGroupView igv;
    private boolean isBindView;

    private MyFragmentAdapter mFragmentAdapter;
    private MainActivity mMainActivity;

    private RentingOrdersFragment mRentingOrdersFragment;
    private ReturnedOrdersFragment mReturnedOrdersFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orders_power, container, false);
        // Must run before initView, since initFragment sets up vpOrders and igv.
        unbinder = ButterKnife.bind(this, view);
        isBindView = true;
        // Registering here, before any page exists, means the count posted after a page's first
        // request already reaches Event.
        EventBus.getDefault().register(this);
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        initFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any activity other than MainActivity throws ClassCastException.
        mMainActivity = (MainActivity) context;
    }

    private void initFragment() {
        mFragmentAdapter = new MyFragmentAdapter(getChildFragmentManager());
        Bundle bundle=new Bundle();
        // Both pages share this Bundle; true makes RentingOrdersFragment show its filter button
        // and ask for orderType "0".
        bundle.putBoolean("isShow",true);
        mRentingOrdersFragment = new RentingOrdersFragment();
        mRentingOrdersFragment.setArguments(bundle);
        mReturnedOrdersFragment = new ReturnedOrdersFragment();
        mReturnedOrdersFragment.setArguments(bundle);
        mFragmentAdapter.addItem(mRentingOrdersFragment);
        mFragmentAdapter.addItem(mReturnedOrdersFragment);
        vpOrders.setAdapter(mFragmentAdapter);
        // The limit exceeds the two pages, so both stay created and keep their lists when tabs
        // change.
        vpOrders.setOffscreenPageLimit(4);
        vpOrders.setPagingEnabled(false);
        igv.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tab index equals page index.
                vpOrders.setCurrentItem(position);
            }
        });
        vpOrders.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Closes a keyboard left open by a page's search field when the tab changes.
                KeyboardUtil.hideKeyBord(vpOrders);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initListener() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        isBindView = false;
        // Skipped when not registered, so unregister only undoes the register made in
        // onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Item 0 reloads the renting page, any other index the returned page; vpOrders must be bound
     * when this is called.
     */
    public void refresh() {
        if (vpOrders.getCurrentItem() == 0) {
            if (mRentingOrdersFragment != null) {
                mRentingOrdersFragment.fresh();
            }
        } else {
            if (mReturnedOrdersFragment != null) {
                mReturnedOrdersFragment.fresh();
            }
        }
    }



    /**
     * Receives the "orders" posts of the power pages; the line pages post "orders_line".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage<OrderBean> message) {
        if (message != null) {
            String tag = message.getTag();
            // Example: an "orders" post with rentNum 5 and complatedNum 20 shows "5" and "20" in
            // the tabs; a null message or bean, or another tag, changes nothing.
            if (tag.equals("orders")) {
                OrderBean orderBean = message.getT();
                if (orderBean != null) {
                    igv.setTitleNumFirst(orderBean.getRentNum() + "");
                    igv.setTitleNumSecond(orderBean.getComplatedNum() + "");
                }
            }
        }
    }
}
