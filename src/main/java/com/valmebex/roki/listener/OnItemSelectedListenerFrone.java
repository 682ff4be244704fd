/*
 * Single-method callback that hands over the selected item's text through onItemSelectedFront.
 */
package com.valmebex.roki.listener;

public interface OnItemSelectedListenerFrone {
    void onItemSelectedFront(String selectedItem);
}
