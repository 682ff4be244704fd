/*
 * Feeds a grouped Wi-Fi list into a RecyclerView, where each ChoiceBean's groupType picks the row
 * kind: a group title, a network row with or without an icon, or a plain separator line for any
 * other value. Network rows store their bean as a view tag on bind. When tapped, they hand it back
 * through the adapter's GroupItemClickListener, so a listener set at any time reaches rows already
 * on screen.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.roki.R;

import java.util.List;

class AiGroupedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held as passed in, not copied, so changes to the caller's list show only after a
     * RecyclerView notify call.
     */
    private List<ChoiceBean> items;
    private GroupItemClickListener itemClickListener;

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 2;
    /**
     * These values must match the beans' groupType; a groupType of 1 or 3, for example, falls
     * through to the separator layout.
     */
    public static final int TYPE_ITEM_NO_IMAGE = 4;

    public AiGroupedAdapter(List<ChoiceBean> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_group_item_title, parent, false);
            return new HeaderViewHolder(view);

        } else if (viewType == TYPE_ITEM || viewType == TYPE_ITEM_NO_IMAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_group_item_content, parent, false);
            // Hiding the icon at creation is enough because RecyclerView only reuses a holder for
            // rows of the same view type, so a no-image holder never serves an image row.
            if (viewType == TYPE_ITEM_NO_IMAGE){
                view.findViewById(R.id.iv_network).setVisibility(View.GONE);
            }
            return new ItemViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_group_item_line, parent, false);
            return new LineViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Separator holders get nothing bound; only titles and network rows carry data.
        if (holder instanceof HeaderViewHolder) {
            String headerTitle = items.get(position).title;
            ((HeaderViewHolder) holder).bind(headerTitle);

        } else if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).setGroupedAdapter(this);
            ((ItemViewHolder) holder).bind(items.get(position));
        }

    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).groupType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(GroupItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerTextView;

        HeaderViewHolder(View view) {
            super(view);
            headerTextView = view.findViewById(R.id.tv_group_name);
        }

        void bind(String title) {
            headerTextView.setText(title);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView wifiName;
        TextView pwdState;
        ImageView iv_network;

        /**
         * Set again on every bind rather than in the constructor, since the static holder has no
         * other link to its adapter.
         */
        AiGroupedAdapter groupedAdapter;

        ItemViewHolder(View view) {
            super(view);
            wifiName = view.findViewById(R.id.tv_wifi_name);
            pwdState = view.findViewById(R.id.tv_pwd_state);
            iv_network = view.findViewById(R.id.iv_network);
            view.setOnClickListener(this);
        }

        public void setGroupedAdapter(AiGroupedAdapter groupedAdapter) {
            this.groupedAdapter = groupedAdapter;
        }

        void bind(ChoiceBean bean) {
            // The tag keyed by this id is what onClick reads back, so a tap always reports the
            // bean last bound to this view.
            itemView.setTag(R.id.tv_wifi_name, bean);
            wifiName.setText(bean.getDisplayTitle());
            // INVISIBLE rather than GONE keeps the marker's space reserved, so the row layout does
            // not shift between rows with and without a password.
            pwdState.setVisibility(bean.hasPwd ? View.VISIBLE : View.INVISIBLE );
            // canUse drives both the title colour and the icon, so the two always change together.
            wifiName.setTextColor(ContextCompat.getColor(wifiName.getContext(),bean.canUse? R.color.c_scan_title : R.color.c_network_title));
            iv_network.setImageDrawable(ContextCompat.getDrawable(wifiName.getContext(), bean.canUse ? R.mipmap.img_wifi : R.mipmap.icon_wifi_enable));
        }

        @Override
        public void onClick(View view) {
            // A tap before any listener is set, or on a holder not yet bound, is dropped.
            if (groupedAdapter != null && groupedAdapter.itemClickListener != null) {
                groupedAdapter.itemClickListener.onItemClick((ChoiceBean) view.getTag(R.id.tv_wifi_name));
            }
        }
    }

    static class LineViewHolder extends RecyclerView.ViewHolder {

        LineViewHolder(View view) {
            super(view);
        }

        void bind() {
        }
    }

    interface GroupItemClickListener {
        void onItemClick(ChoiceBean choiceBean);
    }

}
