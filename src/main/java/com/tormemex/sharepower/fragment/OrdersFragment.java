/*
 * Hosts the orders tab, which switches between two child pages, OrdersPowerFragment and
 * OrdersLineFragment. Both live in view_parent_order under the host activity's fragment manager.
 * onCreateView binds the radio group, creates and adds both pages with the first one shown, then
 * wires the radio group so that each check hides the keyboard and switches page. The listFragments
 * order (0 power, 1 line) links radio buttons to pages, and fresh refreshes whichever page the
 * radio group currently selects.
 */
package com.tormemex.sharepower.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amos.modulecommon.utils.KeyboardUtil;
import com.amos.modulecommon.utils.LogUtil;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.MainActivity;
import com.tormemex.sharepower.util.amos.configs.ConstantKey;

import java.util.ArrayList;
import java.util.List;

public class OrdersFragment extends BaseFragment {

    /**
     * String flags for company type; TYPE_IS_COMPANY and TYPE_GOLD_COMPANY share the value "1",
     * and the other two share "0".
     */
    public static final String TYPE_IS_COMPANY = "1";
    public static final String TYPE_NOT_COMPANY = "0";

    public static final String TYPE_GOLD_COMPANY = "1";
    public static final String TYPE_PLATINUM_COMPANY = "0";

    /**
     * 租出中
     */
    public static final int TYPE_STATUS_RENTING = 1;
    /**
     * 已退还
     */
    public static final int TYPE_STATUS_RETURNED = 2;

    @BindView(R.id.radio_group)
    RadioGroup radiogroup;

    Unbinder unbinder;

    /**
     * Host captured in onAttach; its fragment manager holds the child pages, so it has to be set
     * before onCreateView runs initFragment.
     */
    private MainActivity mMainActivity;

    private boolean isBindView;

    private OrdersPowerFragment powerFragment = null;
    private OrdersLineFragment lineFragment = null;
    /**
     * Index 0 is the power page and index 1 the line page; switchView indexes into this list, and
     * initFragment rebuilds it on every onCreateView.
     */
    private List<Fragment> listFragments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orders, container, false);
        unbinder = ButterKnife.bind(this, view);

        isBindView = true;

        init(null);
        // 绑定监听
        widgetListener();
        return view;
    }

    protected void init(Bundle bundle) {
        initFragment();
    }


    protected void widgetListener() {
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                KeyboardUtil.hideKeyBord(radiogroup);
                // A checked id that matches neither button, such as -1 after the check is cleared,
                // leaves the current page in place.
                if (checkedId == R.id.radio_btn_left) {
                    switchView(0);
                } else if (checkedId == R.id.radio_btn_right) {
                    switchView(1);
                }
            }
        });
    }

    private void initFragment() {
        powerFragment = new OrdersPowerFragment();
        Bundle bundle = new Bundle();
        // The power page receives the literal string "type" under INTENT_KEY_TYPE; the line page
        // gets no arguments.
        bundle.putString(ConstantKey.INTENT_KEY_TYPE, "type");
        powerFragment.setArguments(bundle);
        lineFragment = new OrdersLineFragment();

        listFragments = new ArrayList<>();
        listFragments.add(powerFragment);
        listFragments.add(lineFragment);

        FragmentTransaction ft = mMainActivity.getSupportFragmentManager()
                .beginTransaction();
        // The replace first removes the children of an earlier view of this tab, or those restored
        // with the activity.
        ft.replace(R.id.view_parent_order, powerFragment);
        ft.add(R.id.view_parent_order, lineFragment);
        ft.commit();

        // commit only schedules the transaction, so the pages are not visible yet. switchView
        // therefore builds a second transaction that hides both pages and shows index 0, and it
        // runs after the add.
        switchView(0);
    }

    /**
     * 切换fragment
     */
    public void switchView(int index) {
        // Any failure, such as an index outside 0 and 1, is printed and ignored, and the shown
        // page stays as it was.
        try {
            if (listFragments.get(index).isVisible()) {
                return;
            }

            FragmentTransaction ft = mMainActivity.getSupportFragmentManager()
                    .beginTransaction();

            // Hides every page, the target included, then shows the target in the same
            // transaction, so exactly one page is shown once it commits.
            for (int i = 0; i < listFragments.size(); i++) {
                LogUtil.i(listFragments.get(i).isVisible() + "...");
                ft.hide(listFragments.get(i));
            }
            ft.show(listFragments.get(index));
            ft.commit();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void fresh() {
        // Any state other than the left button checked, including no button checked, refreshes the
        // line page.
        if (radiogroup.getCheckedRadioButtonId() == R.id.radio_btn_left) {
            if (powerFragment != null) {
                powerFragment.refresh();
            }
        } else {
            if (lineFragment != null) {
                lineFragment.refresh();
            }
        }

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Checks index 2 of the host's selector each time this tab becomes visible.
        mMainActivity.setRadioButtonChecked(2);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mMainActivity = (MainActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isBindView = false;
        unbinder.unbind();
        isBindView = false;
    }


}
