// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.utils.http.callback;

/** Receives the body of a finished request, or its failure, on the main thread. */
public abstract class BaseRequestCallBack {
    public abstract void onResponse(String result);

    public abstract void onFailure(Throwable e);
}
