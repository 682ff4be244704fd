/*
 * Binds one device cell in a category grid: it shows the display name and icon. On tap, it builds
 * the instruction H5 URL from the server base, the device type and the type string, and opens it
 * through ActivityWebViewLauncher.startInstruct together with the device's category name, type,
 * concept and image.
 */
package com.valmebex.roki.ui.activity3.mine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.Plat;
import com.valmebex.roki.R;
import com.valmebex.roki.net.request.bean.GetDeviceInstructListBean;
import com.valmebex.roki.utils.ActivityWebViewLauncher;

public class AllDeviceInstructItemAdapter extends BaseQuickAdapter<GetDeviceInstructListBean.Device, BaseViewHolder> {
    /**
     * Added as the "type" query parameter of the instruction URL.
     */
    String type;
    int timeCount;
    boolean isNeedCountDown;
    String activityId;

    public AllDeviceInstructItemAdapter(String type, boolean isNeedCountDown, String activityId) {
        super(R.layout.item_all_dev_instruct_item);
        this.type = type;
        this.isNeedCountDown = isNeedCountDown;
        this.activityId = activityId;
    }

    public void updateTime(int count) {
        timeCount = count;
    }

    @Override
    protected void convert(BaseViewHolder holder, GetDeviceInstructListBean.Device data) {
        holder.setText(R.id.tv_name, data.displayType);

        ImageView imgDevice = holder.getView(R.id.img_device);
        // Shows the default figure image until the icon loads.
        Glide.with(getContext()).load(data.iconUrl).placeholder(R.mipmap.ic_user_default_figure).into(imgDevice);
        holder.itemView.setOnClickListener(v -> {
            // 打开设备说明书H5页面
            String H5Url = Plat.serverOpt.getH5Url() + "/distRokiAct/index.html#/productIntroduction?channal=app&deviceType=";
            H5Url += data.deviceType + "&type=" + type;
            ActivityWebViewLauncher.startInstruct(getContext(), H5Url, data.deviceCategoryName, data.deviceType,
                    data.instrucConcept, data.instrucImage);
        });
    }
}
