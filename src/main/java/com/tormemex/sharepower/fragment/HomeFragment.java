package com.tormemex.sharepower.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blm.ken_util.info.ScreenInfoUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.MainActivity;

/**
 * Home tab of MainActivity. A pull reloads the user and home data through MainActivity, which
 * ends the pull with requestFinish. HomeBean has no fields, so the page shows none.
 */
public class HomeFragment extends BaseFragment {
    private MainActivity mMainActivity;
    private SmartRefreshLayout refresh_view;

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
}
