/*
 * Shows strings as numbered rows, hiding the number when the list has one item or fewer.
 */
package com.valmebex.roki.ui.adapter3;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;

public class RvCurveShareAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public RvCurveShareAdapter() {
        super(R.layout.item_curve_share_step);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, String data) {
        if (data != null) {
            TextView number = helper.getView(R.id.tv_item_number);
            // The check reads the whole data list, so a lone row appears unnumbered while each of
            // two or more rows shows its number.
            if (getData().size() <= 1) {
                number.setVisibility(View.GONE);
            } else {
                number.setVisibility(View.VISIBLE);
            }
            // Position is zero-based, so the first row reads "1".
            helper.setText(R.id.tv_item_number, (helper.getPosition() + 1) + "");
            helper.setText(R.id.tv_item_name, data);
        }
    }
}
