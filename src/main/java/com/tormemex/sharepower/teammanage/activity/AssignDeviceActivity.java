/*
 * Shows a paged, pull-to-refresh list of devices that can be assigned, and lets the user tick them
 * one by one or all at once. On confirmation, mode "0" from the intent returns the ticked items to
 * the caller, and any other mode assigns them to the agent number on the server. Paging state
 * (loadPage, pageSize, loadNow) comes from BaseListUpPushLoadActivity. initParameter resets that
 * state and empties the adapter, and getAssignDeviceList appends the next page. The count in
 * tvHint is updated by the select-all box and by the adapter's onCheck callbacks.
 */
package com.tormemex.sharepower.teammanage.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blm.ken_util.info.Li;
import com.blm.ken_util.info.ScreenInfoUtil;
import com.blm.ken_util.view.MyRefreshableView4;
import com.blm.ken_util.view.OnRefreshListener;
import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.BaseListUpPushLoadActivity;
import com.tormemex.sharepower.teammanage.adapter.AssignDeviceAdapter;
import com.tormemex.sharepower.teammanage.bean.AssignDeviceBean;
import com.tormemex.sharepower.teammanage.listener.OnItemCheckListener;
import com.tormemex.sharepower.view.amos.TipsDialogUtil;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：分配设备列表
 */

