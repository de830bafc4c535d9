/*
 * Lists team members page by page with a search box, filtered by the type and memberType passed in
 * the arguments. init reads both values, attaches a TeamAdapter over the inherited arrayList and
 * starts the first load. pageParams builds each page's request from those two values plus the
 * search text at that moment. Typed text therefore takes effect only when a refresh runs: after a
 * keyboard search or after the clear button.
 */
package com.tormemex.sharepower.fragment.amos;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amos.modulecommon.adapter.ListViewBaseAdapter;
import com.amos.modulecommon.utils.IntentUtil;
import com.amos.modulecommon.utils.KeyboardUtil;
import com.amos.modulecommon.utils.OtherUtils;
import com.amos.modulecommon.utils.inputfilter.EmojiInputFilter;
import com.amos.modulecommon.utils.picasso.PicassoUtil;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.amos.TeamDetailActivity;
import com.tormemex.sharepower.bean.AgentListBean;
import com.tormemex.sharepower.util.amos.configs.ConfigServer;
import com.tormemex.sharepower.util.amos.configs.ConstantKey;
import com.tormemex.sharepower.util.amos.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 团队成员列表: paged, searchable; a row opens TeamDetailActivity with its agentNo.
 */
public class TeamListFragment extends BasePageListFragment<AgentListBean> {

    /**
     * Read on every page request, so its text at load time is the search key sent.
     */
    private EditText edit_search;
    private View img_clean;

    /**
     * Empty by default and sent as-is when the Bundle lacks the key.
     */
    private String type = "";
    private String memberType = "";

    public TeamListFragment() {
        super(AgentListBean.class);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_team_list;
    }

    @Override
    protected void findViews() {
        // The base class's findViews, and its widgetListener below, run before this screen's own
        // views and handlers are added. Leaving out either super call would skip what the base
        // class sets up.
        super.findViews();
        edit_search = findViewByIds(R.id.edit_search);
        img_clean = findViewByIds(R.id.img_clean);
        edit_search.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new EmojiInputFilter()});
    }

    @Override
    protected void init(Bundle bundle) {
        // type comes under the shared INTENT_KEY_STRING key, while memberType uses a literal key.
        if (bundle != null) {
            type = bundle.getString(ConstantKey.INTENT_KEY_STRING, "");
            memberType = bundle.getString("memberType", "");
        }
        // The inherited list and adapter are set on lv_base before onRefresh, so the first page
        // has a list to fill.
        arrayList = new ArrayList<>();
        adapter = new TeamAdapter(activity, arrayList);
        lv_base.setAdapter(adapter);
        showProgress();
        onRefresh();
    }

    @Override
    protected void widgetListener() {
        super.widgetListener();
        img_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OtherUtils.getInstance().isFastClick(view)) return;
                // The empty text makes the next request send searchKey "", and the watcher below
                // hides img_clean.
                edit_search.setText("");
                showProgress();
                onRefresh();
            }
        });
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the search action is consumed; any other action returns false so the
                // default handling still runs.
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

    @Override
    HashMap<String, Object> pageParams(int page, int pageSize) {
        // Example: page 2 with pageSize 10 and "abc" typed sends page 2, limit 10 and searchKey
        // "abc", alongside type and memberType.
        return RequestUtil.getParamsBuild(ConfigServer.METHOD_TEAM_DATA_MEMBER_LIST)
                .setParam("type", type)
                .setParam("memberType", memberType)
                .setParam("page", page)
                .setParam("limit", pageSize)
                .setParam("searchKey", edit_search.getText().toString())
                .build();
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
            // Reuses the merchant row layout: txt_shop_name shows the member's name and
            // txt_power_id the phone.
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
            // A new listener is set on every bind, so a recycled row opens the member now at this
            // position rather than the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OtherUtils.getInstance().isFastClick(v)) return;
                    Bundle bundle = new Bundle();
                    // The detail screen receives only agentNo, under the "agentNo" key.
                    bundle.putString("agentNo", bean.getAgentNo());
                    IntentUtil.gotoActivity(context, TeamDetailActivity.class, bundle);
                }
            });
            return convertView;
        }
    }
}
