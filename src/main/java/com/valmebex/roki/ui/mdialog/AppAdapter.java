/*
 * Base for list adapters: one list of items drives the item count and getItem. It also offers
 * colour and string lookups through the adapter's context, and subclasses supply the view holders.
 */
package com.valmebex.roki.ui.mdialog;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.valmebex.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** BaseAdapter over a list of items. */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    private List<T> data = new ArrayList<>();

    public AppAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<T> data) {
        // Null becomes an empty list, so getItemCount never fails. A non-null list is kept as
        // given rather than copied, and every row is redrawn.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return data.get(position);
    }

    public int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public String getString(int id) {
        return getContext().getString(id);
    }
}
