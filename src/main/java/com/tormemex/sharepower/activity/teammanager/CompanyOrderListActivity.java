/*
 * Shows an agent's order list in pages, using the agentNo and company_type extras from the
 * launching intent. getOrderList sends agentNo, agentType, limit (pageSize) and page (loadPage)
 * and appends the returned items to the adapter. loadPage only advances when a non-empty page
 * arrives. Pull-to-refresh calls initParameter, which runs the base reset and empties the adapter,
 * then fetches again. The base class's pull-up load reaches the same fetch through onUpPushLoad.
 */
package com.tormemex.sharepower.activity.teammanager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blm.ken_util.info.Li;
import com.blm.ken_util.info.ScreenInfoUtil;
import com.blm.ken_util.view.MyRefreshableView4;
import com.blm.ken_util.view.OnRefreshListener;
import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.BaseListUpPushLoadActivity;
import com.tormemex.sharepower.adapter.OrderListAdapter;
import com.tormemex.sharepower.bean.OrderListBean;
import com.tormemex.sharepower.listener.OnItemClickListener;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.util.ArrayList;
import java.util.List;

public class CompanyOrderListActivity extends BaseListUpPushLoadActivity implements OnItemClickListener {


    @BindView(R.id.rv_refresh_layout)
    MyRefreshableView4 rvRefreshLayout;
    @BindView(R.id.lv)
    ListView lv;

    private OrderListAdapter mAdapter;
    private ArrayList<OrderListBean> mList;
    /**
     * Taken from the "agentNo" extra and sent unchanged as the agentNo parameter of every request.
     */
    private String mAngentNo;
    /**
     * "1" sets the partner title and sends agentType 3, and "0" sets the merchant title; any other
     * value leaves the title unset and sends agentType 2.
     */
    private String mCompanyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_order_list);
        ButterKnife.bind(this);
        init();
        initListener();
    }


    private void init() {
        setTranslucentNavigation();

        // 初始化 顶部沉浸留白
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sizes the top spacer to the status bar height so the content starts below the
            // translucent status bar.
            findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        } else {
            findViewById(R.id.view_top_space).getLayoutParams().height = 0;
        }

        //获取intent携带参数
        getIntentData();

        mList = new ArrayList<>();
        mAdapter = new OrderListAdapter(this, mList);
        //底部 上拉加载控件初始化
        initUpPush(lv);
        lv.setAdapter(mAdapter);

        //设置 界面初始参数
        initParameter();
        //获取订单列表数据
        getOrderList();

    }

    /**
     * 获取intent携带参数
     */
    private void getIntentData() {
        //设置标题栏标题
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            //获取 代理商注册凭据
            mAngentNo = intent.getStringExtra("agentNo");
            //获取 代理商身份类型
            mCompanyType = bundle.getString("company_type");
            switch (mCompanyType) {
                case "1":
                    setTitleTxt("黄金合伙人订单");
                    break;
                case "0":
                    setTitleTxt("商户订单");
                    break;
            }
        }
    }

    /**
     * （代理商）获取订单列表
     */
    private void getOrderList() {
        // Returns early while loadNow is set, so overlapping refresh and pull-up triggers do not
        // start a second request.
        if (loadNow) {
            return;
        }
        setLoadingCase(1);
        List<RequestParm> parmList = new ArrayList<>();
        //代理商注册凭据
        parmList.add(new RequestParm("agentNo", mAngentNo));
        //代理商类型
        if (mCompanyType.equals("1")) {
            //黄金合伙人类型
            parmList.add(new RequestParm("agentType", "3"));
        } else {
            //商户类型
            parmList.add(new RequestParm("agentType", "2"));
        }
        //页面条目信息条数
        parmList.add(new RequestParm("limit", pageSize + ""));
        //页码
        parmList.add(new RequestParm("page", loadPage + ""));
        //请求数据
        WebRequestUtil.getInstance(getApplicationContext())
                .getCompanyOrderList(parmList, new ResultCallback<ArrayList<OrderListBean>>() {
                    @Override
                    public void getResult(ArrayList<OrderListBean> orderListBeen) {
                        setLoadingCase(0);
                        rvRefreshLayout.finishRefreshing();
                        if (orderListBeen != null && orderListBeen.size() > 0) {
                            loadPage++;
                            for (OrderListBean item : orderListBeen) {
                                mAdapter.addItem(item);
                            }
                            mAdapter.notifyDataSetChanged();
                            //如果返回数据条数小于10,则加载全部完毕，
                            if (orderListBeen.size() < 10 && mAdapter.getCount() > 0) {
                                setLoadingCase(2);
                            }
                        } else {
                            Li.i("列表获取异常");
                            //没有获取数据且非首页时，标记加载全部完毕
                            if (loadPage > 1) {
                                setLoadingCase(2);
                            }
                        }
                        //数据不为零时，隐藏无数据view
                        setIsNoData((mAdapter.getCount() == 0));
                    }
                });
    }

    /**
     * 监听器初始化
     */
    private void initListener() {
        // Emptying the adapter before fetching means the refreshed first page replaces the old
        // rows instead of being appended to them.
        rvRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                initParameter();
                getOrderList();
            }
        }, 1);

    }

    /**
     * 上拉下拉控件参数 初始化
     */
    @Override
    protected void initParameter() {
        // mAdapter is null only before init has built it, so this reset is safe to run first.
        super.initParameter();
        if (mAdapter != null) {
            mAdapter.removeAll();
        }
    }

    /**
     * 继承BaseListUpPushLoadActivity的上拉加载回调
     */
    @Override
    protected void onUpPushLoad() {
        // Fetches the page numbered loadPage, which has already been advanced past the last
        // non-empty page.
        getOrderList();
    }

    @Override
    public void onItemClick(int position) {

    }
}
