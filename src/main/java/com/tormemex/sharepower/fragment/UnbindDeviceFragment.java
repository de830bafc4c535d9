/*
 * Loads cabinets with status "0" into an adapter-backed list, one page per request. Loads start on
 * view creation, on pull, on fresh, after a delete and when the footer reaches the end. Each goes
 * through getDeviceList, whose loadNow guard allows one request at a time. Each reload first runs
 * initParameter to return to page 1 and empty the adapter, and every reply posts its CabinetBean
 * on EventBus.
 */
package com.tormemex.sharepower.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.blm.ken_util.bean.EventMessage;
import com.blm.ken_util.info.Li;
import com.blm.ken_util.view.MyRefreshableView4;
import com.blm.ken_util.view.OnRefreshListener;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.adapter.UnbindDeviceItemAdapter;
import com.tormemex.sharepower.bean.CabinetBean;
import com.tormemex.sharepower.listener.OnItemClickListener;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists unbound cabinets (status 0) page by page, the twin of BindDeviceFragment. A row's delete
 * button removes the cabinet through deleteUnbindDevice.
 */
public class UnbindDeviceFragment extends BaseListUpPushLoadFragment implements OnItemClickListener {
    private MyRefreshableView4 rvRefreshLayout;
    private List<CabinetBean.CabinetListBean> mList;
    private UnbindDeviceItemAdapter mAdapter;
    /**
     * True only while the view exists; replies check it so they never update the views of a
     * destroyed page.
     */
    private boolean isBindView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unbind_device, container, false);
        isBindView = true;
        rvRefreshLayout = (MyRefreshableView4) view.findViewById(R.id.rv_refresh_layout);
        ListView lv = (ListView) view.findViewById(R.id.lv);
        mList = new ArrayList<>();
        mAdapter = new UnbindDeviceItemAdapter(mList, getActivityContext(), this);
        initUpPush(view, lv);
        lv.setAdapter(mAdapter);
        rvRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                initParameter();
                getDeviceList();
            }
        }, 2);
        initParameter();
        getDeviceList();
        return view;
    }

    private void getDeviceList() {
        if (loadNow) {
            return;
        }
        setLoadingCase(1);
        WebRequestUtil.getInstance(getApplicationContext()).getCabinetPage("0", pageSize, loadPage, "", new ResultCallback<CabinetBean>() {
            @Override
            public void getResult(CabinetBean data) {
                if (!isBindView) {
                    return;
                }
                // Clears loadNow first; the branches below may then raise the case to 2.
                setLoadingCase(0);
                rvRefreshLayout.finishRefreshing();
                // The counts of both tabs, as BindDeviceFragment posts them.
                if (data != null) {
                    EventMessage m = new EventMessage();
                    m.setT(data);
                    m.setTag("CabinetBean");
                    EventBus.getDefault().post(m);
                }
                if (data != null && data.getCabinetList().size() > 0) {
                    // The counter moves only when rows arrive. Page 1 with 10 rows moves it to 2;
                    // page 2 with 4 rows moves it to 3 and, being under 10, sets case 2 so
                    // scrolling stops loading.
                    loadPage += 1;
                    for (CabinetBean.CabinetListBean cabinet : data.getCabinetList()) {
                        mAdapter.addItem(cabinet);
                    }
                    mAdapter.notifyDataSetChanged();
                    // The limit is the literal 10, which stays in step with pageSize only while
                    // pageSize keeps its default.
                    if (data.getCabinetList().size() < 10) {
                        setLoadingCase(2);
                    }
                } else {
                    Li.i("列表获取异常");
                    // An empty or null reply after page 1 ends loading. On page 1 the case stays 0
                    // and the empty view shows instead.
                    if (loadPage > 1) {
                        setLoadingCase(2);
                    }
                }
                // Judged on all rows in the adapter, not on this reply, so an empty later page
                // keeps the earlier rows on screen.
                setIsNoData(mAdapter.getCount() == 0);
            }
        });
    }

    @Override
    protected void initParameter() {
        super.initParameter();
        // fresh can run before onCreateView has built the adapter, so it may still be null here.
        if (mAdapter != null) {
            mAdapter.removeAll();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isBindView = false;
    }

    @Override
    protected void onUpPushLoad() {
        getDeviceList();
    }

    public void fresh() {
        initParameter();
        getDeviceList();
    }

    /**
     * The delete button of a row.
     */
    @Override
    public void onItemClick(int position) {
        showProgressDialog();
        // The tapped position indexes the adapter's own list, which must still hold that row.
        String cabinetNo = mAdapter.getmList().get(position).getCabinetNo();
        WebRequestUtil.getInstance(getApplicationContext()).deleteUnbindDevice(cabinetNo, new ResultCallback<Boolean>() {
            @Override
            public void getResult(Boolean data) {
                hideProgressDialog();
                // Success reloads from page 1 instead of removing one row, which also reposts
                // fresh counts.
                if (data) {
                    printn("删除成功");
                    fresh();
                } else {
                    printn("删除失败");
                }
            }
        });
    }
}
