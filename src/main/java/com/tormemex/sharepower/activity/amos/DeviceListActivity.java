/*
 * Shows two DeviceListFragment instances stacked in one container, one built with isLine false and
 * one with isLine true, and lets the radio group switch which one is visible. init either creates
 * and adds both fragments or, after a recreate, reuses the fragments the manager restored.
 * switchView then hides every entry of listFragments and shows the chosen index. The left button
 * maps to index 0 and the right to index 1, so the order of listFragments must match the order in
 * which the fragments were added.
 */
package com.tormemex.sharepower.activity.amos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.amos.modulecommon.baseclass.BaseActivity;
import com.amos.modulecommon.utils.LogUtil;
import com.amos.modulecommon.utils.OtherUtils;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.fragment.amos.DeviceListFragment;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends BaseActivity
{

    private ImageView img_go_back;
    private RadioGroup radio_group;
    /**
     * Indexed by switchView: index 0 is the isLine false list and index 1 the isLine true list.
     * init replaces the whole list rather than appending to it.
     */
    private List<Fragment> listFragments = new ArrayList<Fragment>();
    /**
     * Set only by initFragment; after a restore both stay null and listFragments holds the
     * restored instances instead.
     */
    private DeviceListFragment deviceListFragment = null,deviceListLineFragment=null;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_device_list;
    }

    @Override
    protected void findViews() {
        radio_group = findViewById(R.id.radio_group);
        img_go_back = findViewById(R.id.img_go_back);
    }

    @Override
    protected void init(Bundle bundle) {
        // After a recreate the restored fragments stay, in the order they were added, and no new
        // ones are added.
        if (getSupportFragmentManager().getFragments().isEmpty()) {
            initFragment();
        } else {
            listFragments = getSupportFragmentManager().getFragments();
        }
    }

    @Override
    protected void widgetListener() {
        img_go_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // A tap that isFastClick reports as too quick is dropped, so the screen is not
                // finished twice.
                if (OtherUtils.getInstance().isFastClick(view)) {
                    return;
                }
                finishActivity();
            }
        });

        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any checked id other than the two buttons is ignored.
                if (checkedId == R.id.radio_btn_left) {
                    switchView(0);
                }
                else if (checkedId == R.id.radio_btn_right) {
                    switchView(1);
                }
            }
        });
    }


    /**
     * Both fragments are the same class and differ only in the isLine argument they read.
     */
    private void initFragment() {
        deviceListFragment = new DeviceListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLine", false);
        deviceListFragment.setArguments(bundle);

        deviceListLineFragment = new DeviceListFragment();
        Bundle bundleLine = new Bundle();
        bundleLine.putBoolean("isLine", true);
        deviceListLineFragment.setArguments(bundleLine);
        listFragments = new ArrayList<Fragment>();
        listFragments.add(deviceListFragment);
        listFragments.add(deviceListLineFragment);
        // Both are added to view_parent in one transaction, so both start attached; transactions
        // run in commit order, so the hide/show queued by switchView(0) runs after this add and
        // leaves only the first fragment shown.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.view_parent, deviceListFragment);
        transaction.add(R.id.view_parent, deviceListLineFragment);
        transaction.commit();
        switchView(0);
    }

    /**
     * Returns early when the target is already visible; otherwise one transaction hides all
     * entries and then shows the target, e.g. index 1 with [A, B] gives hide A, hide B, show B. An
     * index outside the list throws and is caught below, so nothing changes.
     */
    public void switchView(int index) {
        try {
            if (listFragments.get(index).isVisible()) {
                return;
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int j = 0; j < listFragments.size(); j++) {
                LogUtil.i(listFragments.get(j).isVisible() + "...");
                transaction.hide(listFragments.get(j));
            }
            transaction.show(listFragments.get(index));
            transaction.commit();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
