/*
 * Shows a list of plain strings in a RecyclerView, one item_smart_dialogue row each, with the text
 * placed in the row's txtMsg view by the inner holder. Rows only display text and have no click
 * handling.
 */
package com.valmebex.roki.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.roki.R;

import java.util.ArrayList;
import java.util.List;

public class HidKitSmartDialogueAdapter extends RecyclerView.Adapter<HidKitSmartDialogueAdapter.HidKitSmartDialogueViewHolder> {

    Context cx;
    /**
     * The constructor replaces this empty list with the caller's list, which may be null.
     */
    List<String> mCanSay = new ArrayList<> ();
    private final LayoutInflater mInflater;

    public HidKitSmartDialogueAdapter(Context cx, List<String> mCanSay) {
        this.cx = cx;
        this.mCanSay = mCanSay;
        mInflater = LayoutInflater.from(cx);
    }

    @Override
    public HidKitSmartDialogueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.item_smart_dialogue, parent,false);
        final HidKitSmartDialogueViewHolder viewHolder = new HidKitSmartDialogueViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HidKitSmartDialogueViewHolder holder, int position) {
        holder.txtMsg.setText(mCanSay.get(position));
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, so onBindViewHolder is not called with any position
        // then.
        return mCanSay != null && mCanSay.size() > 0 ? mCanSay.size() : 0;
    }
    /**
     * As a non-static inner class, each holder keeps a reference to its adapter.
     */
    class HidKitSmartDialogueViewHolder extends RecyclerView.ViewHolder{
        TextView txtMsg;
        public HidKitSmartDialogueViewHolder(View view) {
            super(view);
            txtMsg = (TextView) view.findViewById(R.id.txtMsg);
        }
    }
}
