/*
 * Shows a paged list of cabinets requested with status 1 and cabinet type 0, and lets the user
 * open a cabinet or unbind it. Setup and every refresh call initParameter and then getDeviceList,
 * which adds each returned page to the adapter and advances loadPage; load-more from the base
 * class calls getDeviceList again for the next page. Each non-null reply is also posted on
 * EventBus with the tag "CabinetBean", and a successful unbind posts a "fresh" message and reloads
 * from the start. isBindView stops network callbacks from touching views once the view is gone.
 */
package com.tormemex.sharepower.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blm.ken_util.bean.EventMessage;
import com.blm.ken_util.info.Li;
import com.blm.ken_util.view.CustomBottomDialog;
import com.blm.ken_util.view.MyRefreshableView4;
import com.blm.ken_util.view.OnRefreshListener;
import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.DeviceDetailActivity;
import com.tormemex.sharepower.adapter.BindDeviceItemAdapter;
import com.tormemex.sharepower.bean.CabinetBean;
import com.tormemex.sharepower.listener.OnItemClickListener;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BindDeviceFragment extends BaseListUpPushLoadFragment implements OnItemClickListener, BindDeviceItemAdapter.OnUnbindListener {
    /**
     * Request code passed to toActivity when a cabinet row opens its detail screen.
     */
    private static final int REQUEST_TO_DEVICE_DETAIL = 1;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.rv_refresh_layout)
    MyRefreshableView4 rvRefreshLayout;
    Unbinder unbinder;
    private List<CabinetBean.CabinetListBean> mList;
    private BindDeviceItemAdapter mAdapter;
    private CustomBottomDialog mDialog;
    /**
     * True only between onCreateView and onDestroyView; network callbacks check it so they never
     * touch views after unbinding.
     */
    private boolean isBindView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_device, container, false);
        // Binding must come before initView, because init uses lv and rvRefreshLayout straight
        // away.
        unbinder = ButterKnife.bind(this, view);
        isBindView = true;
        initView(view);
        return view;
    }

    private void initView(View view) {
        init(view);
        initListener();
    }

    private void initListener() {
        rvRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh clears the adapter and resets paging through initParameter
                // before it requests, so the new first page replaces the old rows instead of
                // adding to them.
                initParameter();
                getDeviceList();
            }
        }, 1);
    }

    private void init(View view) {
        mList = new ArrayList<>();
        // The adapter gets this fragment as both its item click listener and its unbind listener,
        // so row taps reach onItemClick and unbind taps reach unbind.
        mAdapter = new BindDeviceItemAdapter(mList, getActivityContext(), this, this);
        initUpPush(view, lv);
        lv.setAdapter(mAdapter);
        initParameter();
        getDeviceList();
        mAdapter.notifyDataSetChanged();
    }

    private void getDeviceList() {
        // Returns without a request while loadNow is set, so overlapping calls send only one
        // request.
        if (loadNow) {
            return;
        }
        setLoadingCase(1);
        List<RequestParm> list = new ArrayList<>();
        // The status and cabinetType filters are fixed, while limit and page come from the base
        // class's pageSize and loadPage.
        list.add(new RequestParm("status", "1"));
        list.add(new RequestParm("limit", pageSize + ""));
        list.add(new RequestParm("page", loadPage + ""));
        list.add(new RequestParm("cabinetType", "0"));
        WebRequestUtil.getInstance(getApplicationContext()).getCabinetList(list, new ResultCallback<CabinetBean>() {
            @Override
            public void getResult(CabinetBean data) {
                if (!isBindView) {
                    return;
                }
                setLoadingCase(0);
                rvRefreshLayout.finishRefreshing();
                if (data != null) {
                    // Posted for any non-null reply, including one with an empty list, before the
                    // adapter is updated.
                    EventMessage m = new EventMessage();
                    m.setT(data);
                    m.setTag("CabinetBean");
                    EventBus.getDefault().post(m);
                }
                // Only a non-empty list advances loadPage, so after an empty or null reply the
                // next load-more asks for the same page again.
                if (data != null && data.getCabinetList() != null && data.getCabinetList().size() > 0) {
                    loadPage += 1;
                    for (CabinetBean.CabinetListBean cabinet : data.getCabinetList()) {
                        mAdapter.addItem(cabinet);
                    }
                    mAdapter.notifyDataSetChanged();
                    // A short page with rows shown reaches setLoadingCase(2); for example, a reply
                    // of 7 cabinets adds them, advances loadPage and marks this case, while a full
                    // reply of 10 leaves the earlier case 0.
                    if (data != null && data.getCabinetList().size() < 10 && mAdapter.getCount() > 0) {
                        setLoadingCase(2);
                    }
                } else {
                    //获取异常
                    Li.i("列表获取异常");
                    // On an empty or null reply only pages after the first call setLoadingCase(2);
                    // on the first page the list stays empty and setIsNoData below is passed true.
                    if (loadPage > 1) {
                        setLoadingCase(2);
                    }
                }
                // Runs in both branches, so the no-data state follows the adapter's row count
                // after this reply.
                setIsNoData(mAdapter.getCount() == 0);
            }
        });
    }

    @Override
    protected void initParameter() {
        super.initParameter();
        // The null check lets this run before init has built the adapter.
        if (mAdapter != null) {
            mAdapter.removeAll();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Cleared after unbinding so late replies from getCabinetList return early instead of
        // using views that are now null.
        isBindView = false;
    }

    @Override
    protected void onUpPushLoad() {
        getDeviceList();
    }

    @Override
    public void onItemClick(int position) {
        // The guard checks only that the list is non-empty; position comes from the adapter's
        // click and indexes getmList directly.
        if (null != mAdapter && null != mAdapter.getmList() && mAdapter.getmList().size() > 0) {
            CabinetBean.CabinetListBean cabinetListBean = mAdapter.getmList().get(position);
            if (cabinetListBean != null) {
                Bundle bundle = new Bundle();
                bundle.putString("cabinetNo", cabinetListBean.getCabinetNo());
                bundle.putString("jump_to_device_detail", "3");
                toActivity(REQUEST_TO_DEVICE_DETAIL, DeviceDetailActivity.class, bundle);
            }
        }
    }

    /**
     * Reloads the list from the first page; deleteBindDevice calls it after a successful unbind.
     */
    public void fresh() {
        initParameter();
        getDeviceList();
    }

    @Override
    public void unbind(int position) {
        showAlertDialog(position);
    }


    private void showAlertDialog(int position) {
        // The dialog and its cancel handler are built once and reused for later unbind taps.
        if (mDialog == null) {
            mDialog = new CustomBottomDialog(getActivity(),R.layout.layout_custom_unbind_device,R.style.CustomButtonDialog2);
            TextView tvCancel = (TextView) mDialog.findViewById(R.id.tv_cancel);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
        TextView tvSure = (TextView) mDialog.findViewById(R.id.tv_sure);
        // The confirm handler is set again on every call so that it captures the position of the
        // row tapped this time.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if(null != mAdapter && mAdapter.getmList().size() > 0){
                    CabinetBean.CabinetListBean cabinet = mAdapter.getmList().get(position);
                    deleteBindDevice(cabinet.getCabinetNo());
                }
            }
        });
        mDialog.show();
    }

    private void deleteBindDevice(String cabinetNo) {
        showProgressDialog();
        List<RequestParm> list = new ArrayList<>();
        list.add(new RequestParm("cabinetNo", cabinetNo));
        WebRequestUtil.getInstance(getApplicationContext()).deleteDevice(list, new ResultCallback<Boolean>() {
            @Override
            public void getResult(Boolean data) {
                hideProgressDialog();
                // On success the list reloads from page one and a "fresh" EventMessage carrying an
                // empty CabinetBean is posted for other subscribers; on failure only a message is
                // shown.
                if (data) {
                    printn("解绑成功");
                    fresh();
                    CabinetBean cabinetBean = new CabinetBean();
                    EventMessage m = new EventMessage();
                    m.setT(cabinetBean);
                    m.setTag("fresh");
                    EventBus.getDefault().post(m);
                } else {
                    printn("解绑失败");
                }
            }
        });
    }
}
