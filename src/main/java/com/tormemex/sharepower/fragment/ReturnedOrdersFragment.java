/*
 * Shows a paged list of returned orders, asked for with status "2" and isCumulativeOrder "1", and
 * filtered by a month or date range plus a search key. The text of tvTime is the shared state: the
 * date dialog's listeners write it, and getData parses it back into request parameters.
 * Pull-to-refresh, a search action, clearing the search box and fresh() all empty the adapter
 * through initParameter and then call getData(true). The up-push load calls getData(false) to
 * append the next page. Each response adds its rows to the adapter, shows the order count and
 * amount in tvIncome, and posts the whole result on EventBus.
 */
package com.tormemex.sharepower.fragment;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amos.modulecommon.utils.KeyboardUtil;
import com.amos.modulecommon.utils.OtherUtils;
import com.amos.modulecommon.utils.inputfilter.EmojiInputFilter;
import com.blm.ken_util.bean.EventMessage;
import com.blm.ken_util.info.Li;
import com.blm.ken_util.view.MyRefreshableView4;
import com.blm.ken_util.view.OnRefreshListener;
import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.adapter.OrderListAdapter;
import com.tormemex.sharepower.bean.OrderBean;
import com.tormemex.sharepower.bean.OrderListBean;
import com.tormemex.sharepower.listener.OnItemClickListener;
import com.tormemex.sharepower.view.SelectOrderDateDialog;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * File description：已归还订单
 */
