/*
 * Shows a paged, searchable list of agents loaded from the team/myTeam endpoint into an
 * AgentListAdapter backed by arrayList. onRefresh and onLoadMore both go through deviceList, which
 * sends page, limit and the current search text. Page 1 replaces the list, and later pages append
 * to it. The page field holds the last page asked for: onRefresh resets it, onLoadMore advances
 * it, and a failed later page steps it back. requestFinish settles the refresh layout after every
 * request, including when there is no network. In search mode, set by a flag in the bundle passed
 * to init, the top area is hidden and nothing loads until the user searches.
 */
package com.tormemex.sharepower.activity.agent;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.tormemex.sharepower.adapter.AgentListAdapter;
import com.tormemex.sharepower.bean.AgentListBean;
import com.tormemex.sharepower.teammanage.activity.AddCompanyActivity;
import com.tormemex.sharepower.util.amos.configs.ConstantKey;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;
import com.tormemex.sharepower.util.amos.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MineAgentActivity extends BaseActivity {

    private EditText edit_search;
    private View img_clean;
    private RadioGroup radio_group;
    private View view_top;
    private SmartRefreshLayout refresh_view;
    private ListView lv_base;
    private LinearLayout view_tips;
    private TextView txt_tips;

    private AgentListAdapter adapter;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<AgentListBean> arrayList;

    /**
     * Last page number requested. Page 1 means only the first ten items, or, after a larger
     * refresh, as many pages as that refresh covered.
     */
    private int page = 1;
    /**
     * When true, the top view is hidden and the first load waits for a search action.
     */
    private boolean isSearch = false;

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
        // Search text is limited to 20 characters, and the emoji filter is applied to what is
        // typed.
        edit_search.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new EmojiInputFilter()});
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine_agent;
    }

    @Override
    protected void init(Bundle bundle) {
        // Without a bundle the screen starts in normal mode and loads at once.
        if (bundle != null) {
            isSearch = bundle.getBoolean(ConstantKey.INTENT_KEY_BOOLEAN, false);
        }

        if (isSearch) {
            view_top.setVisibility(View.GONE);
        } else {
            view_top.setVisibility(View.VISIBLE);
        }

        arrayList = new ArrayList<>();
        adapter = new AgentListAdapter(activity, arrayList);
        lv_base.setAdapter(adapter);

        if (!isSearch) {
            showProgress();
            onRefresh();
        }
    }

    @Override
    protected void widgetListener() {
        getTitleView().setRightBtnTxt("+添加代理", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OtherUtils.getInstance().isFastClick(view)) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("user_type", "1");//1，代理  2，商户
                IntentUtil.gotoActivity(activity, AddCompanyActivity.class, bundle);

            }
        });

        // Clearing the text and refreshing reloads the list with an empty searchKey.
        img_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OtherUtils.getInstance().isFastClick(view)) {
                    return;
                }
                edit_search.setText("");
                showProgress();
                onRefresh();
            }
        });

        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the search action reloads from page 1. Other actions return false so the
                // editor handles them normally.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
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
            public void afterTextChanged(Editable editable) {
                // The clear icon is shown exactly while the search field holds text.
                if (TextUtils.isEmpty(editable.toString())) {
                    img_clean.setVisibility(View.GONE);
                } else {
                    img_clean.setVisibility(View.VISIBLE);
                }
            }
        });

        refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                MineAgentActivity.this.onLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                MineAgentActivity.this.onRefresh();
            }
        });

        // Tapping the empty or no-network message retries a refresh, without the progress
        // indicator.
        view_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OtherUtils.getInstance().isFastClick(view)) {
                    return;
                }
                onRefresh();
            }
        });
    }

    public void deviceList(final int page, final int pageSize) {
        // Without a network nothing is requested. The message view replaces the list, and both the
        // progress indicator and the refresh layout's spinners are stopped.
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
        HashMap<String, Object> param = RequestUtil.getParamsBuild("team/myTeam")
                .setParam("page", page)
                .setParam("limit", pageSize)
                .setParam("searchKey", edit_search.getText().toString())
                .build();
        RequestUtil.getInstance().postJson(param, new HttpRequestCallBack(AgentListBean.class, true, "") {
            @Override
            public void onSuccess(Object result, String message) {
                dismissProgress();
                ArrayList<AgentListBean> list = (ArrayList<AgentListBean>) result;
                // This page is the argument sent with the request, not the field, so a refresh
                // that set the field to 4 still clears the list here.
                if (page == 1) {
                    MineAgentActivity.this.arrayList.clear();
                }
                if (list.size() > 0) {
                    MineAgentActivity.this.arrayList.addAll(list);
                }

                adapter.notifyDataSetChanged();

                // A short page means the server has no more. For example, a refresh with limit 40
                // that returns 35 items turns load-more off; returning 40 keeps it on.
                if (list.size() < pageSize) {
                    requestFinish(true);
                } else {
                    requestFinish(false);
                }

                // The empty message appears only when the first page comes back empty. An empty
                // later page leaves the list visible.
                if (page == 1 && list.size() <= 0) {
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
            public void onFail(String code, String message) {
                dismissProgress();
                ToastUtil.showToast(activity, message);
                // A failed later page is asked again by the next load-more.
                if (page > 1) {
                    MineAgentActivity.this.page = page - 1;
                }
                requestFinish(false);
            }
        });
    }

    /**
     * 刷新控件状态
     */
    protected void requestFinish(boolean isFinish) {
        // Guards calls made before findViews has set the layout.
        if (refresh_view == null) {
            return;
        }
        //是否已没有下一页
        if (isFinish) {
            refresh_view.finishLoadMoreWithNoMoreData();
        } else {
            refresh_view.finishLoadMore();
        }
        // Both the pull-to-refresh and load-more spinners end on every outcome.
        refresh_view.finishRefresh();
    }

    /**
     * 刷新
     */
    public void onRefresh() {
        int pageSize = 10;
        // Refresh reloads everything already shown in a single page, rounded up to whole pages of
        // 10, so the list keeps its length. For example, with 35 items loaded it requests page 1
        // with a limit of 40, and the next load-more asks page 5.
        if (arrayList != null && arrayList.size() > 10) {
            pageSize = (arrayList.size() + 9) / 10 * 10;
        }
        // With up to 10 items loaded, this stays page 1 and limit 10.
        page = pageSize / 10;
        deviceList(1, pageSize);
    }

    /**
     * 加载更多
     */
    public void onLoadMore() {
        // The counter moves forward before the request, and onFail in deviceList moves it back if
        // that page fails.
        page++;
        deviceList(page, 10);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the activity returns after being stopped, keeping the current search
        // text and the length already loaded.
        onRefresh();
    }

}
