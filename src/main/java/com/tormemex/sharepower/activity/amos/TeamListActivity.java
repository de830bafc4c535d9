/*
 * Hosts one TeamListFragment in a container, created with a false boolean, the string "1" and
 * memberType "2" as arguments. After a recreate, the manager's restored fragment list is reused
 * instead of adding another one. switchView shows the fragment at the given index by hiding all of
 * them and showing that one in one transaction. The radio group maps its left and right buttons to
 * indexes 0 and 1.
 */
package com.tormemex.sharepower.activity.amos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.amos.modulecommon.baseclass.BaseActivity;
import com.amos.modulecommon.utils.LogUtil;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.fragment.amos.TeamListFragment;
import com.tormemex.sharepower.util.amos.configs.ConstantKey;

import java.util.ArrayList;
import java.util.List;

/**
 * 代理--团队列表
 */
public class TeamListActivity extends BaseActivity {

    private RadioGroup radio_group;

    //全部团队
    private TeamListFragment teamListFragment;

    /**
     * switchView indexes into this list, so its order decides which fragment each radio index
     * shows.
     */
    private List<Fragment> listFragments = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_team_list;
    }

    @Override
    protected void findViews() {
        radio_group = findViewByIds(R.id.radio_group);
    }

    @Override
    protected void init(Bundle bundle) {
        // After a recreate the restored fragment stays and no second one is added.
        if (getSupportFragmentManager().getFragments().isEmpty()) {
            initFragment();
        } else {
            listFragments = getSupportFragmentManager().getFragments();
        }
    }

    @Override
    protected void widgetListener() {
        // Left maps to index 0 and right to index 1; other ids do nothing.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.radio_btn_left) {
                    switchView(0);
                } else if (checkedId == R.id.radio_btn_right) {
                    switchView(1);
                }
            }
        });
    }

    private void initFragment() {

        teamListFragment = new TeamListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ConstantKey.INTENT_KEY_BOOLEAN, false);
        bundle.putString(ConstantKey.INTENT_KEY_STRING, "1");
        bundle.putString("memberType", "2");
        teamListFragment.setArguments(bundle);

        // The fragment is listed before switchView(0) runs, and the commit is only scheduled, so
        // the fragment is not yet visible and the show goes ahead.
        listFragments.add(teamListFragment);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.view_parent, teamListFragment);
        fragmentTransaction.commit();
        switchView(0);
    }

    /**
     * 切换页面
     *
     * @param index
     */
    public void switchView(int index) {

        // Exceptions from the index lookup or the transaction are printed and otherwise ignored.
        try {
            // If the target is already visible, no transaction is made.
            if (listFragments.get(index).isVisible()) {
                return;
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Every listed fragment is hidden, then the target is shown in the same transaction.
            for (int i = 0; i < listFragments.size(); i++) {

                LogUtil.i(listFragments.get(i).isVisible() + "...");
                transaction.hide(listFragments.get(i));
            }
            transaction.show(listFragments.get(index));
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