public class ReturnedOrdersFragment extends BaseListUpPushLoadFragment implements OnItemClickListener {
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.lv_car_market_home_fragment)
    ListView lvCarMarketHomeFragment;
    /**
     * Backing list handed to the adapter in init; rows are added and removed through mAdapter
     * rather than through this list.
     */
    private ArrayList<OrderListBean> mList;
    private OrderListAdapter mAdapter;
    Unbinder unbinder;
    @BindView(R.id.rv_refresh_layout)
    MyRefreshableView4 rvRefreshLayout;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    /**
     * True only between binding in onCreateView and onDestroyView, so late network callbacks can
     * tell whether the bound views still exist.
     */
    private boolean isBindView;
    private EditText  edit_search;
    private View img_clean;
    private SelectOrderDateDialog timeDialog;
    private SelectOrderDateDialog.OnYearMonthSelectListener onYearMonthSelectListener;
    private SelectOrderDateDialog.onYearDateSelectListener onYearDateSelectListener;
    /**
     * Mirrors the dialog's toggle: false means month mode and true means date mode. It decides how
     * showYearMonthDateDialog reads tvTime.
     */
    private boolean isChecked;
    /**
     * Read from the "isShow" argument. It picks orderType "0" or "1" in the request and the tag of
     * the posted event.
     */
    boolean isShowRight=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_returned_orders, container, false);
        unbinder = ButterKnife.bind(this, view);
        isBindView = true;
        initView(view);
        return view;
    }

    private void initView(View view) {
       Bundle bundle=getArguments();
        if (bundle!=null){
            isShowRight=bundle.getBoolean("isShow",false);
        }
        img_clean= view.findViewById(R.id.img_clean);
        edit_search = view.findViewById(R.id.edit_search);
        // Caps the search key at 20 characters and runs EmojiInputFilter on input before it
        // becomes searchKey.
        edit_search.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20),new EmojiInputFilter()});
        init(view);
        initListener();
    }

    private void initListener() {
        rvRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                initParameter();
                getData(true);
            }
        }, 1);
        // Month picks are written unpadded, so 2023 and 5 give "2023年5月" (7 chars), which getData
        // turns into "2023-05"; 11 gives "2023年11月" (8 chars), turned into "2023-11". The day
        // argument is unused.
        onYearMonthSelectListener = new SelectOrderDateDialog.OnYearMonthSelectListener() {
            @Override
            public void selectesYearMonth(int year, int month,int day) {
                if (month<10) {
                    tvTime.setText(year + "年"+month+"月");
                }else {
                    tvTime.setText(year + "年"+month+"月");
                }
                getData(true);
            }

            @Override
            public void selectesYearMonthDate(String start, String end) {
                if (TextUtils.isEmpty(end)){
                    tvTime.setText(start);
                }else {
                    tvTime.setText(start+"至"+end);
                }
                getData(true);
            }
        };
        onYearDateSelectListener = new SelectOrderDateDialog.onYearDateSelectListener() {
            @Override
            public void select(boolean checked) {
                isChecked=checked;
            }
        };
        img_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when isFastClick reports a rapid repeat, so one tap does not start
                // two reloads.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                KeyboardUtil.hideKeyBord(edit_search);
                edit_search.setText("");
                initParameter();
                getData(true);
            }
        });
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        KeyboardUtil.hideKeyBord(edit_search);
                        initParameter();
                        getData(true);
                        return true;
                    default:
                        break;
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
                // The clear icon is visible only while the box holds text.
                if (TextUtils.isEmpty(s.toString())) {
                    img_clean.setVisibility(View.GONE);
                } else {
                    img_clean.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    protected void initParameter() {
        super.initParameter();
        // mAdapter is null until init creates it, so the base class's reset can run without it.
        if (mAdapter!=null){
            mAdapter.removeAll();
        }
    }

    private void init(View view) {
        mList = new ArrayList<>();
        mAdapter = new OrderListAdapter(getActivity(), mList);
        lvCarMarketHomeFragment.setAdapter(mAdapter);
        initUpPush(view, lvCarMarketHomeFragment);
        // Starts from the current month. For example, "2024年03月" drops its last character and
        // becomes "2024-03" for yearMonth.
        getCurrentMonth();
        String date = tvTime.getText().toString();
        String month="";
        if (!TextUtils.isEmpty(date))
        {
            month=date.substring(0,date.length()-1).replace("年", "-");;
            Li.i("年月"+month);
        }
        initParameter();
            // The first page is always requested in month mode, with timeType "1" and no range.
            getOrderList("","","1", month);
    }

    private void getCurrentMonth() {
        // MM pads the month, so this text is 8 characters long for a four-digit year. getData and
        // the dialog preset both depend on that length.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        String time = sdf.format(new Date(System.currentTimeMillis()));//当前月份
        tvTime.setText(time);
    }

    /**
     * @param month   年月
     */
    private void getOrderList(String startTime, String endTime, String timeType, String month) {
        // Skips the request while loadNow is set, so a refresh during a load sends nothing.
        if (loadNow) {
            return;
        }
        setLoadingCase(1);
        List<RequestParm> list = new ArrayList<>();
        // A range is sent only when both ends are present. getData passes timeType "1" with
        // yearMonth and "0" with a range.
        if (!TextUtils.isEmpty(startTime)&&!TextUtils.isEmpty(endTime)){
            list.add(new RequestParm("startTime", startTime));
            list.add(new RequestParm("endTime", endTime));
        }
        if (!TextUtils.isEmpty(timeType)){
            list.add(new RequestParm("timeType", timeType));
        }
        if (!TextUtils.isEmpty(month))
            list.add(new RequestParm("yearMonth", month));
        // status, isCumulativeOrder, limit, page and searchKey are sent on every request;
        // searchKey is sent even when empty.
        list.add(new RequestParm("status", "2"));
        list.add(new RequestParm("isCumulativeOrder", "1"));
        list.add(new RequestParm("limit",pageSize + ""));
        list.add(new RequestParm("page", loadPage+""));
        list.add(new RequestParm("searchKey", getSearch()));
        if (isShowRight){
            list.add(new RequestParm("orderType", "0"));
        }else {
            list.add(new RequestParm("orderType", "1"));
        }
        WebRequestUtil.getInstance(getApplicationContext()).getOrderList(list, new ResultCallback<OrderBean>() {
            @Override
            public void getResult(OrderBean bean) {
                // After onDestroyView, unbind has nulled the bound views, so the result is dropped
                // before any of them is touched.
                if (!isBindView) {
                    return;
                }
                setLoadingCase(0);
                rvRefreshLayout.finishRefreshing();
                // The whole result is broadcast with tag "orders" ("orders_line" on a line page)
                // whenever it is non-null, even if its list is null.
                if (bean != null) {
                    EventMessage e = new EventMessage();
                    e.setT(bean);
                    e.setTag(isShowRight ? "orders" : "orders_line");
                    EventBus.getDefault().post(e);
                }
                // Only a non-null list advances loadPage, so a failed page is asked for again on
                // the next load.
                if (bean != null && bean.getOrderList() != null ) {
                    tvIncome.setText("订单："+bean.getOrderNum()+"   |   金额：¥" +bean.getAmount());
                loadPage++;
                    for (OrderListBean o : bean.getOrderList()) {
                        mAdapter.addItem(o);
                    }
                    mAdapter.notifyDataSetChanged();
                    // A page with fewer than 10 rows, while the adapter holds at least one, is
                    // treated as the last and sets loading case 2.
                    if (bean.getOrderList().size() < 10 && mAdapter.getCount() >0) {
                        setLoadingCase(2);
                    }
                }else {
                    Li.i("列表获取异常");
                    // A null list on a later page also sets case 2. On the first page it only
                    // falls through to the empty-state check.
                    if (loadPage > 1) {
                        setLoadingCase(2);
                    }
                }
                // The empty view depends on the adapter's total count, not on this page's rows.
                setIsNoData(mAdapter.getCount() == 0);

            }
        });
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views first, then the flag that in-flight callbacks check.
        unbinder.unbind();
        isBindView = false;
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    protected void onUpPushLoad() {
        // Without a reset, getOrderList sends the current loadPage, so the results are appended
        // after the rows already loaded.
        getData(false);

    }

    /**
     * Rebuilds request filters from tvTime. Up to 8 characters is a month: "yyyy年M月" becomes
     * "yyyy-0M", and "yyyy年MM月" becomes "yyyy-MM". Longer text is split on "至", or is a single day
     * used as both ends, and each end has its last character dropped and 年/月 turned into "-".
     * Only a two-part range is requested. Pass true to reset paging first, or false to append the
     * next page.
     */
    private void getData(boolean isRefresh) {
        String date= tvTime.getText().toString();
        if (TextUtils.isEmpty(date)) {
            return;
        }
        if (date.length()<=8){
            String month="";
            if (date.length()==7)
                month=date.substring(0,date.length()-1).replace("年", "-0");
            else    month=date.substring(0,date.length()-1).replace("年", "-");
           if (isRefresh){   initParameter();}
            getOrderList("","","1", month);
        }else  {
            String[] dates = date.contains("至") ? date.split("至") : new String[]{date, date};
            // For example, "2024年3月5日至2024年3月9日" splits into two ends, each losing its last
            // character: "2024年3月5" becomes "2024-3-5". The ends are not zero-padded.
            if (dates!=null&&dates.length==2){
                String start = dates[0].substring(0,dates[0].length()-1).replace("年", "-").replace("月","-");
                String end = dates[1].substring(0,dates[1].length()-1).replace("年", "-").replace("月","-");
              if (isRefresh)  { initParameter();}
                getOrderList(start,end,"0","");
            }
        }
    }


    @OnClick(R.id.iv_filter)
    public void onViewClicked() {
        showYearMonthDateDialog();
    }


    private void showYearMonthDateDialog() {
        // Presets the dialog from tvTime. Characters 0-4 are the year. Characters from 5 are the
        // month: two digits when the text is 8 long in month mode or at least 11 long (a day or a
        // range of days) in date mode, otherwise one digit.
        String date=tvTime.getText().toString();
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(date)) {
           // The dialog is built once, covering years 1900 to the current year, and is reused. Its
           // listeners are attached only at creation.
           if (timeDialog==null){
               timeDialog = new SelectOrderDateDialog(getActivity(), 1900, calendar.get(Calendar.YEAR));
               timeDialog.setOnYearMonthSelectListener(onYearMonthSelectListener);
               timeDialog.setOnYearDateSelectListener(onYearDateSelectListener);
           }
            if (!isChecked) {
                if (date.length()==8){
                    // For example, "2024年03月" gives year 2024 and month 3 from characters 5–6;
                    // "2024年3月" takes only character 5.
                    timeDialog.setYearMonth(Integer.valueOf(date.substring(0, 4)), Integer.valueOf(date.substring(5, 7))) ;
                }else
                timeDialog.setYearMonth(Integer.valueOf(date.substring(0, 4)), Integer.valueOf(date.substring(5, 6))) ;
            } else {
                if (date.length()>=11){
                    timeDialog.setYearMonth(Integer.valueOf(date.substring(0, 4)), Integer.valueOf(date.substring(5, 7))) ;
                }else
                    timeDialog.setYearMonth(Integer.valueOf(date.substring(0, 4)), Integer.valueOf(date.substring(5, 6))) ;
            }
            // Passes month mode as the hideDate flag, so the dialog opens in the mode last chosen.
            timeDialog.hideDate(!isChecked);
            timeDialog.show();
        } else {
            if (timeDialog==null){
                timeDialog = new SelectOrderDateDialog(getActivity(), 1900, calendar.get(Calendar.YEAR));
                timeDialog.setOnYearMonthSelectListener(onYearMonthSelectListener);
                timeDialog.setOnYearDateSelectListener(onYearDateSelectListener);
            }
            // With no text, the dialog is preset to today's month; Calendar.MONTH counts from
            // zero, hence the plus one.
            timeDialog.setYearMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            timeDialog.hideDate(!isChecked);
            timeDialog.show();
        }
    }
    /**
     * Public reload from the first page. getData(true) runs initParameter again before requesting.
     */
    public void fresh(){
        initParameter();
        getData(true);
    }
    /**
     * Raw box text, sent untrimmed as searchKey.
     */
    private String getSearch() {
        return edit_search.getText().toString();
    }
}
