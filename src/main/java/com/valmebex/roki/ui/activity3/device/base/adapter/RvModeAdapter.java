/*
 * Renders device functions as mode tiles, each with an icon and a name, and highlights the tile at
 * selectPosition. Each item's functionParams JSON is parsed into OvenExpParamBean. Its model value
 * builds a key that ImageSelectUtil turns into a selected or unselected drawable, which Glide
 * loads. setSelectPosition moves the highlight and redraws only the old and new tiles.
 */
package com.valmebex.roki.ui.activity3.device.base.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.utils.JsonUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.OvenExpParamBean;

public class RvModeAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {

    private static final String TAG = "RvModeAdapter";

    /**
     * Layout position of the highlighted tile, starting at the first one. Writing it directly
     * skips the redraw that setSelectPosition performs.
     */
    public int selectPosition = 0;
    /**
     * Previous selection, kept so that tile can be redrawn as unselected.
     */
    private int oldSelectPosition;

    public RvModeAdapter() {
        super(R.layout.item_device_model);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceConfigurationFunctions item) {
        if (item != null) {
            OvenExpParamBean expParam = null;
            try {
                // A parse failure is printed and leaves expParam null, so the tile still shows its
                // name and color but has no icon.
                expParam = JsonUtils.json2Pojo(item.functionParams, OvenExpParamBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Drawable drawable = null;
            // Compares the holder's layout position, so selectPosition 2 highlights the tile bound
            // at position 2.
            if (helper.getLayoutPosition() == selectPosition) {
               if (expParam != null && expParam.getParam()!=null){
                   // The key is the prefix plus the model value; for example, a value of 3 looks
                   // up "cookbookFnc3".
                   drawable = ImageSelectUtil.getResIdSelect("cookbookFnc" + expParam.getParam().getModel().getValue());
               }
                helper.setTextColor(R.id.tv_model_name, getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
            } else {
                if (expParam != null && expParam.getParam()!=null){
                    drawable = ImageSelectUtil.getResIdUnSelect("cookbookFnc" + expParam.getParam().getModel().getValue());
                }
                helper.setTextColor(R.id.tv_model_name, getColorSkin(R.color.text_color_device_category));
            }
            // Without an icon the ImageView is cleared, so a recycled holder shows no icon.
            if (drawable != null) {
                Glide.with(getContext())
                        .load(drawable)
                        .into((ImageView) helper.getView(R.id.iv_model));
            } else {
                Glide.with(getContext()).clear((ImageView) helper.getView(R.id.iv_model));
                helper.setImageDrawable(R.id.iv_model, null);
            }
            helper.setText(R.id.tv_model_name, item.functionName);
        }

    }

    public void setSelectPosition(int selectPosition) {
        // The old position is saved before being overwritten so that both tiles get notified. When
        // the position is unchanged, the same tile is simply notified twice.
        oldSelectPosition = this.selectPosition;
        this.selectPosition = selectPosition;
        notifyItemChanged(oldSelectPosition);
        notifyItemChanged(selectPosition);
    }


    private int getColorSkin(int colorId) {
        // Resolves the color resource against the adapter's context.
        return ContextCompat.getColor(getContext(), colorId);
    }
}
