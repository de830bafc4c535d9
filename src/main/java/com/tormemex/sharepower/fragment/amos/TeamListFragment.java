package com.tormemex.sharepower.fragment.amos;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amos.modulecommon.adapter.ListViewBaseAdapter;
import com.amos.modulecommon.baseclass.BaseFragment;
import com.amos.modulecommon.utils.IntentUtil;
import com.amos.modulecommon.utils.KeyboardUtil;
import com.amos.modulecommon.utils.OtherUtils;
import com.amos.modulecommon.utils.ToastUtil;
import com.amos.modulecommon.utils.inputfilter.EmojiInputFilter;
import com.amos.modulecommon.utils.picasso.PicassoUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.amos.TeamDetailActivity;
import com.tormemex.sharepower.bean.AgentListBean;
import com.tormemex.sharepower.util.amos.configs.ConfigServer;
import com.tormemex.sharepower.util.amos.configs.ConstantKey;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;
import com.tormemex.sharepower.util.amos.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 团队成员列表: paged, searchable; a row opens TeamDetailActivity with its agentNo.
 */
public class TeamListFragment extends BaseFragment {

    private EditText edit_search;
    private View img_clean;
    private SmartRefreshLayout refresh_view;
    private ListView lv_base;
    private LinearLayout view_tips;
    private TextView txt_tips;

    private TeamAdapter adapter;
    private ArrayList<AgentListBean> arrayList;
    private int page = 1;
    private boolean isSearch = false;
    private String type = "";
    private String memberType = "";

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_team_list;
    }

    @Override
    protected void findViews() {
        edit_search = findViewByIds(R.id.edit_search);
        img_clean = findViewByIds(R.id.img_clean);
        refresh_view = findViewByIds(R.id.refresh_view);
        lv_base = findViewByIds(R.id.lv_base);
        view_tips = findViewByIds(R.id.view_tips);
        txt_tips = findViewByIds(R.id.txt_tips);
        edit_search.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new EmojiInputFilter()});
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isSearch = savedInstanceState.getBoolean(ConstantKey.INTENT_KEY_BOOLEAN, false);
            type = savedInstanceState.getString(ConstantKey.INTENT_KEY_STRING, "");
            memberType = savedInstanceState.getString("memberType", "");
        }
        arrayList = new ArrayList<>();
        adapter = new TeamAdapter(activity, arrayList);
        lv_base.setAdapter(adapter);
        // In search mode nothing loads until the user searches.
        if (!isSearch) {
            showProgress();
            onRefresh();
        }
    }

    @Override
    protected void widgetListener() {
        refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                TeamListFragment.this.onLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                TeamListFragment.this.onRefresh();
            }
        });
        view_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OtherUtils.getInstance().isFastClick(view)) return;
                onRefresh();
            }
        });
        img_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OtherUtils.getInstance().isFastClick(view)) return;
                edit_search.setText("");
                showProgress();
                onRefresh();
            }
        });
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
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
                img_clean.setVisibility(TextUtils.isEmpty(editable.toString()) ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Page 1 replaces the rows, later pages append; a page shorter than pageSize ends load-more.
     */
    private void memberList(final int page, final int pageSize) {
        HashMap<String, Object> params = RequestUtil.getParamsBuild(ConfigServer.METHOD_TEAM_DATA_MEMBER_LIST)
                .setParam("type", type)
                .setParam("memberType", memberType)
                .setParam("page", page)
                .setParam("limit", pageSize)
                .setParam("searchKey", edit_search.getText().toString())
                .build();
        RequestUtil.getInstance().postJson(params, new HttpRequestCallBack(AgentListBean.class, true) {
            @Override
            public void onSuccess(Object data, String msg) {
                dismissProgress();
                ArrayList<AgentListBean> list = (ArrayList<AgentListBean>) data;
                if (page == 1) {
                    arrayList.clear();
                }
                arrayList.addAll(list);
                adapter.notifyDataSetChanged();
                requestFinish(list.size() < pageSize);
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
            public void onFail(String code, String msg) {
                dismissProgress();
                requestFinish(false);
                ToastUtil.showToast(activity, msg);
            }
        });
    }

    protected void requestFinish(boolean noMoreData) {
        if (noMoreData) {
            refresh_view.finishLoadMoreWithNoMoreData();
        } else {
            refresh_view.finishLoadMore();
        }
        refresh_view.finishRefresh();
    }

    public void onRefresh() {
        page = 1;
        memberList(page, 10);
    }

    public void onLoadMore() {
        page++;
        memberList(page, 10);
    }

    /**
     * Row: avatar, name and phone; a tap opens the member's detail.
     */
    private static class TeamAdapter extends ListViewBaseAdapter<AgentListBean> {

        TeamAdapter(Context context, ArrayList<AgentListBean> dataList) {
            super(context, dataList);
        }

        @Override
        public int getContentViewId() {
            return R.layout.item_merchant_list;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            TextView txtName = holder.getView(R.id.txt_shop_name);
            ImageView imgLeft = holder.getView(R.id.img_left);
            TextView txtPhone = holder.getView(R.id.txt_power_id);
            final AgentListBean bean = dataList.get(position);
            txtName.setText(bean.getName());
            txtPhone.setText(bean.getPhone());
            PicassoUtil.loadCircleImage(context, bean.getHeadImgUrl(), imgLeft);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OtherUtils.getInstance().isFastClick(v)) return;
                    Bundle b = new Bundle();
                    b.putString("agentNo", bean.getAgentNo());
                    IntentUtil.gotoActivity(context, TeamDetailActivity.class, b);
                }
            });
            return convertView;
        }
    }
}
