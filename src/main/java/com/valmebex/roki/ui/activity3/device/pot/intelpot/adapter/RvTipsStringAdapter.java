/*
 * Numbers and shows the tip strings for a pot mode, coloring every part of a tip that sits between
 * dollar signs. A pot set through potNotify decides which row shows the v_unconnect view, and
 * every update redraws all rows.
 */
package com.valmebex.roki.ui.activity3.device.pot.intelpot.adapter;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.roki.R;

public class RvTipsStringAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Pot pot;

    @SuppressLint("NotifyDataSetChanged")
    public void potNotify(Pot pot) {
        this.pot = pot;
        notifyDataSetChanged();
    }

    public RvTipsStringAdapter() {
        super(R.layout.item_pot_model_tip);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (item != null) {

            // Index among the data rows, found by taking the header count off the layout position.
            int position = helper.getLayoutPosition() - getHeaderLayoutCount();

            // A leading 0 is always prepended, so step 1 reads 01 and step 10 reads 010.
            helper.setText(R.id.tv_number, "0" + (position + 1));

            if (item.contains("$")) {
                // Pieces at odd indexes after the split on $ are the colored ones. Example: "Add
                // $oil$ now" splits into "Add ", "oil" and " now", and only "oil" is colored.
                // Trailing empty pieces are dropped by split.
                String[] split = item.split("\\$");
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                int color = ContextCompat.getColor(getContext(), R.color.button_color_text_confirm);
                for (int i = 0; i < split.length; i++) {
                    String str = split[i];
                    if (i % 2 == 1) {
                        int SSBIdx = ssb.length();
                        ssb.append(str);
                        ssb.setSpan(new ForegroundColorSpan(color), SSBIdx, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        ssb.append(str);
                    }
                }
                helper.setText(R.id.tv_tip, ssb);
            } else {
                helper.setText(R.id.tv_tip, item);
            }


            // The position comes from the holder, so duplicate tip strings each keep their own row.
            if (position == 0) {
                helper.getView(R.id.tv_line_1).setVisibility(View.INVISIBLE);
            } else {
                helper.getView(R.id.tv_line_1).setVisibility(View.VISIBLE);
            }
            if (position == getItemCount() - 1) {
                helper.setGone(R.id.tv_line_2, true);
            } else {
                helper.setGone(R.id.tv_line_2, false);
            }


            // The overlay is hidden only when a pot is set and its current step differs from this
            // row's step number. With no pot, every row shows it.
            if (pot != null && pot.Pot_LocalModeStep != position + 1) {
                helper.setGone(R.id.v_unconnect, true);
            } else {
                helper.setVisible(R.id.v_unconnect, true);
            }
        }
    }

}