public class AssignDeviceActivity extends BaseListUpPushLoadActivity implements OnItemCheckListener{

    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.rv_refresh_layout)
    MyRefreshableView4 rvRefreshLayout;
    @BindView(R.id.cb_select_all)
    CheckBox cbSelectAll;

    private AssignDeviceAdapter mAdapter;
    private List<AssignDeviceBean> mList;

    private String mType; //操作类型（"0" 返回选中设备，"1" 直接分配给代理）
    private String mCompanyType ;//代理等级
    private String mCompanyNo;//代理编号


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_device);
        ButterKnife.bind(this);
        init();
        initListener();
        getIntentData();
    }

    private void getIntentData(){
        Intent intent = getIntent();
        if (intent != null){
            mType = intent.getStringExtra("jump_to_assign_type");
            // The agent type and number are read only in mode "1"; in other modes mCompanyNo stays
            // null.
            if ("1".equals(mType)){
                mCompanyType = intent.getStringExtra("agentType");
                mCompanyNo = intent.getStringExtra("agentNo");
            }
        }
    }

    private void init(){
        setTranslucentNavigation();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        }
        else{
            findViewById(R.id.view_top_space).getLayoutParams().height = 0;
        }
        setTitleTxt("分配设备");
        mList = new ArrayList<>();
        // The activity is passed as the OnItemCheckListener, so each change to a tick calls
        // onCheck to refresh the count.
        mAdapter = new AssignDeviceAdapter(mList, this, this);
        initUpPush(lv);
        lv.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Paging is reset before the first page is requested.
        initParameter();
        getAssignDeviceList();
    }

    private void initListener(){
        cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAdapter.selectAll(isChecked);
                // The count shows every loaded item when checked and 0 when cleared; with 23
                // loaded items, checking gives "已选中23台".
                tvHint.setText("已选中" + (isChecked ? mAdapter.getCount() : 0) + "台");
            }
        });

        rvRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing select-all first unticks every item and resets the hint, before the
                // list is emptied and page one is reloaded.
                if(cbSelectAll.isChecked()){
                    cbSelectAll.setChecked(false);
                }
                initParameter();
                getAssignDeviceList();
            }
        }, 1);
    }



    /**
     * 获取可分配设备列表
     */
    private void getAssignDeviceList(){
        // No new request starts while loadNow is set.
        if(loadNow){
            return;
        }
        setLoadingCase(1);
        List<RequestParm> list = new ArrayList<>();
        list.add(new RequestParm("limit", ""+pageSize));
        list.add(new RequestParm("page", "" + loadPage));
        WebRequestUtil.getInstance(getApplicationContext()).getAssignDeviceList(list, new ResultCallback<ArrayList<AssignDeviceBean>>() {
            @Override
            public void getResult(ArrayList<AssignDeviceBean> result) {
                setLoadingCase(0);
                rvRefreshLayout.finishRefreshing();
                if(result != null){
                    // The page advances only on a non-null result, so after a failed request the
                    // same page is asked for next time.
                    loadPage ++;
                    for(AssignDeviceBean bean : result){
                        mAdapter.addItem(bean);
                    }
                    mAdapter.notifyDataSetChanged();
                    // A page shorter than 10 items ends paging with loading case 2 when the list
                    // holds items; for example, 7 items on page 3 triggers it.
                    if(result.size() < 10 && mAdapter.getCount() > 0) {
                        setLoadingCase(2);
                    }
                }else {
                    Li.i("列表获取异常");
                    // A failed request past the first page also ends paging; on page one it does
                    // not.
                    if(loadPage > 1) {
                        setLoadingCase(2);
                    }
                }
                // The no-data view follows the adapter count after every response, whether or not
                // it succeeded.
                setIsNoData(mAdapter.getCount() == 0);
            }
        });
    }

    /**
     * 分配设备
     */
    private void assignCompanyDevice(){
        showProgressDialog();
        List<RequestParm> list = new ArrayList<>();
        list.add(new RequestParm("agentNo", mCompanyNo));

        if(mAdapter.getSelectedList() != null && mAdapter.getSelectedList().size() > 0){
            List<String> deviceList = new ArrayList<>();
            for(AssignDeviceBean bean : mAdapter.getSelectedList()){
                // Only beans still marked checked contribute a cabinet number; if none do,
                // cabinetNoList is left out of the request.
                if(bean.isCheck()){
                    deviceList.add(bean.getCabinetNo());
                }
            }
            if (deviceList.size() > 0) {
                list.add(new RequestParm("cabinetNoList", listToJsonArrayString(deviceList)));
            }
        }
        WebRequestUtil.getInstance(getApplicationContext()).assignCompanyDevice(list, new ResultCallback<Boolean>() {
            @Override
            public void getResult(Boolean result) {
                hideProgressDialog();
                // On success the screen finishes with RESULT_OK; on failure only the progress
                // dialog closes.
                if(result){
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initParameter() {
        super.initParameter();
        // The null check covers calls made before init has created the adapter.
        if(mAdapter != null){
            mAdapter.removeAll();
        }
    }

    @Override
    protected void onUpPushLoad() {
        // Select-all is cleared before more items are appended, so the box and count never claim
        // all items once unticked ones are added.
        cbSelectAll.setChecked(false);
        getAssignDeviceList();
    }
    @Override
    public void onCheck() {
        tvHint.setText("已选中" + mAdapter.getSelectedNum() + "台");
    }


    @OnClick({R.id.tv_confirm})
    public void onViewClicked() {
        final TipsDialogUtil tipsDialogUtil = new TipsDialogUtil(AssignDeviceActivity.this);
        tipsDialogUtil.show("分配设备！", "是否分配设备？", R.drawable.ic_warn, "取消", "确认",null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialogUtil.dismiss();
                // Mode "0" returns the adapter's selected list as the parcelable extra "list"
                // instead of calling the server.
                if("0".equals(mType)){
                    if(mAdapter!=null){
                        ArrayList<AssignDeviceBean> list = mAdapter.getSelectedList();
                        Intent it = new Intent();
                        it.putParcelableArrayListExtra("list", list);
                        setResult(RESULT_OK, it);
                        finish();
                    }
                }else{
                    assignCompanyDevice();
                }
            }
        });
    }

    /**
     * Joins items with commas inside brackets without quoting them; ["A1","B2"] gives "[A1,B2]",
     * and a null or empty list gives "".
     */
    public String listToJsonArrayString(List<String> list){
        if(list == null || list.size() == 0){
            return "";
        }
        StringBuffer rebackValue = new StringBuffer("");
        rebackValue.append("[");
        for(int i = 0; i < list.size(); i ++){
            rebackValue.append(list.get(i));
            if(i != list.size() - 1){
                rebackValue.append(',');
            }
        }
        rebackValue.append("]");

        return new String (rebackValue);
    }
}
