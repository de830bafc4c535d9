/*
 * Shows free-card applications in two lists by audit status and swaps which one sits in
 * view_parent when the radio group changes. Both FreeCardCheckListView instances are built once in
 * init, are handed this fragment, and are kept, so switching tabs does not rebuild either list. A
 * keyboard search or the right header button reloads only the visible list. Clearing the search,
 * or calling refresh, reloads both lists.
 */
package com.tormemex.sharepower.fragment.amos;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amos.modulecommon.baseclass.BaseFragment;
import com.amos.modulecommon.utils.KeyboardUtil;
import com.amos.modulecommon.utils.OtherUtils;
import com.amos.modulecommon.utils.inputfilter.EmojiInputFilter;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.view.amos.FreeCardCheckListView;

/**
 * Free-card applications by audit status: left 待审核 (auditStatus "0", its count in
 * txt_top_left), right 已审核 ("1"). The list views read edit_search and write txt_top_left.
 */
public class FreeCardCheckListFragment extends BaseFragment {

    private View img_left_index;
    private View txt_right_index;
    public TextView txt_top_left;
    public EditText edit_search;
    private View img_clean;
    private RadioGroup radio_group;
    private RelativeLayout view_parent;

    private FreeCardCheckListView pendingListView;
    private FreeCardCheckListView checkedListView;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_free_card_check_list;
    }

    @Override
    protected void findViews() {
        img_left_index = findViewByIds(R.id.img_left_index);
        txt_right_index = findViewByIds(R.id.txt_right_index);
        txt_top_left = findViewByIds(R.id.txt_top_left);
        edit_search = findViewByIds(R.id.edit_search);
        img_clean = findViewByIds(R.id.img_clean);
        radio_group = findViewByIds(R.id.radio_group);
        view_parent = findViewByIds(R.id.view_parent);
        // Caps the search text at 20 characters and adds the emoji filter; the filters apply to
        // typed and pasted text alike.
        edit_search.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new EmojiInputFilter()});
    }

    @Override
    protected void init(Bundle bundle) {
        // The handlers below call onRefresh on both views without a null check, so both views must
        // exist before any handler fires.
        pendingListView = new FreeCardCheckListView(activity, "0", this);
        checkedListView = new FreeCardCheckListView(activity, "1", this);
        // Clears the container first so it holds exactly one list; the pending list is the one
        // shown at start.
        view_parent.removeAllViews();
        view_parent.addView(pendingListView);
    }

    @Override
    protected void widgetListener() {
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The old list is detached before the new one is added; adding a view that still
                // has a parent throws IllegalStateException.
                view_parent.removeAllViews();
                // Any checked id other than radio_btn_right, including -1 when nothing is checked,
                // shows the pending list.
                view_parent.addView(checkedId == R.id.radio_btn_right ? checkedListView : pendingListView);
            }
        });
        img_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from isFastClick drops the tap.
                if (OtherUtils.getInstance().isFastClick(v)) return;
                // Setting empty text also fires afterTextChanged, which hides img_clean. Both
                // lists reload so neither keeps results filtered by the old text.
                edit_search.setText("");
                pendingListView.onRefresh();
                checkedListView.onRefresh();
            }
        });
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideKeyBord(edit_search);
                    refreshVisible();
                    return true;
                }
                return false;
            }
        });
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // img_clean is visible only while the field holds text.
                img_clean.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });
        img_left_index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) return;
                // Back closes the whole host activity, not just this fragment.
                activity.finish();
            }
        });
        txt_right_index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) return;
                // Only this path calls showProgress; the keyboard search reloads without it.
                showProgress();
                refreshVisible();
            }
        });
    }

    /** Reloads both status lists. */
    public void refresh() {
        // Unlike refreshVisible, this also reloads the list that is not on screen.
        pendingListView.onRefresh();
        checkedListView.onRefresh();
    }

    /**
     * Chooses the list by the radio group's current check, the same rule the tab listener uses, so
     * a search reloads the list in view.
     */
    private void refreshVisible() {
        if (radio_group.getCheckedRadioButtonId() == R.id.radio_btn_right) {
            checkedListView.onRefresh();
        } else {
            pendingListView.onRefresh();
        }
    }
}
