/*
 * Puts both child fragments into one container and keeps only one of them visible. initFragment
 * adds them in a single transaction, and switchView hides every child before showing the chosen
 * index. Radio changes call switchView and toggle the add label, and fresh forwards to the child
 * whose button is checked. mMainActivity, set in onAttach, supplies the fragment manager for
 * switching, the caller for the add-shop screen and the tab check in onVisible.
 */
package com.tormemex.sharepower.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amos.modulecommon.utils.IntentUtil;
import com.amos.modulecommon.utils.LogUtil;
import com.amos.modulecommon.utils.OtherUtils;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.MainActivity;
import com.tormemex.sharepower.activity.powerline.AddShopInfoActivity;
import com.tormemex.sharepower.util.amos.configs.ConstantKey;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备
 * Holds two child tabs, power devices and line shops. A radio group switches between them, and
 * the add button acts on whichever tab is checked.
 */
public class DevicesFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.radio_group)
    RadioGroup radiogroup;//单选按钮
    @BindView(R.id.view_add)
    LinearLayout view_add;
    @BindView(R.id.txt_add)
    TextView txt_add;
    @BindView(R.id.img_add)
    ImageView img_add;
    private boolean isBindView;
    private DevicesPowerFragment powerFragment = null;
    private DevicesLineFragment lineFragment = null;
    /**
     * The order matters: switchView positions 0 and 1 must match the power and line fragments
     * added in initFragment.
     */
    private List<Fragment> listFragments = new ArrayList<>();//fragment集合
    private MainActivity mMainActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_devices, container, false);
        unbinder = ButterKnife.bind(this, view);
        isBindView = true;
        init(null);
        widgetListener();
        return view;
    }

    protected void init(Bundle bundle) {
        initFragment();
    }

    protected void widgetListener() {
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.radio_btn_left) {//Gone
                    switchView(0);
                    // The add label is hidden on the power tab and shown on the line tab, but
                    // view_add handles clicks on both tabs.
                    txt_add.setVisibility(View.GONE);
                } else if (checkedId == R.id.radio_btn_right) {
                    txt_add.setVisibility(View.VISIBLE);
                    switchView(1);
                }
            }
        });

        view_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns early when OtherUtils reports a fast click on this view.
                if (OtherUtils.getInstance().isFastClick(view)) return;
                int checkedId = radiogroup.getCheckedRadioButtonId();
                if (checkedId == R.id.radio_btn_left) {
                    // Turns img_add from 0 to 45 degrees over 300 ms with a bounce, then the power
                    // tab opens its add window anchored to img_add.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(img_add, "rotation", 0f, 45f).setDuration(300);
                    animator.setInterpolator(new BounceInterpolator());
                    animator.start();
                    powerFragment.showAddDeviceWindow(img_add);
                } else if (checkedId == R.id.radio_btn_right) {
                    // The activity starts AddShopInfoActivity, so the result for request code 1236
                    // goes to MainActivity and not to this fragment.
                    IntentUtil.gotoActivityForResult(mMainActivity, AddShopInfoActivity.class, 1236);
                }
            }
        });
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        powerFragment = new DevicesPowerFragment();
        Bundle args = new Bundle();
        args.putString(ConstantKey.INTENT_KEY_TYPE, "type");
        powerFragment.setArguments(args);
        lineFragment = new DevicesLineFragment();

        listFragments = new ArrayList<>();
        listFragments.add(powerFragment);
        listFragments.add(lineFragment);

        // Both children go into R.id.view_parent through the activity's fragment manager, in list
        // order: index 0 is power, index 1 is line. The replace first removes the children of an
        // earlier view of this tab, or those restored with the activity.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        ft.replace(R.id.view_parent, powerFragment);
        ft.add(R.id.view_parent, lineFragment);
        ft.commit();

        // Shows the power tab first; the commit above runs later, so powerFragment.isVisible is
        // still false here and the hide and show are queued after the add.
        switchView(0);
    }

    /**
     * 切换frgment
     */
    public void switchView(int position) {
        try {
            // Returns early when the requested child is already visible, so selecting the same tab
            // again sends no transaction.
            if (listFragments.get(position).isVisible()) {
                return;
            }
            // This is the same manager used in initFragment, because mMainActivity is the host
            // context cast in onAttach.
            FragmentTransaction ft = mMainActivity.getSupportFragmentManager().beginTransaction();

            // Hides every child, the target included, and then shows the target, so exactly one
            // child is visible whatever was shown before.
            for (int i = 0; i < listFragments.size(); i++) {
                LogUtil.i(listFragments.get(i).isVisible()+"...");
                ft.hide(listFragments.get(i));
            }
            ft.show(listFragments.get(position));
            ft.commit();
        } catch (Exception e) {//防止崩溃
            e.printStackTrace();
        }
    }

    /**
     * 刷新设备列表
     */
    public void fresh() {
        int checkedId = radiogroup.getCheckedRadioButtonId();
        // Any other state, including no button checked, refreshes the line tab.
        if (checkedId == R.id.radio_btn_left) {
            if (powerFragment != null) {
                powerFragment.fresh();
            }
        } else {
            if (lineFragment != null) {
                lineFragment.fresh();
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        mMainActivity.setRadioButtonChecked(1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity is not a MainActivity.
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
