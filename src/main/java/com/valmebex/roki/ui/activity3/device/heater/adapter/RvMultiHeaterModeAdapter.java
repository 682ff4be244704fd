/*
 * Lists the user's DIY heater modes, each with a name and a temperature and water summary. At most
 * one row is selected, and -1 means none. Tapping a row's select icon only reports its position to
 * onSelectListener. The selection changes only when setSelectPosition is called, which toggles it
 * and rebinds every row. Colours are resolved against the Activity given to the constructor.
 */
package com.valmebex.roki.ui.activity3.device.heater.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ClickUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.io.cloud.Reponses;
import com.valmebex.roki.R;

/**
 * 热水模式adapter
 */
public class RvMultiHeaterModeAdapter extends BaseQuickAdapter<Reponses.HeaterDIYModeListBean.PayloadDTO, BaseViewHolder> {
    /**
     * -1 means no row is selected; getSelectPosition returns it as is.
     */
    private int selectPosition = -1;
    /**
     * Starts at -1 and is only ever reset to -1 in setRightDelPosition.
     */
    private int delPosition = -1;
    OnSelectListener onSelectListener;
    Activity activity;

    public RvMultiHeaterModeAdapter(Activity activity) {
        super(R.layout.item_multi_heater_mode);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Reponses.HeaterDIYModeListBean.PayloadDTO payloadDTO) {
        ImageView iv_select = holder.getView(R.id.iv_select);
        TextView iv_item_name = holder.getView(R.id.tv_item_name);
        // Enlarges the select icon's touch area by 64 so the small icon is easier to tap.
        ClickUtils.expandClickArea(iv_select, 64);
        if (payloadDTO != null) {
            if (holder.getLayoutPosition() == selectPosition) {
                iv_select.setImageResource(R.mipmap.privacy_selected_3x);
                iv_item_name.setTextColor(getColorSkin(R.color.text_color_device_category));
                iv_item_name.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                iv_select.setImageResource(R.mipmap.icon_choice_multi_nomal);
                iv_item_name.setTextColor(getColorSkin(R.color.text_color_gray));
                iv_item_name.setTypeface(Typeface.DEFAULT);
            }
            // A fresh listener replaces the old one on each bind and reads the layout position at
            // click time, so it reports the row's current position after items move.
            iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(holder.getLayoutPosition());
                    }
                }
            });
            holder.setText(R.id.tv_item_name, payloadDTO.name);
            // Temperature always shows; water is appended after a tab only when positive, e.g. 40
            // and 0 give "40℃", while 40 and 8 give "40℃\t8L".
            String wd = payloadDTO.temperature + "℃";
            if (payloadDTO.waterYield > 0) {
                wd += "\t" + payloadDTO.waterYield + "L";
            }

            holder.setText(R.id.tv_right, wd);
        }
    }

    /**
     * Selecting the already-selected row clears it, e.g. selecting 2 twice leaves -1; any other
     * value becomes the selection, and every row is rebound.
     */
    public void setSelectPosition(int selectPosition) {
        if (this.selectPosition == selectPosition) {
            this.selectPosition = -1;
        } else {
            this.selectPosition = selectPosition;
        }
        notifyDataSetChanged();
    }

    /**
     * Clears delPosition and rebinds only when position equals it; any other position does
     * nothing.
     */
    public void setRightDelPosition(int position) {
        if (delPosition == position) {
            delPosition = -1;
            notifyDataSetChanged();
        }
    }

    public void addOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Uses the Activity from the constructor, not the adapter's context, to resolve the colour.
     */
    private int getColorSkin(int color) {
        return ContextCompat.getColor(activity,color);
    }

    public interface OnSelectListener {
        void onSelect(int position);
    }

    public int getSelectPosition() {
        return selectPosition;
    }
}
