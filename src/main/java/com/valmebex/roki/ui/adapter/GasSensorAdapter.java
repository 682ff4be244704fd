/*
 * Binds a list of GasParamsTemp entries to rows that show an image, a title and a description, and
 * reports row taps to one registered listener. Each bound row stores its position as a tag and
 * uses the adapter itself as its click handler, so onClick turns the tag back into the position it
 * passes on.
 */
package com.valmebex.roki.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.GasParamsTemp;

import java.util.List;

public class GasSensorAdapter extends RecyclerView.Adapter<GasSensorAdapterViewHolder> implements View.OnClickListener {

    public static interface OnItemClickListener {
        public void onItemClick(View view, int postion);
    }

    private final List<GasParamsTemp> date;
    private final LayoutInflater mInflater;
    private Context mContext;
    private OnItemClickListener mClickListener;

    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            // The tag is the Integer position set in onBindViewHolder; with no listener registered
            // the tap is dropped.
            mClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mClickListener = l;
    }

    public GasSensorAdapter(Context context, List<GasParamsTemp> data) {
        mInflater = LayoutInflater.from(context);
        date = data;
    }

    @Override
    public GasSensorAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = mInflater.inflate(R.layout.item_otherfunc_page, viewGroup, false);
        GasSensorAdapterViewHolder vh = new GasSensorAdapterViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(GasSensorAdapterViewHolder viewHolder, int position) {
        viewHolder.mImageView.setImageResource(date.get(position).img);
        viewHolder.mTvName.setText(date.get(position).title);
        viewHolder.mTvDesc.setText(date.get(position).desc);

        // The tag is rewritten on every bind, so a recycled row reports its current slot: a view
        // rebound from position 2 to position 7 reports 7.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // Returns the list size, which is 0 for an empty list.
        return date.size() > 0 ? date.size() : 0;
    }
}
