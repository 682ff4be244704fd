/*
 * Shows CookBookTag entries as image cards with a title and passes image taps, with their
 * position, to an optional listener. getItemViewType returns the position itself, so RecyclerView
 * treats each row as its own view type and only reuses a holder for the same position. Because of
 * this, the int that onCreateViewHolder receives is that row's position.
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

public class LocalBookAdapter extends RecyclerView.Adapter<LocalBookHolder> {
    public interface OnItemRecyclerClick {
        void onItemClick(View view, int position);
    }

    /**
     * Optional, and read only when a tap happens, so it may be set after rows are bound.
     */
    private OnItemRecyclerClick onItemRecyclerClick;

    public void setOnItemRecyclerClick(OnItemRecyclerClick onItemRecyclerClick) {
        this.onItemRecyclerClick = onItemRecyclerClick;
    }

    private final ArrayList<CookBookTag> tags;
    private final LayoutInflater mInflater;
    private final Context context;

    public LocalBookAdapter(Context context, ArrayList<CookBookTag> tags) {
        this.context = context;
        this.tags = tags;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public LocalBookHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        View view = mInflater.inflate(R.layout.localbook_item_view, viewGroup, false);
        LocalBookHolder vh = new LocalBookHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(LocalBookHolder holder,
                                 final int position) {
        CookBookTag tag = tags.get(position);
        //照片
        if (tag.backgroundImg != null) {
            // Skipped when backgroundImg is null, which leaves whatever the image view already
            // shows.
            Glide.with(context).load(tag.backgroundImg).into((holder).imgRecipe);
        }

        // first item is shorter than the rest
        if (position == 0) {
            // Heights are in pixels with width matching the parent: row 0 gets 400 and every later
            // row gets 600.
            holder.imgRecipe.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 400));
        } else {
            holder.imgRecipe.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 600));
        }

        if (tag.functionName != null) {
            holder.tvTitle.setText(tag.functionName);
        }

        // The listener keeps the position the row was bound with and reports it together with the
        // tapped image view.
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
        // Position 5 becomes view type 5, so each position gets its own holder pool and no holder
        // is shared between rows.
        return i;
    }

}
