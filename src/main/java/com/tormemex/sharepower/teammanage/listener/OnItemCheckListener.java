package com.tormemex.sharepower.teammanage.listener;

/**
 * Told when the ticks of a list change.
 */
public interface OnItemCheckListener {
    void onCheck();
}
