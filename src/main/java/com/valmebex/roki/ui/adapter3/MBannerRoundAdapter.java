/*
 * Produces the same two-layer blurred banner as MBannerAdapter, but both layers are
 * RoundImageViews whose corner radius comes from the dp_4 dimension. It overrides page creation
 * and the bind path for pages with an image. Null data or a missing imageV2Url is passed to the
 * parent, which clears both layers, shows the default image and removes the click listener. The
 * click listener field and dpToPx come from the parent, so addOnItemClicklinstener works here
 * exactly as it does there.
 */
package com.valmebex.roki.ui.adapter3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.toast.ToastUtils;
import com.elsaria.ui.ext.views.RoundImageView;
import com.valmebex.common.pojos.BannerBean;
import com.valmebex.roki.R;
import com.valmebex.roki.utils.OnMultiClickListener;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class MBannerRoundAdapter extends MBannerAdapter {

    /**
     * These fields are separate from the parent's private fields of the same names. This class's
     * blur loads and margin read these values, while the parent's setters write only the parent's
     * copies, so here they stay at 25, 4 and 0.
     */
    private int blurRadius = 25;
    private int blurSampling = 4;
    private int margin = 0;

    public MBannerRoundAdapter(List<BannerBean> bannerEntityList) {
        super(bannerEntityList);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // 创建一个 FrameLayout 作为容器
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 将 margin(dp) 转换为像素值
        int marginInPx = dpToPx(parent.getContext(), margin);

        // 背景 RoundImageView，图片铺满，开启毛玻璃效果
        RoundImageView backgroundView = new RoundImageView(parent.getContext());
        // getDimension returns pixels as a float and the cast drops the fraction, so 11.55 px
        // becomes a radius of 11.
        backgroundView.setRadius((int) parent.getContext().getResources().getDimension(R.dimen.dp_4));
        FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundView.setLayoutParams(backgroundParams);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // 前景 RoundImageView，图片完整显示在中间
        RoundImageView foregroundView = new RoundImageView(parent.getContext());
        // Uses the same radius as the background so the corners of both layers line up when there
        // is no margin.
        foregroundView.setRadius((int) parent.getContext().getResources().getDimension(R.dimen.dp_4));
        FrameLayout.LayoutParams foregroundParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置边距
        foregroundParams.setMargins(marginInPx, marginInPx, marginInPx, marginInPx);
        foregroundView.setLayoutParams(foregroundParams);
        foregroundView.setAdjustViewBounds(true); // 确保图片完整显示
        foregroundView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // 将背景和前景添加到容器
        container.addView(backgroundView);
        container.addView(foregroundView);
        // RoundImageView is passed where BannerViewHolder expects ImageView, so the parent's bind
        // code can clear and reset these views.
        return new BannerViewHolder(container, backgroundView, foregroundView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerBean data, int position, int size) {
        // 判断data是否为空
        if (data != null && data.imageV2Url != null) {
            // 加载背景毛玻璃效果
            Glide.with(holder.backgroundView)
                    .load(data.imageV2Url)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(blurRadius, blurSampling)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.backgroundView);
            // 加载前景图片
            Glide.with(holder.foregroundView)
                    .load(data.imageV2Url)
                    .placeholder(R.mipmap.banner_default)
                    .into(holder.foregroundView);

            // The listener field is inherited and is read at bind time; while it is null, pages
            // bound with an image get no click handler.
            if (onItemClicklinstener != null) {
                holder.foregroundView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    protected void onMoreClick(View v) {
                        // Reports the bean and position captured at bind time.
                        onItemClicklinstener.onItemClick(data,position);
                    }

                    @Override
                    protected void onMoreErrorClick() {
                        ToastUtils.show("请不要连续点击");
                    }
                });
            }

        } else {
            // The parent shows the default image and drops the old click listener.
            super.onBindView(holder, data, position, size);
        }
    }

}
