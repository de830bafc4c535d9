/*
 * Shows an agent's detail as two TeamDetailFragment instances in one container that differ only in
 * the isLine argument (false at index 0, true at index 1). Both receive agentNo from the launch
 * extras. The left and right radio buttons map to index 0 and 1, and switchView hides every
 * fragment and shows the chosen one in one transaction. After a recreate, the manager's restored
 * fragments are reused instead of creating new ones. The back button finishes the activity.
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
import com.tormemex.sharepower.fragment.amos.TeamDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 代理--代理详情
 */
public class TeamDetailActivity extends BaseActivity {

    private ImageView img_go_back;
    private RadioGroup radio_group;

    /**
     * Index 0 in listFragments, built with isLine false; index 1 below is built with isLine true.
     */
    private TeamDetailFragment teamDetailFragment = null;
    private TeamDetailFragment teamDetailLineFragment = null;

    /**
     * Read from the launch extras, and empty without them. Both fragments receive this value as
     * an argument.
     */
    private String agentNo = "";

    /**
     * The order of this list defines the index that switchView and the radio listener use.
     */
    private List<Fragment> listFragments = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_team_detail;
    }

    @Override
    protected void findViews() {
        radio_group = findViewById(R.id.radio_group);
        img_go_back = findViewById(R.id.img_go_back);
    }

    @Override
    protected void init(Bundle bundle) {
        if (bundle != null) {
            agentNo = bundle.getString("agentNo", "");
        }
        // Must follow the read of the launch extras above, since the fragment arguments copy agentNo. After a
        // recreate the restored fragments stay, in the order they were added, and no new ones are
        // added.
        if (getSupportFragmentManager().getFragments().isEmpty()) {
            initFragment();
        } else {
            listFragments = getSupportFragmentManager().getFragments();
        }
    }

    @Override
    protected void widgetListener() {

        // Repeated quick taps on back are ignored before the activity is finished.
        img_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (OtherUtils.getInstance().isFastClick(view)) {
                    return;
                }

                finishActivity();
            }
        });

        // Only the left and right button ids switch fragments; any other id does nothing.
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

        teamDetailFragment = new TeamDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLine", false);
        bundle.putString("agentNo", agentNo);
        teamDetailFragment.setArguments(bundle);

        teamDetailLineFragment = new TeamDetailFragment();
        bundle = new Bundle();
        bundle.putBoolean("isLine", true);
        bundle.putString("agentNo", agentNo);
        teamDetailLineFragment.setArguments(bundle);

        // Added in the same order the radio listener expects: left is 0 and right is 1.
        listFragments = new ArrayList<>();
        listFragments.add(teamDetailFragment);
        listFragments.add(teamDetailLineFragment);

        // Both fragments go into the same container, and switchView(0) then hides the second one.
        // The commit is only scheduled, so at that point neither fragment reports visible and
        // switchView goes ahead.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.view_parent, teamDetailFragment);
        fragmentTransaction.add(R.id.view_parent, teamDetailLineFragment);
        fragmentTransaction.commit();
        switchView(0);
    }

    /**
     * 切换页面
     *
     * @param index
     */
    public void switchView(int index) {

        // Any exception from the lookup or the transaction, such as an index with no fragment, is
        // printed and otherwise ignored.
        try {
            // If the target is already visible, no transaction is made.
            if (listFragments.get(index).isVisible()) {
                return;
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Every fragment, the target included, is hidden and then the target is shown, so
            // exactly one ends up visible after the commit.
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
