/*
 * Binds each device function entry to a list row showing its name, a divider, an icon chosen by
 * its function code and, for one code, a description line. The base adapter calls convert for each
 * row it binds, and getResId loads the matching icon from the adapter's context.
 */
package com.valmebex.roki.ui.activity3.device.hidkit.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.R;

public class RvHidKitFuncOtherItemAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {

    public RvHidKitFuncOtherItemAdapter() {
        super(R.layout.item_funtion_other);
    }

    @Override
    protected void convert(BaseViewHolder holder, final DeviceConfigurationFunctions functions) {
        // The icon view is looked up once here and then set by whichever switch branch matches.
        ImageView iv_model_img = holder.getView(R.id.iv_model_img);
        holder.setText(R.id.tv_model_name, functions.functionName);
        // Divider is hidden on the last row and shown on every other row.
        holder.setVisible(R.id.tv_line, getItemPosition(functions) != getItemCount() -1);

        // Only "languageSet" writes tv_model_desc with a value; every other code leaves it empty.
        holder.setText(R.id.tv_model_desc, "");
        // Codes are matched by exact, case-sensitive string comparison. Every branch, including
        // default, sets an icon, so a recycled row never keeps the image of the item it showed
        // before.
        switch (functions.functionCode){
            case "onlyAtHome":
                iv_model_img.setImageDrawable(getResId(R.mipmap.icon_cbh_znjj));
                break;
            case "languageSet":
                iv_model_img.setImageDrawable(getResId(R.mipmap.icon_cbh_lysz));
                // The description shown for this code is the entry's localism value.
                holder.setText(R.id.tv_model_desc, functions.localism);
                break;
            case "storyVideo":
                iv_model_img.setImageDrawable(getResId(R.mipmap.icon_cbh_yyyl));
                break;
            case "lifeAssistant":
                iv_model_img.setImageDrawable(getResId(R.mipmap.icon_cbh_shzs));
                break;
            case "knowledge":
                iv_model_img.setImageDrawable(getResId(R.mipmap.icon_cbh_cfzs));
                break;
            case "encyclopedias":
                iv_model_img.setImageDrawable(getResId(R.mipmap.icon_cbh_xlbk));
                break;
            case "personalizedSet":
                iv_model_img.setImageDrawable(getResId(R.mipmap.icon_cbh_gxh));
                break;
            // Unknown codes get the layout's default icon.
            default:
                iv_model_img.setImageDrawable(getResId(R.mipmap.icon_cook_model));
                holder.setText(R.id.tv_model_desc, "");
        }
    }


    /**
     * Returns the Drawable for the given mipmap id, loaded through ContextCompat from the
     * adapter's context.
     */
    private Drawable getResId(int src){
        return ContextCompat.getDrawable(getContext(), src);
    }
}
