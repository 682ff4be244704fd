/*
 * Binds device instruction cells with a "category·model" name, a not-listed badge and an icon.
 * Status 6 is the only status treated as available: any other status shows the badge, and tapping
 * shows a toast instead of opening the H5 instruction page that status-6 cells open through
 * ActivityWebViewLauncher. The one-argument constructor is the one used by the search result grid.
 */
package com.valmebex.roki.ui.activity3.mine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.elsaria.plat.Plat;
import com.valmebex.roki.R;
import com.valmebex.roki.net.request.bean.GetMyDeviceInstructListBean;
import com.valmebex.roki.utils.ActivityWebViewLauncher;

public class MyDeviceInstructAdapter extends BaseQuickAdapter<GetMyDeviceInstructListBean.Data, BaseViewHolder> {
    String type;
    int timeCount;
    /**
     * The one-argument constructor leaves this false and activityId null.
     */
    boolean isNeedCountDown = false;
    String activityId;

    public MyDeviceInstructAdapter(String type) {
        super(R.layout.item_my_dev_instruct);
        this.type = type;
    }

    public MyDeviceInstructAdapter(String type, boolean isNeedCountDown, String activityId) {
        super(R.layout.item_my_dev_instruct);
        this.type = type;
        this.isNeedCountDown = isNeedCountDown;
        this.activityId = activityId;
    }

    @Override
    protected void convert(BaseViewHolder holder, GetMyDeviceInstructListBean.Data data) {
        // For example, category "Hood" and display type "5068S" are shown as "Hood·5068S".
        holder.setText(R.id.tv_name, data.deviceCategoryName + "·" + data.displayType);
        // The badge uses the same status test as the click handler, so every cell with a visible
        // badge only shows a toast when tapped.
        holder.setVisible(R.id.tv_not_listed, data.instrucStatus != 6);
        ImageView imgDevice = holder.getView(R.id.img_device);
        Glide.with(getContext()).load(data.iconUrl).placeholder(R.mipmap.ic_user_default_figure).into(imgDevice);
        holder.itemView.setOnClickListener(v -> {
            // 说明书状态不为6时尚未上架
            if (data.instrucStatus != 6) {
                ToastUtils.show("说明书加急上架中");
                return;
            }
            // Builds the same URL format as AllDeviceInstructItemAdapter: the device type and type
            // are appended as raw query values.
            String H5Url = Plat.serverOpt.getH5Url() + "/distRokiAct/index.html#/productIntroduction?channal=app&deviceType=";
            H5Url += data.deviceType + "&type=" + type;
            ActivityWebViewLauncher.startInstruct(getContext(), H5Url, data.deviceCategoryName, data.deviceType,
                    data.instrucConcept, data.instrucImage);
        });
    }

    /**
     * Only stores the count; convert does not read it.
     */
    public void updateTime(int count) {
        timeCount = count;
    }

}
