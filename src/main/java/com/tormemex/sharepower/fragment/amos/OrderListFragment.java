/*
 * A screen that shows one of two order lists and lets the user switch between them, search and
 * refresh. Both lists are PayedOrderListView instances, created in init from the same agentNo and
 * cabinetNo arguments and told apart only by the type "1" or "2". Each also receives this
 * fragment. The radio group chooses which list is attached to view_parent, and onRefresh uses the
 * same choice to refresh only that list. init relies on views that findViews looks up, such as
 * edit_search and view_parent.
 */
package com.tormemex.sharepower.fragment.amos;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amos.modulecommon.baseclass.BaseFragment;
import com.amos.modulecommon.utils.KeyboardUtil;
import com.amos.modulecommon.utils.LogUtil;
import com.amos.modulecommon.utils.OtherUtils;
import com.amos.modulecommon.utils.inputfilter.EmojiInputFilter;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.view.amos.PayedOrderListView;

public class OrderListFragment extends BaseFragment {

    private View img_left_index;
    private View txt_right_index;
    public TextView txt_top_left;
    public TextView txt_top_right;
    private RelativeLayout view_parent;
    public EditText edit_search;
    private View img_clean;
    public RadioGroup radio_group;

    private PayedOrderListView payOrderListView;
    private PayedOrderListView payedOrderListView;

    public boolean isLine = false;
    private String agentNo = "";
    private String cabinetNo = "";

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void findViews() {
        img_left_index = findViewByIds(R.id.img_left_index);
        txt_right_index = findViewByIds(R.id.txt_right_index);
        edit_search = (EditText) findViewByIds(R.id.edit_search);
        radio_group = (RadioGroup) findViewByIds(R.id.radio_group);
        view_parent = (RelativeLayout) findViewByIds(R.id.view_parent);
        txt_top_left = (TextView) findViewByIds(R.id.txt_top_left);
        txt_top_right = (TextView) findViewByIds(R.id.txt_top_right);
        img_clean = findViewByIds(R.id.img_clean);

        // setFilters replaces any filters declared in the layout, so the 20-character limit and
        // emoji filtering are the only input rules on the search box.
        InputFilter[] filters = {new InputFilter.LengthFilter(20), new EmojiInputFilter()};
        edit_search.setFilters(filters);
    }

    @Override
    protected void init(Bundle bundle) {
        // agentNo, cabinetNo and isLine come from the fragment's arguments. Without them they keep
        // their defaults, "" and false.
        if(bundle != null){
            agentNo = bundle.getString("agentNo", "");
            cabinetNo = bundle.getString("cabinetNo", "");
            LogUtil.i(agentNo + "......." + cabinetNo);
            isLine = bundle.getBoolean("isLine", false);
        }

        // The hint depends on whether an agent number was passed. With one, it covers order
        // number, shop and device; without one, it covers order number only.
        if(!TextUtils.isEmpty(agentNo)){
            edit_search.setHint("订单号、店铺、设备");
        }else {
            edit_search.setHint("搜索订单号");
        }

        // Both list views are built here from the arguments read above, so this must run after
        // them and before either is attached.
        initView();

        // Clearing first keeps exactly one list in the container. The type "1" list is shown
        // initially, matching the left tab.
        view_parent.removeAllViews();
        view_parent.addView(payOrderListView);
    }

    @Override
    protected void widgetListener() {
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab swaps the highlight between the two header labels and replaces the
                // attached list. Any other checked id leaves both the labels and the list
                // unchanged.
                if (checkedId == R.id.radio_btn_left) {
                    txt_top_left.setBackgroundResource(R.drawable.shape_message_blue);
                    txt_top_right.setBackgroundResource(R.drawable.shape_message_gray);
                    view_parent.removeAllViews();
                    view_parent.addView(payOrderListView);
                } else if (checkedId == R.id.radio_btn_right) {
                    txt_top_left.setBackgroundResource(R.drawable.shape_message_gray);
                    txt_top_right.setBackgroundResource(R.drawable.shape_message_blue);
                    view_parent.removeAllViews();
                    view_parent.addView(payedOrderListView);
                }
            }
        });

        img_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops rapid repeat taps, so one tap does not trigger two refreshes.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                // Setting empty text fires afterTextChanged below, which hides this button again.
                // Both lists are then refreshed, including the one not on screen.
                edit_search.setText("");
                payOrderListView.onRefresh();
                payedOrderListView.onRefresh();
            }
        });

        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Returning false for other actions
                // leaves them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideKeyBord(edit_search);
                    onRefresh(edit_search.getText().toString());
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
                // The clear button is shown only while the box holds text, e.g. "" gives GONE and
                // "A1" gives VISIBLE.
                if (TextUtils.isEmpty(s.toString())) {
                    img_clean.setVisibility(View.GONE);
                } else {
                    img_clean.setVisibility(View.VISIBLE);
                }
            }
        });

        img_left_index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                activity.finish();
            }
        });

        txt_right_index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                // The progress indicator is shown here but not dismissed in this method.
                showProgress();
                onRefresh(edit_search.getText().toString());
            }
        });
    }

    private void initView() {
           // The same view class serves both tabs. The "1" instance backs the left tab and the "2"
           // instance backs the right tab.
           payOrderListView = new PayedOrderListView(activity, agentNo, cabinetNo, "1", this);
           payedOrderListView = new PayedOrderListView(activity, agentNo, cabinetNo, "2", this);
    }

    /**
     * Any checked id other than the left button, including none, refreshes the type "2" list.
     */
    private void onRefresh(String text) {
        if (radio_group.getCheckedRadioButtonId() == R.id.radio_btn_left) {
            payOrderListView.onRefresh();
        } else {
            payedOrderListView.onRefresh();
        }
    }

}
