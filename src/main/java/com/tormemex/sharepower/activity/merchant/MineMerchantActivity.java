/*
 * Shows a paged merchant list from the cabinet/merchantList endpoint, with a search box,
 * pull-to-refresh and load-more. onRefresh and onLoadMore each choose a page and a page size and
 * pass them to deviceList. Its callback fills the shared arrayList, notifies the adapter, and
 * tells the refresh layout through requestFinish whether more pages remain. The page field is
 * shared by these methods and is moved forward or back around each request. In search mode the top
 * view is hidden and nothing loads until the user searches, clears the box, or the screen
 * restarts.
 */
package com.tormemex.sharepower.activity.merchant;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amos.modulecommon.baseclass.BaseActivity;
import com.amos.modulecommon.utils.IntentUtil;
import com.amos.modulecommon.utils.KeyboardUtil;
import com.amos.modulecommon.utils.NetWorkUtil;
import com.amos.modulecommon.utils.OtherUtils;
import com.amos.modulecommon.utils.ToastUtil;
import com.amos.modulecommon.utils.inputfilter.EmojiInputFilter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.adapter.MerchantListAdapter;
import com.tormemex.sharepower.bean.MerchantListBean;
import com.tormemex.sharepower.teammanage.activity.AddCompanyActivity;
import com.tormemex.sharepower.util.amos.configs.ConstantKey;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;
import com.tormemex.sharepower.util.amos.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的商户
 */
