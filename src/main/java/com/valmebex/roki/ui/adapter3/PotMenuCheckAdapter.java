/*
 * Shows a list of pot cookbook entries. Each row has a cover image that Glide crops and rounds, a
 * label built from the order number and name, and a mask that is shown unless the entry's
 * grounding flag is true. The adapter keeps the list reference it was given and reads it by
 * position on every bind, so changes to that list need a notify call before they appear. Taps on a
 * row and taps on its add/cancel image go to two separate View.OnClickListener callbacks, and each
 * receives the tapped view with the row position stored in its tag.
 */
package com.valmebex.roki.ui.adapter3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.elsaria.plat.io.cloud.Reponses;
import com.valmebex.roki.R;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PotMenuCheckAdapter extends RecyclerView.Adapter{
    private View.OnClickListener onClickListener;
    private View.OnClickListener onAddClickListener;

    private final List<Reponses.PotPCookBean.DatasDTO> recipeList;
    /**
     * CenterCrop runs before RoundedCornersTransformation (radius 30, margin 0), so the corners
     * are cut from the already-cropped bitmap.
     */
    private final MultiTransformation options = new MultiTransformation<>(
            new CenterCrop(),
            new RoundedCornersTransformation(30,0)
    );
    public PotMenuCheckAdapter(List<Reponses.PotPCookBean.DatasDTO> recipeList) {
        this.recipeList = recipeList;
    }
    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }
    public void setOnAddClickListener(View.OnClickListener listener) {
        this.onAddClickListener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_menu_check_list,viewGroup,false);
        return new PotMoreMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Glide.with(viewHolder.itemView)
                .load(recipeList.get(position).cookbookImgCover)
                .apply(RequestOptions.bitmapTransform(options))
                .into(((PotMoreMenuViewHolder)viewHolder).ivMoreRecipe);
        ((PotMoreMenuViewHolder)viewHolder).tvRecipeName.setText("P0"+recipeList.get(position).orderNo+recipeList.get(position).cookbookName);
        // grounding is a Boolean, so null is treated like false and the mask is shown.
        if(recipeList.get(position).grounding!=null && recipeList.get(position).grounding){
            ((PotMoreMenuViewHolder)viewHolder).tvMask.setVisibility(View.GONE);
        }else{
            ((PotMoreMenuViewHolder)viewHolder).tvMask.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind and replaces the recycled view's old one. The
        // callback field is read at tap time, so a callback set after binding still receives
        // clicks.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag carries the position captured when this row was bound, which lets one
                // shared callback tell which row was tapped.
                v.setTag(position);
                if (PotMenuCheckAdapter.this.onClickListener != null) {
                    PotMenuCheckAdapter.this.onClickListener.onClick(v);
                }
            }
        });
        ((PotMoreMenuViewHolder) viewHolder).imgAddCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags the add/cancel image itself rather than the row, so this callback receives
                // the image view.
                v.setTag(position);
                if (PotMenuCheckAdapter.this.onAddClickListener != null) {
                    PotMenuCheckAdapter.this.onAddClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return recipeList.size();
    }
    /**
     * Looks up the row's views once per created holder, so binding reuses them instead of
     * searching again.
     */
    static class PotMoreMenuViewHolder extends RecyclerView.ViewHolder{
        public ImageView ivMoreRecipe,imgAddCancel;
        public TextView tvRecipeName,tvRecipeReadNumber,tvMask;
        PotMoreMenuViewHolder(View itemView) {
            super(itemView);
            ivMoreRecipe = itemView.findViewById(R.id.iv_tag_recipe);
            imgAddCancel = itemView.findViewById(R.id.img_add_cancel);
            tvRecipeName = itemView.findViewById(R.id.tv_recipe_name);
            tvRecipeReadNumber = itemView.findViewById(R.id.tv_recipe_read_number);
            tvMask = itemView.findViewById(R.id.tv_mask);
        }
    }
}
