/*
 * Binds recipe cards for a search head list. Each bind sets name and view count, then picks the
 * AIGC look for cookbook type "20" (AI tag and bottom bar shown, view count hidden) or the normal
 * look otherwise. It shows up to two circular user avatars, loads the cover with shared cached
 * options, shows a device line truncated to 10 unless type "10" or no devices, and toggles a play
 * badge for video recipes. Each toggled view is set in both branches, so recycled rows carry
 * nothing over.
 */
package com.valmebex.roki.ui.adapter3;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.common.pojos.RecipeDevice;
import com.valmebex.common.util.NumberUtil;
import com.valmebex.common.util.RecipeUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ext.ImageExtKt;
import com.valmebex.roki.jetpack.ext.StringExtKt;
import com.valmebex.roki.ui.helper3.DeviceNameHelper;

import java.util.List;
import java.util.Objects;

public class RvRecipeSearchHeadAdapter extends BaseQuickAdapter<Recipe, BaseViewHolder> {

    /**
     * Static and shared by all instances; DiskCacheStrategy.ALL keeps both the fetched source and
     * the transformed image on disk, so covers reload without refetching.
     */
    private static final RequestOptions options = new RequestOptions().centerCrop()
            .placeholder(R.mipmap.icon_recipe_default)
            .error(R.mipmap.icon_recipe_default)
            .priority(Priority.HIGH)
            .format(DecodeFormat.PREFER_RGB_565)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    public RvRecipeSearchHeadAdapter() {
        super(R.layout.list_item_card);
    }

    @Override
    protected void convert(BaseViewHolder holder, Recipe recipe) {
        // A null item returns early, leaving the row as last bound.
        if (recipe == null) return;

        holder.setText(R.id.tv_recipe_name, recipe.name)
                .setText(R.id.tv_recipe_read_number, "热度 " + NumberUtil.converRecipeHotString(recipe.viewCount));
        // Objects.equals treats a null cookbook type as not "20", so such recipes get the normal
        // look.
        if (Objects.equals(recipe.getCookbookType(), "20")) {
            //AiGC流程
            holder.setVisible(R.id.ivAiTag, true);
            holder.setVisible(R.id.llAiBottom, true);
            holder.setGone(R.id.tv_recipe_read_number, true);
        } else {
            //非AiGC流程
            holder.setGone(R.id.ivAiTag, true);
            holder.setGone(R.id.llAiBottom, true);
            holder.setVisible(R.id.tv_recipe_read_number, true);
        }

        List<String> imgList = recipe.userFigureList;
        ImageView headImg1 = holder.getView(R.id.headImg1);
        ImageView headImg2 = holder.getView(R.id.headImg2);
        // Both avatars are hidden first so a row bound earlier with more avatars does not keep
        // them. One URL shows only headImg1; three or more show only the first two.
        headImg1.setVisibility(View.GONE);
        headImg2.setVisibility(View.GONE);
        if (imgList != null && !imgList.isEmpty()) {
            if (imgList.size() >= 1) {
                String url1 = imgList.get(0);
                headImg1.setVisibility(View.VISIBLE);
                // Loaded via ImageExtKt.loadImageCircle, not the shared options.
                ImageExtKt.loadImageCircle(headImg1, url1);
            }
            if (imgList.size() >= 2) {
                String url2 = imgList.get(1);
                headImg2.setVisibility(View.VISIBLE);
                ImageExtKt.loadImageCircle(headImg2, url2);
            }
        }

        ImageView recipeImg = holder.getView(R.id.iv_tag_recipe);
        // The cover URL comes from RecipeUtils.getRecipeImgUrl, the same helper RvRecipeAdapter
        // uses.
        String recipeFstUrl = RecipeUtils.getRecipeImgUrl(recipe);
        Glide.with(getContext()).load(recipeFstUrl).apply(options).into(recipeImg);

        List<RecipeDevice> deviceCategoryList = recipe.deviceCategoryList;

        //判断是否需要显示设备
        if (deviceCategoryList == null || deviceCategoryList.size() == 0 || "10".equals(recipe.getCookbookType())) {
            // The device line is hidden for cookbook type "10" even when devices are listed.
            holder.setVisible(R.id.ll_device_name, false);
        } else {
            holder.setVisible(R.id.ll_device_name, true);
            String deviceName = DeviceNameHelper.getDeviceNameNew(deviceCategoryList);
            // Device names are cut by getMaxLengthString with a limit of 10, unlike
            // RvRecipeAdapter which shows the full name.
            holder.setText(R.id.tv_device_name, StringExtKt.getMaxLengthString(deviceName, 10));
        }

        //判断菜谱是否为视频菜谱
        if (TextUtils.isEmpty(recipe.getVideo())) {
            // The play badge follows only whether getVideo() is empty, regardless of cookbook
            // type.
            holder.getView(R.id.iv_play).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.iv_play).setVisibility(View.VISIBLE);
        }
    }


}
