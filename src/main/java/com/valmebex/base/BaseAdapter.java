/*
 * Adapter base that forwards each bind to the holder's onBindView with the position, and remembers
 * the attached RecyclerView. ViewHolder is an inner class, so its layout-id constructor can
 * inflate using the adapter's context with that RecyclerView as parent.
 */
package com.valmebex.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose holders inflate their own layout and bind by position.
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context mContext;
    private RecyclerView mRecyclerView;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.onBindView(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(int id) {
            // Using the RecyclerView as parent keeps the layout root's params; if the adapter is
            // not attached yet, the parent is null and those params are lost.
            this(LayoutInflater.from(mContext).inflate(id, mRecyclerView, false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void onBindView(int position);

        /**
         * Generic, so callers get the view type by inference without a cast.
         */
        public final <V extends View> V findViewById(int id) {
            return itemView.findViewById(id);
        }
    }
}
