/*
 * Click callback that receives only the clicked View, with no position or data.
 */
package com.valmebex.roki.listener;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view);
}
