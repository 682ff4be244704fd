/*
 * Long-click callback that receives only the View, with no position or data.
 */
package com.valmebex.roki.listener;

import android.view.View;

public interface OnRecyclerViewItemLongClickListener {
    void onItemLongClick(View view);
}
