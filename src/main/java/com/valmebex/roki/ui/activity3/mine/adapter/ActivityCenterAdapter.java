/*
 * Binds each activity list entry to an item_activity_center row: a status label, cover image,
 * joined marker, name, time range, and an action button that is shown only while the activity is
 * running. Tapping a row with a non-empty activityUrl opens ActivityWebViewActivity with the
 * entry's details packed into a Bundle under the "bundle" extra; rows without a URL do nothing
 * when tapped.
 */
package com.valmebex.roki.ui.activity3.mine.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ext.ViewExtKt;
import com.valmebex.roki.net.request.bean.GetActivityListBean;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;

public class ActivityCenterAdapter extends BaseQuickAdapter<GetActivityListBean.Data, BaseViewHolder> {
    public ActivityCenterAdapter() {
        super(R.layout.item_activity_center);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GetActivityListBean.Data data) {
        // activityStatus	活动状态，0：已结束，1：未开始，2：进行中
        if (data.activityStatus == 1) {
            // Any status other than 0, 1 or 2 sets no label text.
            baseViewHolder.setText(R.id.tv_state_tips, "未开始");
        } else if (data.activityStatus == 0) {
            baseViewHolder.setText(R.id.tv_state_tips, "已结束");
        } else if (data.activityStatus == 2) {
            baseViewHolder.setText(R.id.tv_state_tips, "进行中");
        }
        ImageView imgCover = baseViewHolder.getView(R.id.img_activity_cover);
        // Shows the placeholder image until the cover loads; the 12dp corner radius is applied to
        // the view itself.
        Glide.with(getContext()).load(data.activityImage).placeholder(R.mipmap.img_load_defult).into(imgCover);
        ViewExtKt.radius(imgCover, SizeUtils.dp2px(12));
        // The joined marker follows joinStatus directly.
        baseViewHolder.setVisible(R.id.img_activity_join, data.joinStatus);

        baseViewHolder.setText(R.id.tv_act_name, data.activityName);
        baseViewHolder.setText(R.id.tv_act_time, "活动时间：" + data.startDatetime + "-" + data.endDatetime);

        // The button appears only for status 2. Its text depends on joinStatus: "查看详情" if the user
        // has already joined, otherwise "立即参与".
        baseViewHolder.setVisible(R.id.tv_check, data.activityStatus == 2);
        baseViewHolder.setText(R.id.tv_check, data.joinStatus ? "查看详情" : "立即参与");

        baseViewHolder.itemView.setOnClickListener(v -> {
            //跳转
            if (TextUtils.isEmpty(data.activityUrl)) {
                // A row without a URL ignores the tap, because the web page needs one.
                return;
            }

            Intent intent = new Intent(getContext(), ActivityWebViewActivity.class);
            Bundle bundle = new Bundle();
            //传id
            bundle.putString("Id", String.valueOf(data.id));
            // 活动标题
            bundle.putString("title", data.activityName);
            // 转发标题
            bundle.putString("forwardTitle", data.forwardTitle);
            //获取url
            bundle.putString("url", data.activityUrl);
            //获图片地址
            bundle.putString("Share_Img", data.forwardImageUrl);
            //按活动类型区分
            bundle.putString("H5Key", data.activityType == 1 ? "special_act" : "common_act");
            //分享默认内容
            bundle.putString("shareContText", data.forwardTitle);
            // 来源
            bundle.putString("source", "activityCtnter");
            //跳转
            intent.putExtra("bundle", bundle);
            getContext().startActivity(intent);
        });
    }
}
