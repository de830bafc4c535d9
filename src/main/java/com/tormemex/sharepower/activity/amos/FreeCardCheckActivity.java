package com.tormemex.sharepower.activity.amos;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.amos.modulecommon.baseclass.BaseActivity;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.fragment.amos.FreeCardCheckListFragment;

/**
 * 免费卡名单审核: hosts a single FreeCardCheckListFragment, which gets the intent's extras.
 */
public class FreeCardCheckActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_free_card_check;
    }

    @Override
    protected void findViews() {

    }

    private FreeCardCheckListFragment fragment;

    @Override
    protected void init(Bundle bundle) {
        // After a recreate the restored fragment stays and no second one is added.
        fragment = (FreeCardCheckListFragment) getSupportFragmentManager().findFragmentById(R.id.view_parent);
        if (fragment != null) {
            return;
        }
        fragment = new FreeCardCheckListFragment();
        fragment.setArguments(bundle == null ? new Bundle() : bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.view_parent, fragment);
        transaction.commit();
    }

    @Override
    protected void widgetListener() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from an audit in FreeCardCheckDetailActivity: the lists and the pending count show the new state.
        fragment.refresh();
    }
}
