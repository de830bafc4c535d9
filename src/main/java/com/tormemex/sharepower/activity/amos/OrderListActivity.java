/*
 * Hosts a single OrderListFragment in view_parent, giving it the launch extras plus an isLine flag
 * read from them.
 */
package com.tormemex.sharepower.activity.amos;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.amos.modulecommon.baseclass.BaseActivity;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.fragment.amos.OrderListFragment;

public class OrderListActivity extends BaseActivity
{
    /**
     * Stays false unless the launch extras set it.
     */
    private boolean isLine=false;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void init(Bundle bundle) {

        // isLine comes from the launch extras, which the base class passes here, and is false otherwise.
        if (bundle != null) {
            isLine = bundle.getBoolean("isLine", false);
        }
        // After a recreate the restored fragment stays and no second one is added.
        if (getSupportFragmentManager().findFragmentById(R.id.view_parent) == null) {
            initFragment();
        }
    }

    private void initFragment() {
        OrderListFragment orderListFragment = new OrderListFragment();
        // The fragment's arguments start from the intent's extras, so the fragment sees every
        // launch extra as well as isLine.
        Bundle bundle = getIntent().getExtras();
        if (bundle==null){
            bundle=new Bundle();
        }
        bundle.putBoolean("isLine", isLine);
        orderListFragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.view_parent, orderListFragment);
        // The fragment was just added, so show only confirms its visible state.
        transaction.show(orderListFragment);
        transaction.commit();

    }

    @Override
    protected void widgetListener() {

    }

}
