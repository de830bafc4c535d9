/*
 * Pages through the user's team partners with pull-to-refresh and load-on-scroll, and hands the
 * tapped partner's agent number to AssignDeviceActivity. Paging state (loadNow, loadPage,
 * pageSize) and the loading cases are inherited from BaseListUpPushLoadActivity. initParameter
 * resets that state and clears mList before a fresh first page. Each getTeamList call appends one
 * page.
 */
package com.tormemex.sharepower.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amos.modulecommon.adapter.ListViewBaseAdapter;
import com.blm.ken_util.info.ScreenInfoUtil;
import com.blm.ken_util.view.MyRefreshableView4;
import com.blm.ken_util.view.OnRefreshListener;
import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.bean.AgentListBean;
import com.tormemex.sharepower.teammanage.activity.AssignDeviceActivity;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the user's partners (team/myTeam) and opens AssignDeviceActivity to assign cabinets
 * to that partner directly. Closes once the assignment is done.
 */
public class SelectCompanyActivity extends BaseListUpPushLoadActivity {
    private static final int REQUEST_TO_ASSIGN = 1;
    private MyRefreshableView4 rvRefreshLayout;
    /**
     * Grows by one page per successful reply; only initParameter empties it.
     */
    private final ArrayList<AgentListBean> mList = new ArrayList<>();
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_company);
        setTranslucentNavigation();
        findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        setTitleTxt("选择代理");
        rvRefreshLayout = (MyRefreshableView4) findViewById(R.id.rv_refresh_layout);
        ListView lv = (ListView) findViewById(R.id.lv);
        mAdapter = new ListViewBaseAdapter<AgentListBean>(this, mList) {
            @Override
            public int getContentViewId() {
                return R.layout.item_select_company;
            }

            @Override
            public View getItemView(int position, View convertView, ViewHolder holder) {
                ((TextView) holder.getView(R.id.tv_name)).setText(dataList.get(position).getName());
                ((TextView) holder.getView(R.id.tv_phone)).setText(dataList.get(position).getPhone());
                return convertView;
            }
        };
        initUpPush(lv);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("jump_to_assign_type", "1");
                // "1" whatever the partner's level (the partners of team/myTeam are level "3");
                // AssignDeviceActivity keeps it and assigns by agentNo.
                bundle.putString("agentType", "1");
                bundle.putString("agentNo", mList.get(position).getAgentNo());
                toActivity(REQUEST_TO_ASSIGN, AssignDeviceActivity.class, bundle);
            }
        });
        rvRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets paging and clears the list before page one is loaded again.
                initParameter();
                getTeamList();
            }
        }, 1);
        initParameter();
        getTeamList();
    }

    private void getTeamList() {
        // Returns at once while loadNow is set, so overlapping triggers do not request a page
        // again.
        if (loadNow) {
            return;
        }
        // Case 1 is set before the request and case 0 when the reply comes. Case 2 is set once no
        // further page is expected.
        setLoadingCase(1);
        List<RequestParm> list = new ArrayList<>();
        list.add(new RequestParm("limit", pageSize + ""));
        list.add(new RequestParm("page", loadPage + ""));
        WebRequestUtil.getInstance(getApplicationContext()).getTeamInfo(list, new ResultCallback<ArrayList<AgentListBean>>() {
            @Override
            public void getResult(ArrayList<AgentListBean> result) {
                setLoadingCase(0);
                rvRefreshLayout.finishRefreshing();
                if (result != null) {
                    // loadPage advances only on a non-null reply, so a failed page is asked for
                    // again on the next load.
                    loadPage++;
                    mList.addAll(result);
                    mAdapter.notifyDataSetChanged();
                    // A short page ends paging: with pageSize 10, a reply of 4 rows sets case 2.
                    // An empty first page does not, because mList stays empty.
                    if (result.size() < pageSize && mList.size() > 0) {
                        setLoadingCase(2);
                    }
                } else if (loadPage > 1) {
                    setLoadingCase(2);
                }
                // Checked after every reply, failures included.
                setIsNoData(mList.isEmpty());
            }
        });
    }

    @Override
    protected void initParameter() {
        super.initParameter();
        mList.clear();
        // Guards a call made before the adapter has been created.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onUpPushLoad() {
        getTeamList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished assignment closes the picker; backing out of AssignDeviceActivity
        // returns to the list.
        if (requestCode == REQUEST_TO_ASSIGN && resultCode == RESULT_OK) {
            finish();
        }
    }
}
