/*
 * Single-method callback reporting a selected item by its integer position through
 * onItemSelectedRear.
 */
package com.valmebex.roki.listener;

public interface OnItemSelectedListenerPosition {
    void onItemSelectedRear(int position);
}
