/*
 * Feeds a RecyclerView with one card per DeviceConfigurationFunctions entry, inflating
 * item_otherfunc_hidkit_page into a HidKitOtherFuncViewHolder. Binding loads the entry's
 * background image with Glide and fills in its name and message text. It also stores the function
 * code and the whole entry as tags on the clickable row view. The one shared click listener
 * receives only that view, so it reads from those tags which function was tapped.
 */
package com.valmebex.roki.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elsaria.ContextIniter;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.R;
import com.valmebex.roki.listener.OnRecyclerViewItemClickListener;

import java.util.List;

public class HidKitOtherFuncAdapter
        extends RecyclerView.Adapter<HidKitOtherFuncViewHolder> {
    private final LayoutInflater mInflater;
    private final Context mContext;
    private final List<DeviceConfigurationFunctions> mData;
    private final OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;


    public HidKitOtherFuncAdapter(Context cx,
                                  List<DeviceConfigurationFunctions> mData,
                                  OnRecyclerViewItemClickListener listener) {
        mInflater = LayoutInflater.from(cx);
        mContext = cx;
        this.mData = mData;
        this.mOnRecyclerViewItemClickListener = listener;
    }

    @Override
    public HidKitOtherFuncViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        final HidKitOtherFuncViewHolder holder = new HidKitOtherFuncViewHolder(
                mInflater.inflate(R.layout.item_otherfunc_hidkit_page, parent, false)
        );

        // The click handler is attached once per holder when it is created, not on each bind. It
        // passes only the view, so the listener depends on the tags set in onBindViewHolder, and a
        // null listener makes taps do nothing.
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRecyclerViewItemClickListener != null)
                    mOnRecyclerViewItemClickListener.onItemClick(v);
            }
        });

        return holder;
    }


    @Override
    public void onBindViewHolder(
            HidKitOtherFuncViewHolder holder,
            int position
    ) {
        // getItemCount already returns 0 for a null list, so RecyclerView only calls this with a
        // position inside a non-empty list.
        if (mData != null && mData.size() > 0) {
            Glide.with(ContextIniter.cx).load(mData.get(position).backgroundImg).into(holder.mImageView);
            holder.mTvName.setText(mData.get(position).functionName);
            holder.mTvDesc.setText(mData.get(position).msg);
            // Two tags are kept on the same view: the plain tag slot holds functionCode and the
            // keyed slot holds the full entry. Both are overwritten on every bind.
            holder.mItemView.setTag(mData.get(position).functionCode);
            holder.mItemView.setTag(R.id.tag_hid_kit_other_func_key, mData.get(position));
        }
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
