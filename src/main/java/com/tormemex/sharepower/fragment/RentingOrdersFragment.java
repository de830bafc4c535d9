/*
 * Lists the renting orders of one order type, page by page, and publishes the counts each response
 * carries. The "isShow" argument picks the type: true shows the filter button, sends orderType "0"
 * and tags count posts "orders"; false hides it, sends "1" and tags them "orders_line". A reload
 * is always initParameter() to clear the rows followed by getOrderList(); pull-to-refresh, the
 * search action, the clear button, the filter choices and fresh() all use that pair, while
 * onUpPushLoad fetches the next page without clearing.
 */
package com.tormemex.sharepower.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amos.modulecommon.utils.KeyboardUtil;
import com.amos.modulecommon.utils.OtherUtils;
import com.amos.modulecommon.utils.inputfilter.EmojiInputFilter;
import com.blm.ken_util.bean.EventMessage;
import com.blm.ken_util.info.Li;
import com.blm.ken_util.info.ScreenInfoUtil;
import com.blm.ken_util.view.MyRefreshableView4;
import com.blm.ken_util.view.OnRefreshListener;
import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.adapter.OrderListAdapter;
import com.tormemex.sharepower.bean.OrderBean;
import com.tormemex.sharepower.bean.OrderListBean;
import com.tormemex.sharepower.listener.OnItemClickListener;
import com.tormemex.sharepower.util.AppStore;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 租借中订单
 */
