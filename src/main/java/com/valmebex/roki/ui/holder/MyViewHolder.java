/*
 * RecyclerView holder for a device card with a background image, a name and a description. It
 * reports clicks on the whole item view, with the adapter position, to an optional listener.
 */
package com.valmebex.roki.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.roki.R;

public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView deviceBg;
    public TextView deviceName;
    public TextView deviceDesc;
    private final  MyViewHolder.MyItemClickListener mListener;


    /**
     * Forwards the click together with the item's position; with a null listener, clicks do
     * nothing.
     */
    @Override
        public void onClick(View view) {

            if (mListener != null) {
                mListener.onItemClick(view, getPosition());
            }
        }

        /**
         * Binds the three views by id and registers the holder as the root view's click listener,
         * so the listener can only be supplied here.
         */
        public MyViewHolder(View view, MyViewHolder.MyItemClickListener listener) {
            super(view);
            this.mListener = listener;

            deviceBg = (ImageView) view.findViewById(R.id.device_bg);
            deviceName = (TextView) view.findViewById(R.id.device_name);
            deviceDesc = (TextView) view.findViewById(R.id.device_desc);

            view.setOnClickListener(this);
        }

    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }
}
