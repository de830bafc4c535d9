// Replaces the library com.blm.ken_util, which is not available; written from the app's calls.
package com.blm.ken_util.view;

/** Called on the main thread when a MyRefreshableView4 is pulled down to refresh. */
public interface OnRefreshListener {
    void onRefresh();
}
