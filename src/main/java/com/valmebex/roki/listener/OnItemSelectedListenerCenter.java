/*
 * Single-method callback that hands over the text of a selected item.
 */
package com.valmebex.roki.listener;

public interface OnItemSelectedListenerCenter {
    void onItemSelectedCenter(String selectedItem);
}
