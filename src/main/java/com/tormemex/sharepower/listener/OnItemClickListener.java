package com.tormemex.sharepower.listener;

/**
 * Click on a row, tab or indicator, by its position.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
