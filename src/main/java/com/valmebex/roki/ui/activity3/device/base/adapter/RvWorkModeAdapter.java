/*
 * Shows key, value and aux rows describing a work mode, with a unit view chosen from the item's
 * unit. The value is drawn on one ellipsized line, capped at the parent's width once that width is
 * known, and sized by its length. The unit string decides whether the temperature view, the time
 * view or neither is shown. A seconds value can be reformatted into a span when autoFormat is set.
 */
package com.valmebex.roki.ui.activity3.device.base.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.utils.StringUtils;
import com.valmebex.common.util.TextSpanUtil;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.adapter.bean.WorkModeBean;

public class RvWorkModeAdapter extends BaseQuickAdapter<WorkModeBean, BaseViewHolder> {

    public int selectPosition = 0;
    /**
     * Layout resource given to the second constructor; it stays 0 with the default one.
     */
    public int layoutId = 0;


    public RvWorkModeAdapter() {
        super(R.layout.item_work_mode);
    }

    /**
     * Any layout passed here must contain tv_key, tv_value, tv_aux, tv_temp_unit and tv_time_unit,
     * because convert looks them all up.
     */
    public RvWorkModeAdapter(int resId) {
        super(resId);
        layoutId = resId;
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkModeBean item) {
        if (item != null) {
            // Line breaks are removed so that the single-line value does not wrap. A null value
            // stays null.
            String value = item.value == null ? null : item.value.replace("\n", "");
            helper.setText(R.id.tv_key, item.key);
            helper.setText(R.id.tv_value, value);
            helper.setText(R.id.tv_aux, item.aux);
            TextView tv_value = helper.getView(R.id.tv_value);
            tv_value.setSingleLine(true);
            tv_value.setEllipsize(TextUtils.TruncateAt.END);
            // On the first bind the parent may not be laid out yet and has width 0, so the width
            // cap is posted to run after layout. If the width is still 0 then, no cap is set.
            View parentView = (View) tv_value.getParent();
            final Runnable measureParent = () -> {
                int parentWidth = parentView.getWidth();
                if (parentWidth > 0) {
                    tv_value.setMaxWidth(parentWidth);
                }
            };
            if (parentView.getWidth() > 0) {
                measureParent.run();
            } else {
                parentView.post(measureParent);
            }
            // The threshold counts characters after line breaks are removed: "12345678" (eight
            // characters) is drawn at 18sp, while "1234567" is drawn at 21sp.
            if (value != null && value.length() > 7) {
                tv_value.setTextSize(18);
            } else {
                tv_value.setTextSize(21);
            }
            // A blank unit hides both unit views. The setVisibility(GONE) calls that follow also
            // remove them from layout so they take no space.
            if (StringUtils.isBlank(item.unit)) {
                helper.setVisible(R.id.tv_temp_unit, false);
                helper.setVisible(R.id.tv_time_unit, false);
                helper.getView(R.id.tv_time_unit).setVisibility(View.GONE);
                helper.getView(R.id.tv_temp_unit).setVisibility(View.GONE);
            } else {
                // For "℃" only visibility changes; the temperature view keeps the text from its
                // layout.
                if ("℃".equals(item.unit)) {
                    helper.setVisible(R.id.tv_temp_unit, true);
                    helper.setVisible(R.id.tv_time_unit, false);
                } else if ("min".equals(item.unit)) {
                    helper.setVisible(R.id.tv_temp_unit, false);
                    helper.setVisible(R.id.tv_time_unit, true);
                    helper.setText(R.id.tv_time_unit, item.unit);
                } else if ("s".equals(item.unit)) {
                    // With autoFormat, the value is parsed as whole seconds and replaced by the
                    // span from TextSpanUtil.getSpan, and both unit views are hidden. A
                    // non-numeric value is printed and left as raw text.
                    if (item.autoFormat) {
                        if (value != null) {
                            try {
                                int second = Integer.parseInt(value);
                                tv_value.setText(TextSpanUtil.getSpan(second, true));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        helper.setVisible(R.id.tv_temp_unit, false);
                        helper.setVisible(R.id.tv_time_unit, false);
                    } else {
                        helper.setVisible(R.id.tv_temp_unit, false);
                        // Without autoFormat, seconds are shown as the plain value followed by an
                        // "s" in the time unit view.
                        helper.setVisible(R.id.tv_time_unit, true);
                        helper.setText(R.id.tv_time_unit, "s");
                    }
                } else if (!item.unit.isEmpty()) {
                    helper.setVisible(R.id.tv_temp_unit, false);
                    helper.setVisible(R.id.tv_time_unit, true);
                    helper.setText(R.id.tv_time_unit, item.unit);
                } else {
                    if (value != null && value.contains(":")) {
                        helper.setVisible(R.id.tv_temp_unit, false);
                        helper.setVisible(R.id.tv_time_unit, false);
                    } else {
                        helper.setVisible(R.id.tv_temp_unit, false);
                        helper.setVisible(R.id.tv_time_unit, false);
                        helper.getView(R.id.tv_temp_unit).setVisibility(View.GONE);
                        helper.getView(R.id.tv_time_unit).setVisibility(View.GONE);
                    }


                }
            }
        }
    }
}
