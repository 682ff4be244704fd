/*
 * Binds banner items into brand-zone cards whose layout depends on how many items the adapter
 * holds. With several items, each card gets a fixed 240×160 dp size with margins for a spaced row,
 * and the image is loaded with shared placeholder options. With a single item, the card spans the
 * full width over a blurred copy of the same image. Tapping a card that has a resource URL logs an
 * analytics event and opens ActivityWebViewActivity with the item's id, URL and share image.
 */
package com.valmebex.roki.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.Plat;
import com.valmebex.common.Utils;
import com.valmebex.common.pojos.BannerBean;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.utils.HashMapBuilder;
import com.valmebex.roki.utils.UiUtils;
import com.umeng.analytics.MobclickAgent;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class HomeBrandZoneAdapter extends BaseQuickAdapter<BannerBean, BaseViewHolder> {

    /**
     * Applied only in the multi-item branch; the single-item loads have no placeholder or error
     * image.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.icon_recipe_default)
            .error(R.mipmap.icon_recipe_default)
            .priority(Priority.HIGH);

    public HomeBrandZoneAdapter() {
        super(R.layout.item_brand_zone);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BannerBean item) {
        ImageView imageView = helper.getView(R.id.img_zone);
        RelativeLayout relativeLayout = helper.getView(R.id.rl_img);
        // The branch depends on the size of the whole list, not the item, so every card changes
        // layout when the list grows from one item or shrinks to one.
        int size = getData().size();
        if (size > 1) {
            helper.setGone(R.id.rl_zone_top, true);
            helper.setVisible(R.id.tv_title_b, true);
            helper.setText(R.id.tv_title_b, item.secondTitle);
            // The dimension resources are read in pixels and cut to int for the layout size.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) UiUtils.getResources().getDimension(R.dimen.dp_240), (int) UiUtils.getResources().getDimension(R.dimen.dp_160));
            // Only the last card also gets a right margin, so the row ends with a gap. With three
            // items, positions 0 and 1 get 16 dp left and top, and position 2 gets 16 dp left, top
            // and right.
            if (getItemPosition(item) == (size - 1)) {
                params.setMargins(Utils.dip2px(getContext(), 16),
                        Utils.dip2px(getContext(), 16),
                        Utils.dip2px(getContext(), 16),
                        0);
            } else {
                params.setMargins(Utils.dip2px(getContext(), 16),
                        Utils.dip2px(getContext(), 16),
                        0,
                        0);
            }
            relativeLayout.setLayoutParams(params);
            Glide.with(getContext()).load(item.imageUrl)
                    .apply(options)
                    .into(imageView);
        } else {
            // With a single item, the card's outer layout fills the width and wraps its content.
            LinearLayout linearLayout = helper.getView(R.id.rl_bg);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(layoutParams);
            ImageView imgBlur = helper.getView(R.id.imgBlur);
            imgBlur.setVisibility(View.VISIBLE);
            imgBlur.setScaleType(ImageView.ScaleType.FIT_XY);
            // The blur uses radius 25 with the image downsampled by 4, and is drawn stretched
            // behind the image.
            Glide.with(getContext())
                    .load(item.imageUrl)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 4)))
                    .into(imgBlur);
            // The sharp foreground is fitted inside the card so the whole image shows over the
            // blur.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(getContext())
                    .load(item.imageUrl)
                    .into(imageView);

        }
        imageView.setOnClickListener(v -> {
            // Items without a resource URL are not clickable in effect: the tap does nothing.
            if (TextUtils.isEmpty(item.resource)) {
                return;
            }
            MobclickAgent.onEventObject(getContext(), "click_michelin_restaurant_recipe", new HashMapBuilder()
                    .add("user_id", Plat.accountService.getCurrentUserId())
                    .add("cook_michelin_restaurant_recipe_id", item.id)
                    .buildCommonParams());

            // ActivityWebViewActivity receives everything in one Bundle under the "bundle" extra;
            // the numeric id is passed as a string.
            Bundle bundle = new Bundle();
            bundle.putString("Id", String.valueOf(item.id));
            bundle.putString("url", item.resource);
            bundle.putString("Share_Img", item.forwardImageUrl);
            Intent intent = new Intent(getContext(), ActivityWebViewActivity.class);
            intent.putExtra("bundle", bundle);
            getContext().startActivity(intent);
        });
    }

}
