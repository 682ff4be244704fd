/*
 * Binds a row of device modes, each an icon and a name, and gives the row whose layout position
 * equals selectPosition the selected icon and blue text, while every other row gets the unselected
 * icon and grey text. setSelectPosition moves that highlight and rebinds only the old and the new
 * row, not the whole list.
 */
package com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.other.StoveStrilizeImageHelper;

public class RvStoveSterModeAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {
    private static final String TAG = "RvModeAdapter";
    /**
     * Layout position of the highlighted row; it starts at 0, so the first row is highlighted
     * before any selection is made.
     */
    public int selectPosition = 0;
    public int oldSelectPosition = 0;


    public RvStoveSterModeAdapter() {
        super(R.layout.item_device_model);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceConfigurationFunctions item) {
        // A null item is skipped, so its row keeps whatever icon and text the layout or a recycled
        // view already had.
        if (item != null) {
            Drawable drawable = null;
            if (helper.getLayoutPosition() == selectPosition) {
                drawable = StoveStrilizeImageHelper.getResIdSelect(item.functionCode);
                helper.setTextColor(R.id.tv_model_name, getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
            } else {
                drawable = StoveStrilizeImageHelper.getResIdUnSelect(item.functionCode);
                helper.setTextColor(R.id.tv_model_name, getColorSkin(R.color.text_color_device_category));
            }
            Glide.with(getContext()).load(drawable).into((ImageView) helper.getView(R.id.iv_model));
            helper.setText(R.id.tv_model_name, item.functionName);
        }
    }

    /**
     * Example: with row 0 selected, setSelectPosition(2) stores 0 in oldSelectPosition and rebinds
     * rows 0 and 2, so row 0 turns grey and row 2 turns blue; passing the current position rebinds
     * that one row twice.
     */
    public void setSelectPosition(int position) {
        this.oldSelectPosition = this.selectPosition;
        this.selectPosition = position;
        notifyItemChanged(oldSelectPosition);//刷新老的position
        notifyItemChanged(selectPosition);//刷新现在的position
    }

    private int getColorSkin(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

}
