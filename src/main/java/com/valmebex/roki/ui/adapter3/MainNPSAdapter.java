/*
 * Renders a single-choice list of string options. The row at selectPosition gets the highlighted
 * background and white text, and every other row gets the plain background and dark text.
 * setSelectPosition records the previous choice and refreshes only the old and new rows. Both
 * positions start at -1, so no row matches and nothing is highlighted.
 */
package com.valmebex.roki.ui.adapter3;

import android.widget.LinearLayout;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;

public class MainNPSAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public int selectPosition = -1;

    public int oldSelectPosition = -1;

    public MainNPSAdapter() {
        super(R.layout.item_main_nps);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv, item);
        LinearLayout tv_item = helper.getView(R.id.tv_item);
        // Uses the layout position, so the highlight follows whichever row currently sits at
        // selectPosition.
        if (helper.getLayoutPosition() == selectPosition) {
            tv_item.setBackgroundResource(R.mipmap.bg_rect_nps_on);
            helper.setTextColor(R.id.tv, ColorUtils.getColor(R.color.white));
        } else {
            tv_item.setBackgroundResource(R.mipmap.bg_rect_nps);
            helper.setTextColor(R.id.tv, ColorUtils.getColor(R.color.color_FF060F2F));
        }
    }

    public void setSelectPosition(int selectPosition) {
        // Saving the old value first is what lets the previously highlighted row be redrawn as
        // plain.
        this.oldSelectPosition = this.selectPosition;
        this.selectPosition = selectPosition;
        notifyItemChanged(oldSelectPosition);
        notifyItemChanged(selectPosition);
    }
}
