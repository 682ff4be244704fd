/*
 * Shows each zero-cold order as a list row with its start and end time, its days of the week and
 * an on/off switch, styled by the order's status. Tapping the switch sends its new state, the
 * order id and the order itself to the one registered listener, then restyles the row. The row's
 * colours are resolved through the activity given to the constructor.
 */
package com.valmebex.roki.ui.activity3.device.heater.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.io.cloud.Reponses;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.heater.othe.HeaterHelper;
import com.valmebex.widget.view.SwitchButton;

/**
 * Rows use the item_multi_zero_order layout, and each row is bound to one order payload.
 */
public class RvMultiOrderZeroColdItemAdapter extends BaseQuickAdapter<Reponses.GetHeaterZeroColdOrderlistBean.PayloadDTO, BaseViewHolder> {
    private boolean isSelect = false;
    private int delPosition = -1;
    Activity activity;

    public RvMultiOrderZeroColdItemAdapter(Activity activity) {
        super(R.layout.item_multi_zero_order);
        this.activity = activity;
    }


    @Override
    protected void convert(BaseViewHolder helper, Reponses.GetHeaterZeroColdOrderlistBean.PayloadDTO item) {
        SwitchButton sb_zero = helper.getView(R.id.sb_zero);
        TextView tv_item_time = helper.getView(R.id.tv_item_time);
        if (item != null) {
            // A status of 1 shows the row as on; any other value shows it as off.
            setView(sb_zero, tv_item_time, item.status == 1);
            // Each time must hold at least one colon, or indexing [1] throws; "08:30:00" and
            // "17:00:00" become "08:30 - 17:00".
            String[] ss = item.startTime.split(":");
            String[] ss1 = item.endTime.split(":");
            tv_item_time.setText(ss[0] + ":" + ss[1] + " - " + ss1[0] + ":" + ss1[1]);
            // The tag holds the bound order so the click handler can pass it back to the listener.
            sb_zero.setTag(item);
            sb_zero.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener registered, a tap neither reports nor restyles the row.
                    if (onSelectListener != null) {
                        isSelect = sb_zero.isChecked();
                        // The order id goes into the listener's posi argument, not the row index.
                        onSelectListener.onSelect(isSelect, item.id, (Reponses.GetHeaterZeroColdOrderlistBean.PayloadDTO) sb_zero.getTag());
                        // Restyles the text to match the switch state read at tap time.
                        setView(sb_zero, tv_item_time, isSelect);
                    }
                }
            });
            helper.setText(R.id.tv_item_day, HeaterHelper.getZeroColdOrderDay(item.daysOfWeek));
        }

    }

    /**
     * When on, the time is bold in the category colour and the switch is checked; when off, it is
     * regular gray and unchecked.
     */
    private void setView(SwitchButton sb_zero, TextView tv_item_time, boolean status) {
        if (status) {
            tv_item_time.setTextColor(getColorSkin(R.color.text_color_device_category));
            tv_item_time.setTypeface(Typeface.DEFAULT_BOLD);
            sb_zero.setChecked(true);
        } else {
            tv_item_time.setTextColor(getColorSkin(R.color.text_color_gray));
            tv_item_time.setTypeface(Typeface.DEFAULT);
            sb_zero.setChecked(false);
        }
    }


    public void setIsSelect(boolean isSelect) {
        this.isSelect = !isSelect;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return -1;
    }

    /**
     * Resets delPosition to -1 and redraws only when the given position equals the stored one.
     */
    public void setRightDelPosition(int delPosition) {
        if (this.delPosition == delPosition) {
            this.delPosition = -1;
            notifyDataSetChanged();
        }
    }

    OnSelectListener onSelectListener;

    /**
     * Replaces any earlier listener, so only the last one added is called.
     */
    public void addOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect(boolean isSelect, int posi, Reponses.GetHeaterZeroColdOrderlistBean.PayloadDTO payloadDTO);
    }

    /**
     * Looks up the colour resource through the adapter's activity.
     */
    private int getColorSkin(int resId) {
        return ContextCompat.getColor(activity, resId);
    }

}
