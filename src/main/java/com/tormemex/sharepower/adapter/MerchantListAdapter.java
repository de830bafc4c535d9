/*
 * Binds merchant rows showing the name, the phone with the commission proportion, and a circular
 * avatar. Each row gets one of two click behaviours, chosen by isCheck. In pick mode a tap hands
 * the merchant back to the calling Activity as its result. Otherwise a tap opens
 * AgentInfoEditActivity prefilled with that merchant's details.
 */
package com.tormemex.sharepower.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amos.modulecommon.adapter.ListViewBaseAdapter;
import com.amos.modulecommon.utils.IntentUtil;
import com.amos.modulecommon.utils.OtherUtils;
import com.amos.modulecommon.utils.picasso.PicassoUtil;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.agent.AgentInfoEditActivity;
import com.tormemex.sharepower.bean.MerchantListBean;

import java.util.ArrayList;

public class MerchantListAdapter extends ListViewBaseAdapter<MerchantListBean> {

    /**
     * Set through setCheck. When true the rows act as a picker: the arrow is hidden and a tap
     * returns the merchant instead of opening the edit screen.
     */
    private boolean isCheck = false;

    public MerchantListAdapter(Context context, ArrayList<MerchantListBean> dataList) {
        super(context, dataList);
    }

    @Override
    public View getItemView(int i, View view, ViewHolder viewHolder) {

        TextView txtShopName = viewHolder.getView(R.id.txt_shop_name);
        ImageView imgLeft = viewHolder.getView(R.id.img_left);
        TextView txtPowerId = viewHolder.getView(R.id.txt_power_id);
        ImageView imgArrow = viewHolder.getView(R.id.img_arrow);

        MerchantListBean bean = dataList.get(i);

        txtShopName.setText(bean.getName());
        // A literal "%" is appended to the proportion, so a proportion of "20" renders as "20%"
        // after the phone number.
        txtPowerId.setText(bean.getPhone() + "    抽成比例： " + bean.getProportion() + "%");

        PicassoUtil.loadCircleImage(context, bean.getHeadImgUrl(), imgLeft);

        if (isCheck) {
            imgArrow.setVisibility(View.GONE);
        } else {
            imgArrow.setVisibility(View.VISIBLE);
        }


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OtherUtils.getInstance().isFastClick(view)) return;


                // Pick mode casts context to Activity, so in that mode the adapter must be built
                // with an Activity context. The bean goes back as a Serializable under the
                // "merchant" key with RESULT_OK, and then the host Activity finishes.
                if (isCheck) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("merchant", bean);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                } else {
                    // The merchant number travels under the "agentNo" key, and user_type is always
                    // "2" on this path. Name, phone and proportion are passed as well so the edit
                    // screen can show them.
                    Bundle bundle = new Bundle();
                    bundle.putString("agentNo", bean.getMerchantNo());
                    bundle.putString("user_type", "2");
                    bundle.putString("name", bean.getName());
                    bundle.putString("phone", bean.getPhone());
                    bundle.putString("proportion", bean.getProportion());
                    IntentUtil.gotoActivity(context, AgentInfoEditActivity.class, bundle);
                }
            }
        });

        return view;
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_merchant_list;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
