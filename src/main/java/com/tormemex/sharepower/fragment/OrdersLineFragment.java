/*
 * Builds a two-page order screen for the line orders: a renting list and a returned list, both
 * given an "isShow" of false, which in RentingOrdersFragment hides its filter button, sends
 * orderType "1" and tags its count posts "orders_line". onCreateView binds the views and registers
 * with EventBus before it fills the pager, and onDestroyView releases both. Taps on igv_line drive
 * the pager, a page change hides the keyboard, refresh() reloads whichever page is showing, and
 * Event copies the counts from matching posts into the tabs.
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

/**
 * Hosts the renting and returned order lists in a pager that cannot be swiped. Taps on igv_line
 * switch pages, and "orders_line" events update the two counts shown in the tabs.
 */
public class OrdersLineFragment extends BaseFragment {

    /**
     * Its current item (0 renting, 1 returned) decides which page refresh() reloads.
     */
    @BindView(R.id.vp_orders_line)
    CustomViewPager vpOrders;
    /**
     * Set in onCreateView and released in onDestroyView; each new view gets a new binding.
     */
    Unbinder unbinder;
    @BindView(R.id.igv_line)
    IndicatorGroupView igv_line;
    private boolean isBindView;

    private MyFragmentAdapter mFragmentAdapter;
    private MainActivity mMainActivity;

    /**
     * Held so refresh() can call fresh() on the page that is showing.
     */
    private RentingOrdersFragment mRentingOrdersFragment;
    private ReturnedOrdersFragment mReturnedOrdersFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orders_line, container, false);
        // Binding must come first: initFragment uses vpOrders and igv_line, which are null until
        // bound.
        unbinder = ButterKnife.bind(this, view);
        isBindView = true;
        // Registered before the pages are created, so the count posted after a page's first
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
        // Pages are added through this fragment's child manager, so they go with this fragment.
        mFragmentAdapter = new MyFragmentAdapter(getChildFragmentManager());
        // One Bundle is shared by both pages; RentingOrdersFragment reads "isShow" false to hide
        // its filter button and to request orderType "1".
        Bundle bundle=new Bundle();
        bundle.putBoolean("isShow",false);
        mRentingOrdersFragment = new RentingOrdersFragment();
        mRentingOrdersFragment.setArguments(bundle);
        mReturnedOrdersFragment = new ReturnedOrdersFragment();
        mReturnedOrdersFragment.setArguments(bundle);
        mFragmentAdapter.addItem(mRentingOrdersFragment);
        mFragmentAdapter.addItem(mReturnedOrdersFragment);
        vpOrders.setAdapter(mFragmentAdapter);
        // With only two pages, a limit of 4 keeps both created together, so both lists load on
        // first show and switching tabs does not rebuild them.
        vpOrders.setOffscreenPageLimit(4);
        vpOrders.setPagingEnabled(false);
        // Tab position maps straight onto page index: 0 shows renting, 1 returned.
        igv_line.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                vpOrders.setCurrentItem(position);
            }
        });
        vpOrders.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The renting page holds a search field, so its keyboard is closed when the user
                // switches tabs.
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
        // The check keeps unregister limited to the registration made in onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reloads only the visible page: item 0 calls the renting list's fresh(), any other index the
     * returned list's. The null checks cover a call before initFragment has run, but vpOrders must
     * already be bound.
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
     * Runs on the main thread. Only the counts of the line pages ("orders_line") are shown here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage<OrderBean> message) {
        if (message != null) {
            String tag = message.getTag();
            // Example: a post tagged "orders_line" with rentNum 3 and complatedNum 12 sets the
            // tabs to "3" and "12"; a null message, another tag or a null bean leaves them
            // unchanged.
            if (tag.equals("orders_line")) {
                OrderBean orderBean = message.getT();
                if (orderBean != null) {
                    igv_line.setTitleNumFirst(orderBean.getRentNum() + "");
                    igv_line.setTitleNumSecond(orderBean.getComplatedNum() + "");
                }
            }
        }
    }
}
