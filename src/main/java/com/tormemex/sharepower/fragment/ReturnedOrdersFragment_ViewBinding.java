/*
 * Binds the fragment's views for ButterKnife. The constructor looks up five required views into
 * the fragment's fields and routes taps on iv_filter to onViewClicked through
 * DebouncingOnClickListener. unbind nulls those fields and detaches the click listener, and it may
 * run only once.
 */
package com.tormemex.sharepower.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blm.ken_util.view.MyRefreshableView4;
import com.tormemex.sharepower.R;

public class ReturnedOrdersFragment_ViewBinding implements Unbinder {
    private ReturnedOrdersFragment target;

    /**
     * Held only so unbind can remove the click listener it set.
     */
    private View ivFilter;

    @UiThread
    public ReturnedOrdersFragment_ViewBinding(final ReturnedOrdersFragment target, View source) {
        this.target = target;

        // Each lookup throws when the view is absent or has another type, so a layout without
        // these ids fails at bind time rather than later.
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
        target.lvCarMarketHomeFragment = Utils.findRequiredViewAsType(source, R.id.lv_car_market_home_fragment, "field 'lvCarMarketHomeFragment'", ListView.class);
        target.rvRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rv_refresh_layout, "field 'rvRefreshLayout'", MyRefreshableView4.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_filter, "method 'onViewClicked'");
        ivFilter = view;
        // DebouncingOnClickListener drops taps that come too close together before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReturnedOrdersFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llNoData = null;
        target.lvCarMarketHomeFragment = null;
        target.rvRefreshLayout = null;
        target.tvTime = null;
        target.tvIncome = null;

        // Removing the listener means the view no longer holds the fragment through the anonymous
        // class.
        ivFilter.setOnClickListener(null);
        ivFilter = null;
    }
}
