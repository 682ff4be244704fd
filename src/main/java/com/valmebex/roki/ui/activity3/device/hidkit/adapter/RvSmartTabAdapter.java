/*
 * Shows one picture per supported device type, choosing a bundled image by matching the type's
 * display name against a fixed set of names. The base adapter calls convert for each bound row,
 * and each row holds a single image view.
 */
package com.valmebex.roki.ui.activity3.device.hidkit.adapter;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.FunctionSmartHomeParams;

public class RvSmartTabAdapter extends BaseQuickAdapter<FunctionSmartHomeParams.DeviceVoicesBean, BaseViewHolder> {

    public RvSmartTabAdapter() {
        super(R.layout.item_hidkit_smart_design);
    }

    @Override
    protected void convert(BaseViewHolder holder, FunctionSmartHomeParams.DeviceVoicesBean voicesBean) {
        if(voicesBean != null){
            // Starts as null on every bind. A name matching no case therefore passes null to
            // setImageDrawable, which clears the image instead of leaving the one from the row's
            // previous item.
            Drawable drawable = null;
            // Matching is an exact string comparison on name, so any difference in characters or
            // spacing falls through to default and leaves the row without a picture.
            switch (voicesBean.name){
                case "油烟机":
                    drawable = ContextCompat.getDrawable(getContext(), R.mipmap.img_smart_yyj);
                    break;
                case "洗碗机":
                    drawable = ContextCompat.getDrawable(getContext(), R.mipmap.img_smart_xwj);
                    break;
                case "消毒柜":
                    drawable = ContextCompat.getDrawable(getContext(), R.mipmap.img_smart_xdg);
                    break;
                case "热水器":
                    drawable = ContextCompat.getDrawable(getContext(), R.mipmap.img_smart_rsq);
                    break;
                case "灶蒸烤一体机":
                    drawable = ContextCompat.getDrawable(getContext(), R.mipmap.img_smart_zzkytj);
                    break;
                case "净水机":
                    drawable = ContextCompat.getDrawable(getContext(), R.mipmap.img_smart_jsj);
                    break;
                case "明火自动翻炒锅":
                    drawable = ContextCompat.getDrawable(getContext(), R.mipmap.img_smart_mhzdfcg);
                    break;
                case "一体机":
                    drawable = ContextCompat.getDrawable(getContext(), R.mipmap.img_smart_ytj);
                    break;
                case "集成灶":
                    drawable = ContextCompat.getDrawable(getContext(), R.mipmap.img_smart_jcz);
                    break;
                case "灶具":
                    drawable = ContextCompat.getDrawable(getContext(), R.mipmap.img_smart_zj);
                    break;
                default:break;
            }
            // Runs for both matched and unmatched names, so the image view is always overwritten
            // for non-null items.
            holder.setImageDrawable(R.id.img_smart_design, drawable);
        }
    }
}
