/*
 * Pages through the cabinets of the status given by the subclass, filtered by the text in the
 * search box. A search resets to page 1 and clears the rows. Each reply then appends its rows to
 * mList and advances the page, and scrolling to the end asks for the next page through
 * onUpPushLoad. The parent's loadNow flag keeps only one request in flight at a time.
 */
package com.tormemex.sharepower.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.blm.ken_util.info.ScreenInfoUtil;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.bean.CabinetBean;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the cabinets of one status by searchKey, page by page: the search screens of the bound
 * and the unbound cabinets. The rows are mList, shown by the adapter each screen makes over it.
 */
abstract class BaseSearchDeviceActivity extends BaseListUpPushLoadActivity {
    /**
     * Package-visible so that subclass adapters read the same list the pages fill.
     */
    final List<CabinetBean.CabinetListBean> mList = new ArrayList<>();
    private final String status;
    private EditText editSearch;
    private BaseAdapter mAdapter;

    BaseSearchDeviceActivity(String status) {
        this.status = status;
    }

    /** The adapter of the rows, over mList. */
    abstract BaseAdapter createAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_device_new);
        setTranslucentNavigation();
        findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        setTitleTxt("搜索设备");
        editSearch = (EditText) findViewById(R.id.edit_search);
        ListView lv = (ListView) findViewById(R.id.lv);
        mAdapter = createAdapter();
        // The footer is added before the adapter is set on the list.
        initUpPush(lv);
        lv.setAdapter(mAdapter);
        // Clears the rows and sets page 1 now that the adapter exists.
        initParameter();
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    void search() {
        hideKeyboard();
        initParameter();
        getDeviceList();
    }

    private void getDeviceList() {
        // Drops a request while another one is loading, for both scrolling and searching.
        if (loadNow) {
            return;
        }
        setLoadingCase(1);
        // The key is read each time a page loads, so a later page uses whatever the box holds at
        // that moment.
        String key = editSearch.getText().toString();
        WebRequestUtil.getInstance(getApplicationContext()).getCabinetPage(status, pageSize, loadPage, key, new ResultCallback<CabinetBean>() {
            @Override
            public void getResult(CabinetBean data) {
                setLoadingCase(0);
                // Trace: page 1 with 10 rows moves to page 2 and stays idle; page 2 with 4 rows
                // appends them and, being under 10, marks the list as fully loaded. An empty or
                // failed reply on page 1 only shows the empty view, while on a later page it marks
                // the end.
                if (data != null && data.getCabinetList().size() > 0) {
                    loadPage += 1;
                    mList.addAll(data.getCabinetList());
                    mAdapter.notifyDataSetChanged();
                    if (data.getCabinetList().size() < 10) {
                        setLoadingCase(2);
                    }
                } else if (loadPage > 1) {
                    setLoadingCase(2);
                }
                setIsNoData(mAdapter.getCount() == 0);
            }
        });
    }

    @Override
    protected void initParameter() {
        super.initParameter();
        // Skips clearing while no adapter exists yet.
        if (mAdapter != null) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onUpPushLoad() {
        getDeviceList();
    }
}
