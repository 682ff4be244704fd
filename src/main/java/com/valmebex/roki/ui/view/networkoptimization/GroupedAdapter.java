/*
 * Shows a flat list of WIFIBean entries in a RecyclerView as group headers, divider lines and
 * Wi-Fi rows, and each entry's groupType picks which kind of row it gets. onCreateViewHolder
 * inflates the matching layout. onBindViewHolder puts the title on a header, and on a Wi-Fi row it
 * sets the name, the password mark, and a colour and icon for availability. A click on a Wi-Fi row
 * goes through its holder to this adapter's GroupItemClickListener, which is read when the click
 * happens, so setItemClickListener works whether it is called before or after rows are bound.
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

class GroupedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 分组类型列表
     */
    public static final int TYPE_HEADER = 0;
    /**
     * 分割线类型列表
     */
    public static final int TYPE_LINE = 1;
    /**
     * 分组分割线内容类型列表
     */
    public static final int TYPE_ITEM = 2;

    /**
     * Holds the caller's list itself, not a copy, so the caller's changes to it show once the
     * adapter is notified.
     */
    private List<WIFIBean> items;

    public GroupedAdapter(List<WIFIBean> items) {
        super();
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /**
         * 根据不同的viewType加载不同的布局文件
         */
        if (viewType == TYPE_HEADER) {
            // attachToRoot is false because RecyclerView adds the row itself, and parent is still
            // passed so the layout params apply.
            View v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_group_item_title, parent, false);
            return new HeaderViewHolder(v0);
        } else if (viewType == TYPE_ITEM) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_group_item_content, parent, false);
            return new ItemViewHolder(v1);
        } else {
            // Any viewType other than 0 or 2, not only TYPE_LINE, gets the divider layout.
            View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_group_item_line, parent, false);
            return new LineViewHolder(v2);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Divider rows need no data, so they pass both checks untouched.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(items.get(position).title);
        } else {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                // Set on every bind so the holder can reach the adapter's listener when a click
                // arrives.
                itemHolder.setGroupedAdapter(this);
                itemHolder.bind(items.get(position));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // groupType is used directly as the view type, so it should be one of the three TYPE_
        // constants; for example, 2 gives a Wi-Fi row.
        return items.get(position).groupType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * title的holder
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerTextView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            headerTextView = itemView.findViewById(R.id.tv_group_name);
        }

        void bind(String title) {
            headerTextView.setText(title);
        }
    }

    /**
     * line的holder
     */
    static class LineViewHolder extends RecyclerView.ViewHolder {

        LineViewHolder(View itemView) {
            super(itemView);
        }

        void bind() {
        }
    }

    public void setItemClickListener(GroupItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private GroupItemClickListener itemClickListener;


    /**
     * 内容的holder
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView wifiName;
        TextView pwdState;

        ImageView iv_network;
        GroupedAdapter groupedAdapter;

        ItemViewHolder(View itemView) {
            super(itemView);
            wifiName = itemView.findViewById(R.id.tv_wifi_name);
            pwdState = itemView.findViewById(R.id.tv_pwd_state);
            iv_network = itemView.findViewById(R.id.iv_network);

            itemView.setOnClickListener(this);
        }

        public void setGroupedAdapter(GroupedAdapter groupedAdapter) {
            this.groupedAdapter = groupedAdapter;
        }

        void bind(WIFIBean wifi) {
            // The bean is stored on the row, so a recycled holder reports the entry it was last
            // bound to.
            itemView.setTag(R.id.tv_wifi_name, wifi);
            wifiName.setText(wifi.getWifiName());
            // INVISIBLE instead of GONE keeps the mark's space, so the names line up whether or
            // not a password is needed.
            pwdState.setVisibility(wifi.hasPwd ? View.VISIBLE : View.INVISIBLE);
            wifiName.setTextColor(ContextCompat.getColor(wifiName.getContext(), wifi.canUse ? R.color.c_scan_title : R.color.c_network_title));
            iv_network.setImageDrawable(ContextCompat.getDrawable(wifiName.getContext(), wifi.canUse ? R.mipmap.img_wifi : R.mipmap.icon_wifi_enable));
        }

        @Override
        public void onClick(View v) {
            // Nothing happens until both the adapter and a listener have been set.
            if (groupedAdapter != null && groupedAdapter.itemClickListener != null) {
                groupedAdapter.itemClickListener.onItemClick((WIFIBean) v.getTag(R.id.tv_wifi_name));
            }
        }
    }

    interface GroupItemClickListener {
        void onItemClick(WIFIBean wifi);
    }
}
