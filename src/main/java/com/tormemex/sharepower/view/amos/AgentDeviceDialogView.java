/*
 * Fills a dialog body with an agent's name and its device counts taken from an AgentCabinetBean.
 * The BaseViewGroup hooks supply the layout id and the view lookup, while init and widgetListener
 * do nothing here. A caller fills the view through initView.
 */
package com.tormemex.sharepower.view.amos;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amos.modulecommon.baseclass.BaseViewGroup;
import com.amos.modulecommon.utils.dialog.CustomDialog;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.bean.AgentCabinetBean;

/**
 * 代理商查看设备
 */

public class AgentDeviceDialogView extends BaseViewGroup {

    /**
     * One text view per bean value shown; txt_content takes the cabinet count and txt_line the
     * line cabinet count.
     */
    private TextView txt_title, txt_content, txt_device1, txt_device2, txt_device3, txt_device4, txt_line;

    private CustomDialog dialog;

    public AgentDeviceDialogView(Context context) {
        super(context);
    }

    public AgentDeviceDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AgentDeviceDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AgentDeviceDialogView(Context context, CustomDialog dialog) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    protected void init(Bundle bundle) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.view_dialog_agent_device;
    }

    @Override
    public void findViews() {
        txt_title = findViewByIds(R.id.txt_title);
        txt_content = findViewByIds(R.id.txt_content);
        txt_device1 = findViewByIds(R.id.txt_device1);
        txt_device2 = findViewByIds(R.id.txt_device2);
        txt_device3 = findViewByIds(R.id.txt_device3);
        txt_device4 = findViewByIds(R.id.txt_device4);
        txt_line = findViewByIds(R.id.txt_line);
    }

    @Override
    public void widgetListener() {

    }

    /**
     * Needs the text views set in findViews. Each bean value goes straight to setText with no null
     * or format handling, so the bean's getters decide what is shown.
     */
    public void initView(AgentCabinetBean bean) {
        txt_title.setText(bean.getAgentName());
        txt_content.setText(bean.getCabientNum());
        txt_device1.setText(bean.getActivatedNum());
        txt_device2.setText(bean.getOnlineNum());
        txt_device3.setText(bean.getOfflineNum());
        txt_device4.setText(bean.getWaitActivatedNum());
        txt_line.setText(bean.getLineCabinetNum());
    }
}
