/*
 * Shows the numbered steps of a running pot mode, coloring text between dollar signs and
 * highlighting the step the pot is on. The pot is passed in at construction and replaced through
 * potNotify, which redraws all rows. On the matching step, the number, text, connectors and dot
 * switch to active colors, and the remaining time shows as mm:ss. Every other step gets muted
 * colors and an empty time, so recycled rows are always reset.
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

import java.util.concurrent.TimeUnit;

public class RvWorkTipsStringAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Pot pot;

    @SuppressLint("NotifyDataSetChanged")
    public void potNotify(Pot pot) {
        this.pot = pot;
        notifyDataSetChanged();
    }

    public RvWorkTipsStringAdapter(Pot pot) {
        super(R.layout.item_pot_model_work_tip);
        // May be null, in which case no step is highlighted.
        this.pot =
                pot;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (item != null) {

            // The position comes from the holder, so duplicate tip strings each keep their own row.
            int position = helper.getLayoutPosition() - getHeaderLayoutCount();

            // Step number with a leading 0, so position 0 shows 01.
            helper.setText(R.id.tv_number, "0" + (position + 1));

            if (item.contains("$")) {
                // Pieces at odd indexes came from between dollar signs and get the highlight
                // color. For "Stir $2 min$ then serve", only "2 min" is colored.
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


            // The top connector of the first step and the bottom connector of the last are hidden.
            // Both are shown again on other steps, so recycled views never keep them hidden.
            helper.getView(R.id.tv_line_1).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            helper.setGone(R.id.tv_line_2, position == getItemCount() - 1);


            // Pot steps count from 1, so row position 0 matches step 1.
            if (pot != null && pot.Pot_LocalModeStep == position + 1) {
                helper.setTextColor(R.id.tv_number, ContextCompat.getColor(getContext(), R.color.text_color_net_err));
                helper.setTextColor(R.id.tv_tip, ContextCompat.getColor(getContext(), R.color.text_color_net_err));
                helper.setTextColor(R.id.tv_line_1, ContextCompat.getColor(getContext(), R.color.blue_61));
                helper.setTextColor(R.id.tv_line_2, ContextCompat.getColor(getContext(), R.color.blue_61));
                helper.setBackgroundResource(R.id.tv_drop, R.drawable.circle_ff61acff);
                helper.setText(R.id.tv_step_time, convertSecondsToMMSS(pot.Pot_LocalModeStepRemainingTime));
            } else {
                helper.setTextColor(R.id.tv_number, ContextCompat.getColor(getContext(), R.color.text_color_gray));
                helper.setTextColor(R.id.tv_tip, ContextCompat.getColor(getContext(), R.color.text_color_gray));
                helper.setTextColor(R.id.tv_line_1, ContextCompat.getColor(getContext(), R.color.blue_73_61));
                helper.setTextColor(R.id.tv_line_2, ContextCompat.getColor(getContext(), R.color.blue_73_61));
                helper.setBackgroundResource(R.id.tv_drop, R.drawable.circle_7361acff);
                helper.setText(R.id.tv_step_time, "");
            }

        }
    }

    /**
     * Splits the seconds into whole minutes and a remainder. Example: 125 gives 2 minutes and 125
     * minus 120 seconds, so it prints 02:05. Minutes are not capped, so 3600 prints as 60:00.
     */
    private String convertSecondsToMMSS(long seconds) {
        return String.format("%02d:%02d", TimeUnit.SECONDS.toMinutes(seconds),
                seconds - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(seconds)));
    }

}
