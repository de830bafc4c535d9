/*
 * Search results for unbound cabinets. Tapping a row's delete button removes that cabinet at once,
 * with no confirm dialog, and re-runs the search on success.
 */
package com.tormemex.sharepower.activity;

import android.widget.BaseAdapter;

import com.tormemex.sharepower.adapter.UnbindDeviceItemAdapter;
import com.tormemex.sharepower.listener.OnItemClickListener;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

/**
 * Searches the unbound cabinets (status 0) by searchKey. A row's delete button acts as in
 * UnbindDeviceFragment.
 */
public class SearchDeviceNewUnBindActivity extends BaseSearchDeviceActivity implements OnItemClickListener {
    public SearchDeviceNewUnBindActivity() {
        super("0");
    }

    @Override
    BaseAdapter createAdapter() {
        return new UnbindDeviceItemAdapter(mList, this, this);
    }

    /**
     * The delete button of a row.
     */
    @Override
    public void onItemClick(int position) {
        showProgressDialog();
        // Unlike the unbind call, this request takes the cabinet number itself rather than a
        // parameter list.
        WebRequestUtil.getInstance(getApplicationContext()).deleteUnbindDevice(mList.get(position).getCabinetNo(), new ResultCallback<Boolean>() {
            @Override
            public void getResult(Boolean data) {
                hideProgressDialog();
                if (data) {
                    printn("删除成功");
                    search();
                } else {
                    // On failure the list is left as it was.
                    printn("删除失败");
                }
            }
        });
    }
}
