// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.baseclass;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/** Fragment base: inflates the content, then findViews, init(arguments), widgetListener. */
public abstract class BaseFragment extends Fragment {
    protected Activity activity;
    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getContentViewId(), container, false);
        ButterKnife.bind(this, rootView);
        findViews();
        init(getArguments());
        widgetListener();
        return rootView;
    }

    protected abstract int getContentViewId();

    protected abstract void findViews();

    protected abstract void init(Bundle bundle);

    protected abstract void widgetListener();

    public <T extends View> T findViewByIds(int id) {
        return rootView.findViewById(id);
    }

    public void showProgress() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgress();
        }
    }

    public void dismissProgress() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissProgress();
        }
    }
}
