// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.interfaces;

/** Progress of an upload or download, 0 to 100; called on a background thread. */
public interface OnFileLoadCallBack {
    void ResultProgress(int progress, long total, long current);
}
