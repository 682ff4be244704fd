/*
 * Single-method callback that hands over the selected item's text through onItemSelectedRear.
 */
package com.valmebex.roki.listener;

public interface OnItemSelectedListenerRear {
    void onItemSelectedRear(String selectedItem);
}
