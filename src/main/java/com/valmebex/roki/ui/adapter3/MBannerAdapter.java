/*
 * Displays a banner of BannerBean images, and each page stacks a blurred, center-cropped copy of
 * the image behind a complete, centered copy. onCreateHolder builds the two-layer FrameLayout in
 * code. onBindView then uses Glide to load the same imageV2Url into both layers, blurring only the
 * background. The margin is read when holders are created and the blur values when pages are
 * bound, so the setters only affect holders or binds that come after them. One listener, set
 * through addOnItemClicklinstener, receives taps on the foreground image through an
 * OnMultiClickListener.
 */
package com.valmebex.roki.ui.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.toast.ToastUtils;
import com.valmebex.common.pojos.BannerBean;
import com.valmebex.roki.R;
import com.valmebex.roki.utils.OnMultiClickListener;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class MBannerAdapter extends BannerAdapter<BannerBean, MBannerAdapter.BannerViewHolder> {

    /**
     * Passed to BlurTransformation on every background load, so a new value applies to pages bound
     * after the change.
     */
    private int blurRadius = 25;
    private int blurSampling = 4;
    /**
     * Foreground inset in dp on all four sides; converted to pixels only in onCreateHolder, so
     * existing holders keep their old inset.
     */
    private int margin = 0;
    /**
     * Package-private so the round subclass can read it; while null, bound pages get no click
     * handler.
     */
    OnItemClicklinstener onItemClicklinstener;

    public MBannerAdapter(List<BannerBean> bannerEntityList) {
        super(bannerEntityList);
    }

    // 设置模糊半径
    public void setBlurRadius(int radius) {
        this.blurRadius = radius;
    }

    // 设置模糊采样
    public void setBlurSampling(int sampling) {
        this.blurSampling = sampling;
    }

    // 设置前景图片的边距
    public void setForegroundMargin(int margin) {
        this.margin = margin;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // 创建一个 FrameLayout 作为容器
        FrameLayout container = new FrameLayout(parent.getContext());
        // The container fills the banner page so both layers can match its full size.
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 将 margin(dp) 转换为像素值
        int marginInPx = dpToPx(parent.getContext(), margin);

        // 背景 ImageView，图片铺满，开启毛玻璃效果
        ImageView backgroundView = new ImageView(parent.getContext());
        FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundView.setLayoutParams(backgroundParams);
        // CENTER_CROP lets the blurred copy cover the whole page even when the image's aspect
        // ratio differs.
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // 前景 ImageView，图片完整显示在中间
        ImageView foregroundView = new ImageView(parent.getContext());
        FrameLayout.LayoutParams foregroundParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置边距
        foregroundParams.setMargins(marginInPx, marginInPx, marginInPx, marginInPx);
        foregroundView.setLayoutParams(foregroundParams);
        foregroundView.setAdjustViewBounds(true); // 确保图片完整显示
        // FIT_CENTER keeps the whole image visible inside the margins, with the blurred layer
        // filling any leftover space.
        foregroundView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // 将背景和前景添加到容器
        container.addView(backgroundView);
        // Adding the foreground second draws it on top of the background.
        container.addView(foregroundView);
        // The holder keeps direct references to both layers, so binding needs no view lookups.
        return new BannerViewHolder(container, backgroundView, foregroundView);
    }


    /**
     * Rows with null data or null imageV2Url show the default image and have no click listener.
     */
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

            // The listener is attached at bind time, so only pages bound after
            // addOnItemClicklinstener react to taps.
            if (onItemClicklinstener != null) {
                holder.foregroundView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    protected void onMoreClick(View v) {
                        // data and position are captured when the page is bound, so the callback
                        // reports that bean and that position.
                        onItemClicklinstener.onItemClick(data,position);
                    }

                    @Override
                    protected void onMoreErrorClick() {
                        ToastUtils.show("请不要连续点击");
                    }
                });
            }

        } else {
            // Clearing first cancels any pending load for the previous bean, so a late result
            // cannot overwrite the default image set below.
            Glide.with(holder.backgroundView).clear(holder.backgroundView);
            Glide.with(holder.foregroundView).clear(holder.foregroundView);
            holder.backgroundView.setImageDrawable(null);
            holder.foregroundView.setImageResource(R.mipmap.banner_default);
            holder.foregroundView.setOnClickListener(null);
        }
    }

    // ViewHolder
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView backgroundView;
        ImageView foregroundView;
        FrameLayout container;

        /**
         * super(container) makes the FrameLayout this holder's itemView.
         */
        public BannerViewHolder(FrameLayout container, ImageView backgroundView, ImageView foregroundView) {
            super(container);
            this.container = container;
            this.backgroundView = backgroundView;
            this.foregroundView = foregroundView;
        }


    }


    // 将 dp 转换为像素
    int dpToPx(Context context, int dp) {
        // Rounds dp times density to the nearest pixel; for example, 8 dp at density 2.75 gives 22
        // px, 3 dp gives 8.25 and rounds to 8, and 0 dp gives 0.
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Replaces any earlier listener.
     */
    public void addOnItemClicklinstener(OnItemClicklinstener onItemClicklinstener) {
        this.onItemClicklinstener = onItemClicklinstener;
    }

    /**
     * Receives the bean and position captured when the tapped page was bound.
     */
    public interface OnItemClicklinstener {
        void onItemClick(BannerBean bannerBean, int position);
    }
}
