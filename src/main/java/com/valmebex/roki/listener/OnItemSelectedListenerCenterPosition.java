/*
 * Single-method callback reporting a selected item by its integer position through
 * onItemSelectedRear.
 */
package com.valmebex.roki.listener;

public interface OnItemSelectedListenerCenterPosition {
    void onItemSelectedRear(int position);
}
