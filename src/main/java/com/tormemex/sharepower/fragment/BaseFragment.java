package com.tormemex.sharepower.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Base of the older pages: onVisible when the page is shown, screen starts whose results come back
 * to the page, toasts and a loading dialog.
 */
public class BaseFragment extends Fragment {
    private ProgressDialog progressDialog;

    /** Called when the page is shown to the user, once it is attached. */
    protected void onVisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded()) {
            onVisible();
        }
    }

    /** A page shown before it was attached gets its onVisible now. */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    public void toActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void toActivity(int requestCode, Class<?> cls) {
        startActivityForResult(new Intent(getActivity(), cls), requestCode);
    }

    public void toActivity(int requestCode, Class<?> cls, Bundle extras) {
        startActivityForResult(new Intent(getActivity(), cls).putExtras(extras), requestCode);
    }

    public Context getActivityContext() {
        return getActivity();
    }

    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }

    public void printn(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgressDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        hideProgressDialog();
        progressDialog = null;
        super.onDestroyView();
    }
}
