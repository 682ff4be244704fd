/*
 * Binds recipe entries into rows that show a rounded cover image, the recipe name, and either an
 * order label or an add button. Rows whose grounding flag is false get a visible mask, and any tap
 * on them only shows a toast. Taps on the row or on the add button go to listeners set from
 * outside. Before each call, the adapter position is stored as the tapped view's tag so the
 * listener can find the item. Implementing LoadMoreModule lets the BaseQuickAdapter library attach
 * its paging support to this adapter.
 */
package com.valmebex.roki.ui.adapter3;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.elsaria.plat.io.cloud.Reponses;
import com.valmebex.roki.R;
import com.valmebex.roki.utils.ButtonUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PotMoreMenuAdapter1 extends BaseQuickAdapter<Reponses.PotPCookBean.DatasDTO, BaseViewHolder>
        implements LoadMoreModule {

    /**
     * Built once per adapter and reused for every row. It center-crops, then rounds corners with
     * radius 30 and margin 0, and decodes as RGB_565, which uses half the memory per pixel of
     * ARGB_8888. The default image serves both as placeholder and on error.
     */
    private final RequestOptions options;

    private View.OnClickListener onClickListener;
    private View.OnClickListener onAddClickListener;
    private List<Reponses.PotPCookBean.DatasDTO> recipeList;

    {
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .format(DecodeFormat.PREFER_RGB_565)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(30, 0)));
    }

    public PotMoreMenuAdapter1() {
        super(R.layout.item_more_menu_list);
    }

    public PotMoreMenuAdapter1(List<Reponses.PotPCookBean.DatasDTO> data, Context context) {
        super(R.layout.item_more_menu_list);
        this.recipeList = data;
    }

    public void setOnClickListener(View.OnClickListener mListener) {
        this.onClickListener = mListener;
    }

    public void setOnAddClickListener(View.OnClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, Reponses.PotPCookBean.DatasDTO item) {

        // A null item leaves the recycled holder untouched, so it keeps whatever the previous
        // binding showed.
        if (item != null) {
            ImageView iv_tag_recipe = holder.getView(R.id.iv_tag_recipe);
            Glide.with(getContext())
                    .load(item.cookbookImgCover)
                    .apply(options)
                    .into(iv_tag_recipe);
            // Sent rows hide the add button and show "P0" followed by orderNo, so orderNo 3
            // displays as "P03".
            if (item.isSent) {
                holder.setVisible(R.id.img_add_cancel, false);
                holder.setVisible(R.id.tv_menu_numb, true);
                holder.setText(R.id.tv_menu_numb, "P0" + item.orderNo);

            } else {
                holder.setVisible(R.id.img_add_cancel, true);
                holder.setVisible(R.id.tv_menu_numb, false);
                // An unsent row that is not grounded also loses its add button, so neither the
                // button nor the order label is visible.
                if (!item.grounding) {
                    holder.setVisible(R.id.img_add_cancel, false);
                }
            }
            holder.setText(R.id.tv_recipe_name, item.cookbookName);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!item.grounding) {
                        ToastUtils.show("商品已下架");
                        return;
                    }
                    // The listener receives only the view, so the position in the tag is how it
                    // works out which item was tapped.
                    v.setTag(holder.getPosition());
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                }
            });

            holder.getView(R.id.img_add_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!item.grounding) {
                        ToastUtils.show("商品已下架");
                        return;
                    }
                 // The double-click check is keyed by view id and runs only after the grounding
                 // check has passed. A repeat tap inside its window shows a toast and is dropped.
                 if(ButtonUtils.isFastDoubleClick(v.getId())){
                     ToastUtils.show("请不要连续点击");
                     return;
                    }
                    v.setTag(holder.getPosition());
                    if (onAddClickListener != null) {
                        onAddClickListener.onClick(v);
                    }
                }
            });

            // Both branches are needed because holders are recycled. Without the else, a reused
            // row would keep the mask of an earlier, withdrawn row.
            if (!item.grounding) {
                holder.getView(R.id.fl_mask).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.fl_mask).setVisibility(View.GONE);
            }
        }
    }


}
