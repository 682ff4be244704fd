/*
 * Shows CookBookTag entries as image cards with a title in alternating heights and passes image
 * taps, with their position, to an optional listener. getItemViewType returns the position, so
 * every row is its own view type, and a holder is only reused for the position it was created for.
 * onBindViewHolder sets the image, the height, the title and a fresh click handler each time it
 * runs.
 */
package com.valmebex.roki.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.page.device.oven.CookBookTag;

import java.util.ArrayList;

public class LocalRikaBookAdapter extends RecyclerView.Adapter<RikaLocalBookHolder> {
    public interface OnItemRecyclerClick {
        void onItemClick(View view, int position);
    }

    /**
     * Optional, and checked only at tap time, so it may be registered after binding.
     */
    private OnItemRecyclerClick onItemRecyclerClick;

    public void setOnItemRecyclerClick(OnItemRecyclerClick onItemRecyclerClick) {
        this.onItemRecyclerClick = onItemRecyclerClick;
    }

    private final ArrayList<CookBookTag> tags;
    private final LayoutInflater mInflater;
    private final Context context;

    public LocalRikaBookAdapter(Context context, ArrayList<CookBookTag> tags) {
        this.context = context;
        this.tags = tags;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public RikaLocalBookHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        View view = mInflater.inflate(R.layout.localbook_rika_item_view, viewGroup, false);
        RikaLocalBookHolder vh = new RikaLocalBookHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RikaLocalBookHolder holder,
                                 final int position) {
        CookBookTag tag = tags.get(position);
        //照片
        if (tag.backgroundImg != null) {
            // A null backgroundImg skips loading and leaves the image view as it was.
            Glide.with(context).load(tag.backgroundImg).into((holder).imgRecipe);
    }

        // alternate item heights for a staggered look
        if (position%2 ==0) {
            // Even positions get 500 pixels and odd ones 600; for example position 3 gives 3 % 2 =
            // 1 and so 600.
            holder.imgRecipe.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 500));
        } else {
            holder.imgRecipe.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 600));
        }

        if (tag.functionName != null) {
            holder.tvTitle.setText(tag.functionName);
        }

        // The handler keeps the position the row was bound with and passes it on with the tapped
        // view.
        holder.imgRecipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemRecyclerClick != null) {
                    onItemRecyclerClick.onItemClick(v, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public int getItemViewType(int i) {
        // The position is returned as the type, e.g. position 4 gives type 4, so holders are never
        // shared across positions.
        return i;
    }

}
