/*
 * Lists the power banks in one cabinet and ejects one on request. init reads the name and
 * cabinetNo extras and builds an empty list shared with the adapter, then calls powerBankList.
 * powerBankList posts cabinetNo and refills that list from the reply. Tapping a row's eject view
 * calls popPowerBank with the row's slot and id. On success popPowerBank reloads the list, leaving
 * the progress indicator for powerBankList's callback to dismiss. Either request dismisses
 * progress and shows a toast on failure.
 */
package com.tormemex.sharepower.activity.amos;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amos.modulecommon.adapter.ListViewBaseAdapter;
import com.amos.modulecommon.baseclass.BaseActivity;
import com.amos.modulecommon.utils.OtherUtils;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.util.amos.configs.ConfigServer;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;
import com.tormemex.sharepower.util.amos.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 弹出充电宝: lists the power banks in one cabinet (extras "name", "cabinetNo") and ejects the
 * one whose row button is tapped, then reloads the list.
 */
public class PopupPowerActivity extends BaseActivity {

    private TextView txt_cabinet_no, txt_tips;
    private ListView lv_base;

    private PowerBankAdapter adapter;
    /**
     * This is the same list object the adapter holds. It is cleared and refilled in place and
     * never replaced, or the adapter would keep drawing the old one.
     */
    private ArrayList<PowerBankBean> arrayList;
    /**
     * Both start empty, so a missing extra shows and sends an empty string.
     */
    private String name = "";
    private String cabinetNo = "";

    /**
     * One slot of cabinet/cabinetPowerBank.
     */
    public static class PowerBankBean {
        /**
         * Both values start as empty strings and are only read, through the getters below.
         */
        private String slot = "";
        private String powerBankId = "";

        public String getSlot() {
            return slot;
        }

        public String getPowerBankId() {
            return powerBankId;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_popup_power;
    }

    @Override
    protected void findViews() {
        txt_cabinet_no = findViewByIds(R.id.txt_cabinet_no);
        txt_tips = findViewByIds(R.id.txt_tips);
        lv_base = findViewByIds(R.id.lv_base);
    }

    @Override
    protected void init(Bundle bundle) {
        if (bundle != null) {
            name = bundle.getString("name", "");
            cabinetNo = bundle.getString("cabinetNo", "");
        }
        // For example, name "A" and cabinetNo "123" show as two lines: "A", then "设备编号：123".
        txt_cabinet_no.setText(name + "\n设备编号：" + cabinetNo);
        arrayList = new ArrayList<>();
        adapter = new PowerBankAdapter(activity, arrayList);
        lv_base.setAdapter(adapter);
        // The first load's progress is dismissed in either callback of powerBankList.
        showProgress();
        powerBankList();
    }

    @Override
    protected void widgetListener() {

    }

    private void powerBankList() {
        HashMap<String, Object> params = RequestUtil.getParamsBuild(ConfigServer.METHOD_CABINET_CABINETPOWERBANK)
                .setParam("cabinetNo", cabinetNo)
                .build();
        // The callback is given PowerBankBean.class, and the cast in onSuccess relies on data
        // arriving as an ArrayList of that type.
        RequestUtil.getInstance().postJson(params, new HttpRequestCallBack(PowerBankBean.class, true) {
            @Override
            public void onSuccess(Object data, String msg) {
                dismissProgress();
                // Cleared first, so a reload after an eject replaces the rows instead of adding
                // duplicates.
                arrayList.clear();
                arrayList.addAll((ArrayList<PowerBankBean>) data);
                adapter.notifyDataSetChanged();
                // The tips text shows only when the cabinet reply has no entries.
                txt_tips.setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    private void popPowerBank(PowerBankBean bean) {
        // On success this progress is not dismissed here; the follow-up powerBankList call
        // dismisses it.
        showProgress();
        HashMap<String, Object> params = RequestUtil.getParamsBuild(ConfigServer.METHOD_CABINET_POPCABINET)
                .setParam("cabinetNo", cabinetNo)
                .setParam("slot", bean.getSlot())
                .setParam("powerBankId", bean.getPowerBankId())
                .build();
        RequestUtil.getInstance().postJson(params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                showToast(msg);
                // Reloads so the ejected slot drops out of or updates in the list.
                powerBankList();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    private class PowerBankAdapter extends ListViewBaseAdapter<PowerBankBean> {

        PowerBankAdapter(Context context, ArrayList<PowerBankBean> dataList) {
            super(context, dataList);
        }

        @Override
        public int getContentViewId() {
            return R.layout.item_popup_power;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            TextView txtSlot = holder.getView(R.id.txt_slot);
            TextView txtPowerId = holder.getView(R.id.txt_power_id);
            View txtPop = holder.getView(R.id.txt_pop);
            final PowerBankBean bean = dataList.get(position);
            txtSlot.setText("卡槽 " + bean.getSlot());
            txtPowerId.setText("充电宝编号：" + bean.getPowerBankId());
            // The listener is set again on every bind because rows are reused. The final bean ties
            // each click to the item at this position.
            txtPop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click that isFastClick flags is dropped, so repeated taps do not send
                    // extra eject requests.
                    if (OtherUtils.getInstance().isFastClick(v)) return;
                    popPowerBank(bean);
                }
            });
            return convertView;
        }
    }
}