public class RentingOrdersFragment extends BaseListUpPushLoadFragment implements OnItemClickListener {
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.rv_refresh_layout)
    MyRefreshableView4 rvRefreshLayout;
    @BindView(R.id.lv_car_market_home_fragment)
    ListView lv;

    Unbinder unbinder;
    /**
     * Lets the network callback tell whether the views still exist; false after onDestroyView.
     */
    private boolean isBindView;
    private ArrayList<OrderListBean> mList;
    private OrderListAdapter mAdapter;

    private View img_clean;
    private EditText edit_search;
    private PopupWindow mAddDeviceWindow;
    private View view_add;
    /**
     * Taken from the "isShow" argument; stays false when no arguments were given.
     */
    boolean isShowRight=false;

    /**
     * Sent as timeOutStatus; the filter choices set it to "", "0" or "1", and the value persists
     * across reloads from search or refresh.
     */
    private String timeOutStatus="";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_renting_orders, container, false);
        unbinder = ButterKnife.bind(this, view);
        isBindView = true;
        initView(view);
        return view;
    }

    private void initView(View view) {
        img_clean = view.findViewById(R.id.img_clean);
        edit_search = (EditText) view.findViewById(R.id.edit_search);
        view_add = view.findViewById(R.id.view_add);
        // Search text is capped at 20 characters and emoji are filtered out before it is sent as
        // searchKey.
        edit_search.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20),
                new EmojiInputFilter()});

        // read the order type before the first request is sent
        Bundle bundle=getArguments();
        if (bundle!=null){
            isShowRight=bundle.getBoolean("isShow",false);
            if (isShowRight){
                view_add.setVisibility(View.VISIBLE);
            }else {
                view_add.setVisibility(View.GONE);
            }
        }

        init(view);
        initListener();
    }


    private void initListener() {
        // Pull-to-refresh clears the rows and fetches again.
        rvRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                initParameter();
                getOrderList();
            }
        }, 2);
        view_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps reported by isFastClick are ignored, so one burst of taps opens the window
                // once.
                if (OtherUtils.getInstance().isFastClick(view)) {
                    return;
                }
                showAddDeviceWindow(view_add);
            }
        });
        img_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OtherUtils.getInstance().isFastClick(view)) {
                    return;
                }
                KeyboardUtil.hideKeyBord(edit_search);
                // Clearing the text matters: getSearch() reads the field at request time, so the
                // reload runs with an empty searchKey.
                edit_search.setText("");
                initParameter();
                getOrderList();
            }
        });
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action reloads; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideKeyBord(edit_search);
                    initParameter();
                    getOrderList();
                    return true;
                }
                return false;
            }
        });
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    img_clean.setVisibility(View.GONE);
                } else {
                    img_clean.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void init(View view) {
        mList = new ArrayList<>();
        mAdapter = new OrderListAdapter(getActivity(), mList);
        initUpPush(view, lv);
        lv.setAdapter(mAdapter);
        // The first request starts here, so the rows load as soon as the view is built, whether or
        // not this page is showing.
        initParameter();
        getOrderList();
        mAdapter.notifyDataSetChanged();
    }

    private void getOrderList() {
        // While loadNow is set a call does nothing, so a trigger during a load is dropped rather
        // than queued.
        if (loadNow) {
            return;
        }
        setLoadingCase(1);
        List<RequestParm> parm = new ArrayList<>();
        // Example, power page, empty search, no filter: status=1, limit=pageSize, page=loadPage,
        // searchKey="", timeOutStatus="", orderType=0.
        parm.add(new RequestParm("status", "1"));
        parm.add(new RequestParm("limit", pageSize + ""));
        parm.add(new RequestParm("page", loadPage + ""));
        parm.add(new RequestParm("searchKey", getSearch()));
        parm.add(new RequestParm("timeOutStatus", timeOutStatus));
        if (isShowRight){
            parm.add(new RequestParm("orderType","0"));
        }else {
            parm.add(new RequestParm("orderType","1"));
        }
        WebRequestUtil.getInstance(getApplicationContext()).getOrderList(parm, new ResultCallback<OrderBean>() {
            @Override
            public void getResult(OrderBean result) {
                // A response that arrives after onDestroyView is dropped, because unbind has set
                // the bound views to null.
                if (!isBindView) {
                    return;
                }
                setLoadingCase(0);
                rvRefreshLayout.finishRefreshing();
                if (result != null) {
                    // The counts are posted even when the list is missing, so the host's tabs
                    // update on any non-null result.
                    EventMessage eventMessage = new EventMessage<OrderBean>();
                    eventMessage.setT(result);
                    eventMessage.setTag(isShowRight ? "orders" : "orders_line");
                    EventBus.getDefault().post(eventMessage);
                }
                if (result != null && result.getOrderList()!=null) {
                    // The page number advances only when rows came back, so a failed request asks
                    // for the same page next time.
                    loadPage++;
                    for (OrderListBean bean : result.getOrderList()) {
                        mAdapter.addItem(bean);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Fewer than 10 rows, e.g. 7, with at least one row shown, marks the end of
                    // the list.
                    if (result.getOrderList().size() < 10 && mAdapter.getCount() > 0) {
                        setLoadingCase(2);
                    }
                } else {
                    Li.i("列表获取异常");
                    // After a failure past the first page the list is marked ended; on the first
                    // page it is not.
                    if (loadPage > 1) {
                        setLoadingCase(2);
                    }
                }
                // The empty state follows the adapter total, not this response, so an empty later
                // page keeps the rows already shown.
                setIsNoData(mAdapter.getCount() == 0);
            }


        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Cleared after unbind so getOrderList's callback skips its work.
        isBindView = false;
    }

    @Override
    protected void onUpPushLoad() {
        // Fetches the next page without clearing, so rows append to those shown.
        getOrderList();
    }

    @Override
    protected void initParameter() {
        super.initParameter();
        // Clearing the rows keeps a new first page from appending to the old list; the null check
        // covers a call made before init() has created the adapter.
        if (mAdapter != null) {
            mAdapter.removeAll();
        }
    }

    /**
     * Used by the hosting pager's refresh() and by the filter choices; it keeps the current search
     * text and timeOutStatus.
     */
    public void fresh() {
        initParameter();
        getOrderList();
    }

    private String getSearch() {
        return edit_search.getText().toString();
    }

    public void showAddDeviceWindow(View view) {
        // The window opens 70dp left of and 8dp above the drop-down position under the anchor.
        int y_off = ScreenInfoUtil.dip2px(getActivityContext(), 8);
        int x_off = ScreenInfoUtil.dip2px(getActivityContext(), 70);

        // The window is built once and reused, so the agent-level check below runs only on the
        // first open.
        if (mAddDeviceWindow == null) {
            View popView = LayoutInflater.from(getActivityContext()).inflate(R.layout.layout_order_window, null, false);
            int width = ScreenInfoUtil.dip2px(getActivityContext(), 140);
            int height = ScreenInfoUtil.dip2px(getActivityContext(), 180);
            // Focusable window of 140dp by 180dp; the transparent background with outside touch
            // lets a tap outside close it.
            mAddDeviceWindow = new PopupWindow(popView, width, height, true);
            mAddDeviceWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mAddDeviceWindow.setOutsideTouchable(true);
            mAddDeviceWindow.setTouchable(true);
            RelativeLayout rl_scan = (RelativeLayout) popView.findViewById(R.id.rl_scan);
            RelativeLayout rl_active = (RelativeLayout) popView.findViewById(R.id.rl_active);
            if (AppStore.userBean!=null&& !TextUtils.isEmpty(AppStore.userBean.getAgentLevel())){
                if (AppStore.userBean.getAgentLevel().equals("2")){
                    //二级代理的时候，隐藏发现
                    rl_scan.setVisibility(View.GONE);
                }
            }
            RelativeLayout rl_assign = (RelativeLayout) popView.findViewById(R.id.rl_assign);

            rl_scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAddDeviceWindow.dismiss();
                    // Each choice closes the window, stores its timeOutStatus and reloads from the
                    // start with it.
                    timeOutStatus="";
                    fresh();
                }
            });
            rl_assign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAddDeviceWindow.dismiss();
                    timeOutStatus="0";
                    fresh();
                }
            });
            rl_active.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAddDeviceWindow.dismiss();
                    timeOutStatus="1";
                    fresh();
                }
            });
            mAddDeviceWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
        mAddDeviceWindow.showAsDropDown(view, -x_off, -y_off);
    }



    @Override
    public void onItemClick(int position) {

    }

}
