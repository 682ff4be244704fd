/*
 * Binds a recipe's cooking steps into a RecyclerView with two row layouts, chosen per item by the
 * multi-item base adapter. Type 1 rows show a step label, description, optional image, note, an
 * ingredient line and a timing line parsed from the step's JSON analytic field, plus a
 * recommended-parameter line from RecipeUtil. Type 2 rows show the label, description and a Jzvd
 * video player whose height comes from width and height digits in the video URL. Each bind hides
 * optional sections first and reveals only those the item has data for, so recycled rows do not
 * keep another step's content. The host can call setStopVideo to release every Jzvd player at
 * once.
 */
package com.valmebex.roki.ui.adapter3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.valmebex.common.pojos.CookStep;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.RecipeUtil;
import com.valmebex.roki.ui.bean3.CookBookAnalyticDto;
import com.valmebex.roki.ui.video.JzvdStdRoundVolume;
import com.valmebex.roki.utils.DensityUtil;
import com.valmebex.roki.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RvRecipeStepAdapter extends BaseMultiItemQuickAdapter<CookStep, BaseViewHolder> {
    /**
     * Image options for step pictures: the default recipe icon is shown while loading and on
     * error, and RGB_565 decoding lowers bitmap memory. With the memory cache skipped and disk
     * caching off, every bind fetches the image again.
     */
    private final RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.icon_recipe_default)
            .error(R.mipmap.icon_recipe_default)
            .priority(Priority.HIGH)
            .skipMemoryCache(true)
            .format(DecodeFormat.PREFER_RGB_565)
            .diskCacheStrategy(DiskCacheStrategy.NONE);


    /**
     * View type 1 uses the image-and-text step layout and type 2 uses the video step layout.
     */
    public RvRecipeStepAdapter(LifecycleOwner owner) {
        addItemType(1, R.layout.item_cook_step);
        addItemType(2, R.layout.item_cook_step_detail_video);
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    protected void convert(BaseViewHolder helper, CookStep item) {


        switch (helper.getItemViewType()) {
            // 图文
            case 1:
                // The total uses getItemCount, the adapter's full item count, so a step with order
                // 3 in a five-item list reads as 3/5 after the fixed prefix.
                helper.setText(R.id.tv_step, "步骤" + item.order + "/" + getItemCount());
                helper.setText(R.id.tv_step_desc, item.desc);
                ImageView imageView = helper.getView(R.id.iv_image);
                setStepImage(item.imageUrl, imageView);

                // Rows of this adapter never show this label.
                helper.getView(R.id.tv_pengren).setVisibility(View.GONE);

                // When this step has no note the tip is hidden.
                if (!TextUtils.isEmpty(item.stepNote)) {
                    helper.setVisible(R.id.tv_step_tips, true);
                    helper.setText(R.id.tv_step_tips, item.stepNote);
                } else {
                    helper.setGone(R.id.tv_step_tips, true);
                }
                // Both sections start hidden on every bind and are shown below only when the
                // parsed analytic data fills them.
                helper.setGone(R.id.ll_material, true);
                helper.setGone(R.id.ll_time, true);
                if (!TextUtils.isEmpty(item.analytic)) {
                    CookBookAnalyticDto dto = new Gson().fromJson(item.analytic, CookBookAnalyticDto.class);
                    // If either list is null, the ingredient section stays hidden even when the
                    // other list has entries.
                    if (dto.foodList != null && dto.materialList != null) {
                        if (!dto.foodList.isEmpty() || !dto.materialList.isEmpty()) {
                            helper.setGone(R.id.ll_material, false);
                            String material = "";
                            for (CookBookAnalyticDto.FoodBean info : dto.foodList) {
                                // Each entry is name, formatted weight and unit, followed by a
                                // space.
                                material = material + info.materialName + StringUtil.formatNumber(info.weight) + info.unitName + " ";
                            }
                            for (CookBookAnalyticDto.FoodBean info : dto.materialList) {
                                material = material + info.materialName + StringUtil.formatNumber(info.weight) + info.unitName + " ";
                            }
                            // Drops the single trailing space; at least one list is non-empty
                            // here, so the string is never empty. For example, "Egg2pcs Salt3g "
                            // becomes "Egg2pcs Salt3g".
                            helper.setText(R.id.tv_material, material.substring(0, material.length() - 1));
                        }
                    }
                    if (TextUtils.isEmpty(dto.minTime)) {
                        helper.setGone(R.id.ll_time, true);
                    } else {
                        helper.setVisible(R.id.ll_time, true);
                        // When a temperature is present, it is written directly before the minimum
                        // time with no separator.
                        if (TextUtils.isEmpty(dto.needTemp)) {
                            helper.setText(R.id.tv_time, dto.minTime);
                        } else {
                            helper.setText(R.id.tv_time, dto.needTemp + dto.minTime);
                        }
                    }
                }
                // RecipeUtil.getRecommendParam is called twice, once for the test and once for the
                // text; the row is hidden when it returns an empty string or null.
                if (!TextUtils.isEmpty(RecipeUtil.getRecommendParam(item))) {
                    helper.setText(R.id.tv_recommend_param, "推荐参数：" + RecipeUtil.getRecommendParam(item));
                    helper.setVisible(R.id.tv_recommend_param, true);
                } else {
                    helper.setGone(R.id.tv_recommend_param, true);
                }
                break;
            case 2:
                if (null == item) {
                    return;
                }
                helper.setText(R.id.tv_step, "步骤" + item.order + "/" + getItemCount());
                helper.setText(R.id.tv_step_desc, item.desc);
                JzvdStdRoundVolume jzvdStd = helper.getView(R.id.jz_video);
                // The player and the poster below both load the original URL.
                jzvdStd.setUp(item.video, "", JzvdStd.SCREEN_NORMAL);
                try {
                    // Any exception while sizing the player is caught and dropped, which leaves
                    // the height the recycled view already had.
                    float proportion = getScale(item.video);
                    if (proportion != 0) {
                        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                        int width = wm.getDefaultDisplay().getWidth();
                        // Height is the screen width minus 13 dp of margin on each side, times
                        // height/width. For example, a 1080 px screen where 26 dp is 78 px, with a
                        // 1080x1920 video (ratio 1.78), gives 1002 × 1.78 ≈ 1781 px.
                        setViewLayoutParams(jzvdStd, (int) ((width - DensityUtil.dip2px(getContext(), 13 * 2)) * proportion));
                    } else {
                        // With no size in the URL, the player gets a fixed height of 200 dp.
                        setViewLayoutParams(jzvdStd, DensityUtil.dip2px(getContext(), 200));
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                // Glide decodes the poster from the video at a frame time of 1,000,000
                // microseconds, one second in, and center-crops it into the player's poster view.
                Glide.with(getContext())
                        .load(item.video)
                        .apply(
                                new RequestOptions()
                                        .frame(1000000)
                                        .centerCrop()
                        )
                        .into(jzvdStd.posterImageView);
                jzvdStd.fullscreenButton.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(item.stepNote)) {
                    helper.setVisible(R.id.tv_step_tips, true);
                    helper.setText(R.id.tv_step_tips, item.stepNote);
                } else {
                    helper.setGone(R.id.tv_step_tips, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The layout params are reassigned only when the height changes, so rebinding a row at the
     * same height does not request a new layout.
     */
    public void setViewLayoutParams(View v, int mHeight) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        //使用LayoutParams的时候，直接获取View对象layoutParams即可
        if (layoutParams.height != mHeight) {
            layoutParams.height = mHeight;
            v.setLayoutParams(layoutParams);
        }
    }

    /**
     * Finds "w<digits>h<digits>" followed by any single character and then "mp4" in the URL, and
     * returns height divided by width. For example, "...w720h1280.mp4" gives 1280/720 ≈ 1.78. A
     * URL with no match returns 0, which the caller treats as unknown size.
     */
    private float getScale(String user_agent) {
        Pattern p = Pattern.compile("w(\\d+)h(\\d+).mp4");
        Matcher m = p.matcher(user_agent);
        if (m.find()) {
            String wid = m.group(1);
            String hid = m.group(2);
            float proportion = Float.parseFloat(hid) / Float.parseFloat(wid);
            return proportion;
        }
        return 0;
    }

    /**
     * Same height-to-width ratio as getScale, matched against a ".jpg" ending instead of ".mp4".
     */
    private float getScaleJpg(String user_agent) {
        Pattern p = Pattern.compile("w(\\d+)h(\\d+).jpg");
        Matcher m = p.matcher(user_agent);
        if (m.find()) {
            String wid = m.group(1);
            String hid = m.group(2);
            float proportion = Float.parseFloat(hid) / Float.parseFloat(wid);
            return proportion;
        }
        return 0;
    }

    /**
     * Releases every Jzvd player through the library's static call, not only this adapter's
     * players; any exception is swallowed.
     */
    public void setStopVideo() {
        try {
            JzvdStd.releaseAllVideos();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * An empty or null URL hides the image view; otherwise the view is made visible before
     * loading, so a recycled view hidden by an earlier failure shows again.
     */
    private void setStepImage(final String imgUrl, final ImageView imageView) {
        try {
            if (imgUrl == null || imgUrl.length() == 0) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(getContext())
                        .load(imgUrl)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // On a failed load the image is hidden, not left showing the error
                                // icon. Returning false lets Glide carry on with its normal
                                // failure handling.
                                imageView.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .apply(options)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

}
