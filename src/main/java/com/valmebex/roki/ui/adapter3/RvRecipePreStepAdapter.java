/*
 * Renders a recipe's preparation steps as a list with three view types. Type 1 is a text step with
 * an image, tips and an ingredient/time line parsed from the step's JSON analytic. Type 2 is a
 * video step whose player height comes from dimensions embedded in the video URL. Type 3 is a
 * family photo with image and tips. Ingredient weights in type 1 are multiplied by changeNum,
 * which adapterNotif updates before rebinding all rows. setStopVideo releases all JZ players for
 * callers leaving the screen.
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
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.valmebex.common.pojos.PreSubStep;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.bean3.CookBookAnalyticDto;
import com.valmebex.roki.ui.helper3.DeviceNameHelper;
import com.valmebex.roki.ui.video.JzvdStdRoundVolume;
import com.valmebex.roki.utils.DensityUtil;
import com.valmebex.roki.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RvRecipePreStepAdapter extends BaseMultiItemQuickAdapter<PreSubStep, BaseViewHolder> {

    /**
     * Shared by all instances. RGB_565 decoding uses two bytes per pixel and drops alpha; the same
     * default drawable serves as placeholder and error image.
     */
    static final RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.icon_recipe_default)
            .error(R.mipmap.icon_recipe_default)
            .priority(Priority.HIGH)
            .format(DecodeFormat.PREFER_RGB_565);

    private final LifecycleOwner owner;
    private final Recipe cookbook;

    public RvRecipePreStepAdapter(LifecycleOwner owner, Recipe cookbook) {

        this.owner = owner;
        this.cookbook = cookbook;

        // BaseMultiItemQuickAdapter picks the layout by each PreSubStep's item type: 1 text step,
        // 2 video step, 3 family photo.
        addItemType(1, R.layout.item_cook_step);
        addItemType(2, R.layout.item_cook_step_detail_video);
        addItemType(3, R.layout.item_cook_family_photo);
    }

    /**
     * Total used in the step header, leaving out a leading family-photo item: six items starting
     * with a photo give "n/5". Expects at least one item, since it reads get(0).
     */
    private int getCount() {
        if (getData().get(0).isFamilyPhoto) {
            return getItemCount() - 1;
        }
        return getItemCount();
    }

    /**
     * Portion multiplier applied to foodList weights only; 1 leaves weights unscaled.
     */
    private float changeNum = 1;

    /**
     * Stores the new multiplier and rebinds every row so all shown weights use it.
     */
    public void adapterNotif(float num) {
        changeNum = num;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, PreSubStep preSubStep) {

        switch (holder.getItemViewType()) {
            case 1:
                holder.setText(R.id.tv_step, "步骤" + preSubStep.order + "/" + getCount());
                holder.setText(R.id.tv_step_desc, preSubStep.desc);

                ImageView ivImage = holder.getView(R.id.iv_image);
                //加载图片
                setStepImage(preSubStep.imageUrl, ivImage);

                // The cooking-label view is hidden in every type 1 row.
                holder.getView(R.id.tv_pengren).setVisibility(View.GONE);
                // The tips view is shown when the step has tips and hidden otherwise.
                if (!TextUtils.isEmpty(preSubStep.tips)) {
                    holder.setVisible(R.id.tv_step_tips, true);
                    holder.setText(R.id.tv_step_tips, preSubStep.tips);
                } else {
                    holder.setGone(R.id.tv_step_tips, true);
                }

                //食材与时间
                if (!TextUtils.isEmpty(preSubStep.analytic)) {
                    CookBookAnalyticDto dto;
                    Gson gson = new Gson();
                    // The analytic JSON is parsed anew on each bind of a type 1 row.
                    dto = gson.fromJson(preSubStep.analytic, CookBookAnalyticDto.class);
                    // The material row needs both lists non-null and at least one non-empty; a
                    // null list on either side hides it.
                    if (dto.foodList != null && dto.materialList != null && (!dto.foodList.isEmpty() || !dto.materialList.isEmpty())) {
                        //有食材和用料数据
                        holder.setGone(R.id.ll_material, false);
                        StringBuilder foodName = new StringBuilder();
                        for (CookBookAnalyticDto.FoodBean food : dto.foodList) {
                            String weight1 = "";
                            String formatNumber = "";
                            // Whole-number test on the scaled weight: 2.5 × 2 = 5.0 prints "5",
                            // while 1.5 × 1.5 = 2.25 goes to StringUtil.formatNumber.
                            if (food.weight * changeNum % 1 == 0) {
                                formatNumber += (int) (food.weight * changeNum);
                                weight1 = formatNumber;
                            } else {
                                formatNumber = StringUtil.formatNumber(food.weight * changeNum);
                                weight1 = formatNumber;
                            }
                            // Entries are concatenated as name, weight and unit plus a space: name
                            // "salt", weight 5, unit "g" gives "salt5g ".
                            foodName.append(food.materialName).append(weight1).append(food.unitName).append(" ");
                        }

                        // Unlike foodList, materialList weights are formatted without the
                        // changeNum multiplier.
                        for (CookBookAnalyticDto.FoodBean food : dto.materialList) {
                            String weight1 = "";
                            String formatNumber = "";
                            formatNumber = StringUtil.formatNumber(food.weight);
                            weight1 = formatNumber;
                            foodName.append(food.materialName).append(weight1).append(food.unitName).append(" ");
                        }
                        holder.setText(R.id.tv_material, foodName.toString());
                    } else {
                        holder.setGone(R.id.ll_material, true);
                    }

                    //时间
                    if (TextUtils.isEmpty(dto.minTime)) {
                        // The time row is decided separately from the material row and depends
                        // only on minTime.
                        holder.setGone(R.id.ll_time, true);
                    } else {
                        holder.setVisible(R.id.ll_time, true);
                        holder.setText(R.id.tv_time, dto.minTime);
                    }
                } else {
                    holder.setGone(R.id.ll_material, true);
                    holder.setGone(R.id.ll_time, true);
                }

                break;
            case 3:
                //步骤图片
                ImageView imageView1 = holder.getView(R.id.iv_image);
                setStepImage(preSubStep.imageUrl, imageView1);
                if (!TextUtils.isEmpty(preSubStep.tips)) {
                    holder.setVisible(R.id.tv_step_tips, true);
                    holder.setText(R.id.tv_step_tips, preSubStep.tips);
                }
                break;
            case 2:
                //步骤描述
                if (preSubStep == null) break;
                // The header uses the same order/total format as type 1 rows.
                holder.setText(R.id.tv_step, "步骤" + preSubStep.order + "/" + getCount());
                holder.setText(R.id.tv_step_desc, preSubStep.desc);
                //步骤视频
                JzvdStdRoundVolume jzVideo = holder.getView(R.id.jz_video);
                // The player and the poster frame below both load the original URL.
                jzVideo.setUp(preSubStep.video, "", 0);
                // Height = available width × h/w. Take a 1080 px screen at density 3: the margins
                // are 78 px, so the width is 1002. With "w720h1280.mp4" in the URL the scale is
                // about 1.778, giving roughly 1781 px. Without dimensions the height is a fixed
                // 200dp. Exceptions such as a null URL are swallowed so the row still binds.
                try {
                    float scale = getScale(preSubStep.video);
                    if (scale != 0) {
                        WindowManager wm2 = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                        int width2 = wm2.getDefaultDisplay().getWidth();
                        // Subtracts a 13dp margin on each side of the screen width.
                        int width = width2 - DensityUtil.dip2px(getContext(), 13 * 2);
                        // The value passed becomes the view's height, as setViewLayoutParams only
                        // changes height.
                        setViewLayoutParams(jzVideo, (int) (width * scale));
                    } else {
                        int width = DensityUtil.dip2px(getContext(), 200);
                        setViewLayoutParams(jzVideo, width);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                // Glide's frame() takes microseconds, so the poster is the video frame at one
                // second, cropped to fill.
                Glide.with(getContext()).load(preSubStep.video).apply(new RequestOptions().frame(1000000).centerCrop()).into(jzVideo.posterImageView);
                jzVideo.fullscreenButton.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(preSubStep.tips)) {
                    holder.setVisible(R.id.tv_step_tips, true);
                    holder.setText(R.id.tv_step_tips, preSubStep.tips);
                } else {
                    holder.setGone(R.id.tv_step_tips, true);
                }
                break;
        }
    }

    /**
     * Sets only the height, despite the parameter name. It skips setLayoutParams when the height
     * already matches, to avoid a needless layout pass.
     */
    public void setViewLayoutParams(View view,
                                    int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params.height != width) {
            params.height = width;
            view.setLayoutParams(params);
        }
    }

    /**
     * Finds the first "w<digits>h<digits>" followed by any character and "mp4" in the URL and
     * returns h/w, so "w720h1280.mp4" gives 1.778. Returns 0 when no such fragment exists, which
     * callers treat as "size unknown".
     */
    private float getScale(String jpgUrl) {
        Matcher m = Pattern.compile("w(\\d+)h(\\d+).mp4").matcher(jpgUrl);
        if (m.find()) {
            String w = m.group(1);
            String h = m.group(2);
            return Float.parseFloat(h) / Float.parseFloat(w);
        }
        return 0;
    }

    /**
     * Same parsing as getScale but for a ".jpg" suffix.
     */
    private float getScaleJpg(String jpgUrl) {
        Matcher m = Pattern.compile("w(\\d+)h(\\d+).jpg").matcher(jpgUrl);
        if (m.find()) {
            String w = m.group(1);
            String h = m.group(2);
            return Float.parseFloat(h) / Float.parseFloat(w);
        }
        return 0;
    }

    //暂停所有播放视频
    public void setStopVideo() {
        try {
            // Stops and releases every JZ player; any exception is swallowed.
            JzvdStd.releaseAllVideos();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    //设置步骤图片
    private void setStepImage(String imageUrl, ImageView imageView) {
        try {
            //判断步骤是否有图片,没有图片时,不显示图片控件
            if (imageUrl == null || imageUrl.length() == 0) {
                // An empty or null URL hides the image view so the step shows no blank image area.
                imageView.setVisibility(View.GONE);
            } else {
                // Visibility is reset before each load, so a recycled view hidden by an earlier
                // failed load reappears.
                imageView.setVisibility(View.VISIBLE);
                //加载图片
                Glide.with(getContext())
                        .load(imageUrl)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // A failed load hides the view. Returning false lets Glide still
                                // apply the error drawable to the target.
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

    //判断是否为明火自动翻炒锅菜谱
    private boolean isPotRecipe() {
        // The relation list only gates the check; the name itself is built from getJs_dcs() and
        // matched against a fixed device-name substring.
        if (cookbook.deviceCategoryRelationList == null || cookbook.deviceCategoryRelationList.size() == 0) {
            return false;
        } else {
            String deviceNameNew3 = DeviceNameHelper.getDeviceNameNew3(cookbook.getJs_dcs());
            //判断设备名称是否包含明火自动翻炒锅
            if (deviceNameNew3.contains("明火自动翻炒锅")) {
                return true;
            } else {
                return false;
            }
        }
    }


    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        // Only delegates to the base adapter.
        super.onViewDetachedFromWindow(holder);
    }

    //三升锅计算对应水量
    private float countWater3(float num) {
        // num times a quartic in changeNum; at changeNum 1 the factor is 0.1293 − 0.8598 + 1.8319
        // − 1.1053 + 0.9929 ≈ 0.989, so 100 gives about 98.9.
        return (float) (num * (Math.pow(changeNum, 4) * 0.1293 - Math.pow(changeNum, 3) * 0.8598 + Math.pow(changeNum, 2) * 1.8319 - changeNum * 1.1053 + 0.9929));
    }

    //八升锅计算对应水量
    private float countWater8(float num) {
        // num times a quintic in changeNum; at changeNum 1 the factor is 1.1166 − 6.8538 + 15.849
        // − 17.236 + 9.1983 − 1.0585 ≈ 1.0156, so 100 gives about 101.6.
        return (float) (num * (Math.pow(changeNum, 5) * 1.1166 - Math.pow(changeNum, 4) * 6.8538 + Math.pow(changeNum, 3) * 15.849 - Math.pow(changeNum, 2) * 17.236 + changeNum * 9.1983 - 1.0585));
    }
}