public class MineMerchantActivity extends BaseActivity {
    /**
     * Hidden in search mode and shown otherwise, as chosen once in init.
     */
    private View view_top;
    private ListView lv_base;
    private LinearLayout view_tips;
    private TextView txt_tips;
    private SmartRefreshLayout refresh_view;
    /**
     * Page number of the last page loaded, in pages of 10. onRefresh sets it to the pages its
     * page 1 covers, onLoadMore increments it before requesting, and a failed page takes it back.
     */
    private int page = 1; // 列表的页数
    /**
     * Backing list for the adapter. deviceList clears it for page 1 and appends later pages, and
     * onRefresh reads its size to choose the refresh page size.
     */
    private ArrayList<MerchantListBean> arrayList;
    private MerchantListAdapter adapter;
    private RadioGroup radio_group;
    private EditText edit_search;
    private View img_clean;
    private boolean isSearch = false; // 是否为搜索模式
    /**
     * Read only to call adapter.setCheck in init; the adapter decides what it changes.
     */
    private boolean isCheck = false; // 是否用于选择
    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine_merchant;
    }

    @Override
    protected void findViews() {
        getTitleView();
        view_top = findViewByIds(R.id.view_top);
        lv_base = (ListView) findViewByIds(R.id.lv_base);
        view_tips = (LinearLayout) findViewByIds(R.id.view_tips);
        txt_tips = (TextView) findViewByIds(R.id.txt_tips);
        refresh_view = (SmartRefreshLayout) findViewByIds(R.id.refresh_view);
        radio_group = (RadioGroup) findViewByIds(R.id.radio_group);
        img_clean = findViewByIds(R.id.img_clean);
        edit_search = (EditText) findViewByIds(R.id.edit_search);
        // Caps the search text at 20 characters and runs it through EmojiInputFilter. deviceList
        // sends this text as searchKey.
        edit_search.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new EmojiInputFilter()});
    }

    @Override
    protected void init(Bundle bundle) {
        // Both flags come from the launch extras. Without extras they keep their false defaults.
        if (bundle != null) {
            isSearch = bundle.getBoolean(ConstantKey.INTENT_KEY_BOOLEAN, false);
            isCheck = bundle.getBoolean("isCheck", false);
        }
        if (isSearch) {
            view_top.setVisibility(View.GONE);
        } else {
            view_top.setVisibility(View.VISIBLE);
        }
        arrayList = new ArrayList<>();
        // The adapter gets this same list instance, so rows added to or cleared from arrayList
        // appear after notifyDataSetChanged.
        adapter = new MerchantListAdapter(activity, arrayList);
        adapter.setCheck(isCheck);
        lv_base.setAdapter(adapter);
        // In search mode the list starts empty and the first request waits for a search action or
        // a clear.
        if (!isSearch) {
            showProgress();
            onRefresh(); // 下拉刷新
        }
    }

    @Override
    protected void widgetListener() {
        getTitleView().setRightBtnTxt("+添加商户", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A tap that isFastClick flags is ignored.
                if (OtherUtils.getInstance().isFastClick(view)) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The user type is passed to AddCompanyActivity as the string "2", not as a
                // number.
                bundle.putString("user_type","2");
                IntentUtil.gotoActivity(activity, AddCompanyActivity.class,bundle);
            }
        });

        img_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                // Clearing the box before refreshing makes the request go out with an empty
                // searchKey.
                edit_search.setText("");
                showProgress();
                onRefresh();
            }
        });

        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a request, and returning true consumes
                // it. Any other action returns false and is left to the default handling.
                if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideKeyBord(edit_search);
                    showProgress();
                    onRefresh();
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
                // The clear button is visible only while the box holds text.
                if (TextUtils.isEmpty(s.toString())) {
                    img_clean.setVisibility(View.GONE);
                } else {
                    img_clean.setVisibility(View.VISIBLE);
                }
            }
        });

        refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The call is qualified with MineMerchantActivity.this because inside this
                // listener a bare onLoadMore or onRefresh would call the listener's own method and
                // recurse.
                MineMerchantActivity.this.onLoadMore(); // 加载更多
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                MineMerchantActivity.this.onRefresh(); // 下拉刷新
            }
        });

        view_tips.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (OtherUtils.getInstance().isFastClick(view)) {
                    return;
                }
                // Tapping the tip view after an empty result or a network error retries with a
                // refresh. No progress dialog is shown for this path.
                onRefresh();
            }
        });
    }

    /**
     * 获取商户列表
     */
    public void deviceList(final int page, final int pageSize) {
        // With no network, no request is sent. The list is replaced by the tip view, and load-more
        // is left open so a later attempt can still run.
        if (!NetWorkUtil.isNetworkAvailable()) {
            view_tips.setVisibility(View.VISIBLE);
            refresh_view.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_nonetwork);
            txt_tips.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            txt_tips.setText("网络异常，请检查网络设置");
            dismissProgress();
            requestFinish(false);
            return;
        }
        // searchKey is read from the box when the request is built, so a load-more page uses
        // whatever text is in the box at that moment.
        final HashMap<String, Object> params = RequestUtil.getParamsBuild("cabinet/merchantList")
                .setParam("page", page)
                .setParam("limit", pageSize)
                .setParam("searchKey",edit_search.getText().toString())
                .build();

        // The callback is built with MerchantListBean.class, and onSuccess casts data to a list of
        // those beans.
        RequestUtil.getInstance().postJson(params, new HttpRequestCallBack(MerchantListBean.class, true, "") {
            @Override
            public void onSuccess(Object data, String msg) {
                dismissProgress();
                ArrayList<MerchantListBean> lists = (ArrayList<MerchantListBean>) data;
                // page here is the parameter, not the field. A refresh always asks for page 1,
                // which replaces the list, while any later page appends.
                if (page == 1) {
                    arrayList.clear();
                }
                if (lists.size() > 0) {
                    arrayList.addAll(lists);
                }
                adapter.notifyDataSetChanged();

                // A short page marks the end. With pageSize 10, a reply of 7 rows calls
                // requestFinish(true) and load-more stops. A reply of exactly 10 keeps load-more
                // open, so the next page may come back empty and close it then.
                if (lists.size() < pageSize) {
                    requestFinish(true);
                } else {
                    requestFinish(false);
                }

                // The empty tip appears only when page 1 comes back empty. An empty later page
                // leaves the rows already loaded on screen.
                if (page == 1 && lists.size() <= 0) {
                    view_tips.setVisibility(View.VISIBLE);
                    refresh_view.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.bg_kongbai);
                    txt_tips.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    txt_tips.setText("您没有相关的内容");
                } else {
                    view_tips.setVisibility(View.GONE);
                    refresh_view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                ToastUtil.showToast(activity, msg);
                // On failure, load-more stays enabled so the user can try again, and a failed later
                // page is asked again.
                if (page > 1) {
                    MineMerchantActivity.this.page = page - 1;
                }
                requestFinish(false);
            }
        });
    }

    /**
     * 刷新完成
     */
    protected void requestFinish(boolean isAll) {
        // Returns early if refresh_view is null.
        if (refresh_view == null) {
            return;
        }
        // With isAll true, finishLoadMoreWithNoMoreData stops the layout from offering load-more.
        // With false, the load ends and more can still be loaded. The refresh indicator is
        // finished in both cases.
        if (isAll) {
            refresh_view.finishLoadMoreWithNoMoreData();
        } else {
            refresh_view.finishLoadMore();
        }
        refresh_view.finishRefresh();
    }

    /**
     * 刷新
     */
    public void onRefresh() {
        // Refresh asks for at least as many rows as are loaded, in whole pages of 10. For example,
        // with 25 rows shown, page 1 is requested with limit 30, and the next load-more asks page 4.
        int pageSize = 10;
        // With 10 rows or fewer, including the empty first load, the default size of 10 is kept.
        if (arrayList != null && arrayList.size() > pageSize) {
            // Rounds the row count up to a multiple of 10: 20 rows give 20, and 21 rows give 30.
            pageSize = (arrayList.size() + 9) / 10 * 10;
        }
        page = pageSize / 10;
        deviceList(1, pageSize);
    }

    /**
     * 加载更多
     */
    public void onLoadMore() {
        page++;
        // Load-more always uses pages of 10, which matches the page count onRefresh leaves in the
        // field.
        deviceList(page, 10);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the screen comes back from adding or editing a merchant, as MineAgentActivity does.
        onRefresh();
    }
}
