/*
 * Binds each AgentListBean to an item_agent_list row and wires three taps. The order link opens
 * AgentInfoEditActivity with the agent's number, name, phone and proportion. The order amount
 * opens CompanyOrderListActivity for that agent. The device area posts the agent number to
 * team/agentCabinet and shows the reply in a dialog; that dialog and its content view are built on
 * the first successful reply, kept in fields and reused for every later one. Each tap first passes
 * the shared fast-click check, which drops repeated taps.
 */
package com.tormemex.sharepower.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amos.modulecommon.adapter.ListViewBaseAdapter;
import com.amos.modulecommon.baseclass.BaseActivity;
import com.amos.modulecommon.utils.IntentUtil;
import com.amos.modulecommon.utils.OtherUtils;
import com.amos.modulecommon.utils.ToastUtil;
import com.amos.modulecommon.utils.dialog.CustomDialog;
import com.amos.modulecommon.utils.picasso.PicassoUtil;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.agent.AgentInfoEditActivity;
import com.tormemex.sharepower.activity.teammanager.CompanyOrderListActivity;
import com.tormemex.sharepower.bean.AgentCabinetBean;
import com.tormemex.sharepower.bean.AgentListBean;
import com.tormemex.sharepower.config.Constant;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;
import com.tormemex.sharepower.util.amos.request.RequestUtil;
import com.tormemex.sharepower.view.amos.AgentDeviceDialogView;

import java.util.ArrayList;
import java.util.HashMap;

public class AgentListAdapter extends ListViewBaseAdapter<AgentListBean> {

    public AgentListAdapter(Context context, ArrayList<AgentListBean> data) {
        super(context, data);
    }


    @Override
    public int getContentViewId() {
        return R.layout.item_agent_list;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // Views come through the holder on every bind, and the listeners set below replace those
        // of a recycled row, so each click acts on the bean of the position being shown.
        TextView txtShopName = holder.getView(R.id.txt_shop_name);
        ImageView imgLeft = holder.getView(R.id.img_left);
        TextView txtPowerId = holder.getView(R.id.txt_power_id);
        TextView txtOrder = holder.getView(R.id.txt_order);
        TextView txtOrderCount = holder.getView(R.id.txt_order_count);
        TextView txtIncome = holder.getView(R.id.txt_income);
        TextView txtPercent = holder.getView(R.id.txt_percent);
        View viewDevice = holder.getView(R.id.view_device);
        AgentListBean bean = dataList.get(position);
        txtShopName.setText(bean.getName());
        txtPowerId.setText(bean.getPhone());
        // txt_order_count shows the team count, txt_income shows the cabinet count and txt_percent
        // shows the order amount.
        txtOrderCount.setText(bean.getTeamNum());
        txtIncome.setText(bean.getCabinetNum());
        txtPercent.setText(bean.getOrderAmount());
        PicassoUtil.loadCircleImage(context, bean.getHeadImgUrl(), imgLeft);
        txtOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                Bundle b = new Bundle();
                b.putString("agentNo", bean.getAgentNo());
                b.putString("name", bean.getName());
                b.putString("phone", bean.getPhone());
                b.putString("proportion", bean.getProportion());
                // user_type is fixed at "1" for every row of this adapter and travels with the
                // agent fields to the edit screen.
                b.putString("user_type", "1");
                IntentUtil.gotoActivity(context, AgentInfoEditActivity.class, b);
            }
        });
        // The order amount opens the partner's orders.
        txtPercent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                Bundle b = new Bundle();
                b.putString("agentNo", bean.getAgentNo());
                // COMPANY_TYPE is fixed at "1" here, next to the agent number.
                b.putString(Constant.COMPANY_TYPE, "1");
                IntentUtil.gotoActivity(context, CompanyOrderListActivity.class, b);
            }
        });
        viewDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                // Only the agent number is passed; the dialog is filled from the server reply, not
                // from this row's bean.
                agentCabinet(bean.getAgentNo());
            }
        });
        return convertView;
    }


    /**
     * Progress is shown and dismissed only when context is a BaseActivity, and it is dismissed on
     * both outcomes. A successful but null reply ends the spinner without opening a dialog.
     */
    private void agentCabinet(String agentNo) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress();
        }
        HashMap<String, Object> params = RequestUtil.getParamsBuild("team/agentCabinet")
                .setParam("agentNo", agentNo)
                .build();
        // The callback is given AgentCabinetBean.class, and onSuccess casts data to that type.
        RequestUtil.getInstance().postJson(params, new HttpRequestCallBack(AgentCabinetBean.class) {
            @Override
            public void onSuccess(Object data, String msg) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissProgress();
                }
                AgentCabinetBean bean = (AgentCabinetBean) data;
                if (bean != null) {
                    shopDia(bean);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissProgress();
                }
                // ToastUtil takes any Context, so the failure message is shown even when context
                // is not a BaseActivity.
                ToastUtil.showToast(context, msg);
            }
        });
    }

    /**
     * One dialog per adapter, shared by all rows and built lazily by shopDia.
     */
    private AgentDeviceDialogView contentView;
    private CustomDialog dialog;

    /**
     * The first call builds the CustomDialog, binds an AgentDeviceDialogView to it and attaches
     * that view. Later calls only refill the existing view with the new bean and show the same
     * dialog again.
     */
    private void shopDia(AgentCabinetBean bean) {
        if (dialog == null) {
            dialog = new CustomDialog(context);
            contentView = new AgentDeviceDialogView(context, dialog);
            dialog.createDialog(contentView, true);
        }
        contentView.initView(bean);
        dialog.show();
        dialog.setDialogWidth(80, 0);
    }


}
