package com.tormemex.sharepower.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blm.ken_util.bean.EventMessage;
import com.blm.ken_util.info.ScreenInfoUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.MainActivity;
import com.tormemex.sharepower.bean.HomeBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home tab of MainActivity. A pull reloads the user and home data through MainActivity, which
 * ends the pull with requestFinish and posts the home data under "home_bean". HomeBean has no
 * fields, so the page shows none.
 */
public class HomeFragment extends BaseFragment {
    private MainActivity mMainActivity;
    private SmartRefreshLayout refresh_view;
    private HomeBean mHomeBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view exists: MainActivity asks for the data while the pages are
        // being built, and the post is not sticky.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // MainActivity hides its status-bar spacer on this page, so the page has its own.
        view.findViewById(R.id.view_home_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        refresh_view = (SmartRefreshLayout) view.findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mMainActivity.getUserInfo();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mMainActivity = (MainActivity) context;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        mMainActivity.setRadioButtonChecked(0);
    }

    /**
     * Ends the pull; true also marks that there is nothing more to load.
     */
    public void requestFinish(boolean noDataFlag) {
        if (refresh_view == null) {
            return;
        }
        if (noDataFlag) {
            refresh_view.finishLoadMoreWithNoMoreData();
        } else {
            refresh_view.finishLoadMore();
        }
        refresh_view.finishRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage<HomeBean> event) {
        // Every EventMessage reaches this method ("orders", "CabinetBean", "fresh" carry other
        // types), so the tag is checked before the payload is read.
        if (event != null && "home_bean".equals(event.getTag())) {
            mHomeBean = event.getT();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
