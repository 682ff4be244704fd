/*
 * Builds the bottom menu as a BaseDialog: a RecyclerView fed by the inner MenuAdapter lists the
 * entries as text, with the cancel TextView below it. An entry tap goes from ItemHolder to
 * onItemClick, and the cancel tap goes through onClick. Both dismiss first when autoDismiss is on,
 * then call the listener with the dialog. Entries may be any objects and are shown through
 * String.valueOf.
 */
package com.valmebex.roki.ui.mdialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.base.BaseAdapter;
import com.valmebex.base.BaseDialog;
import com.valmebex.roki.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom menu: one row per entry of the list and a cancel row. Tapping an entry closes the menu
 * and hands the entry and its position to {@link OnListener#onSelected}; cancel calls
 * {@link OnListener#onCancel}.
 */
public final class MenuDialog {

    private MenuDialog() {
    }

    /**
     * Chained setters return this Builder. The list, cancel text and listener can be changed at
     * any time before or after showing, since each writes straight to the views or fields.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final RecyclerView recyclerView;
        private final TextView cancelView;
        private final MenuAdapter adapter;
        /**
         * Kept raw so a listener of any item type fits. onSelected receives whatever object
         * setList stored, cast to the listener's type only at the call.
         */
        @SuppressWarnings("rawtypes")
        private OnListener listener;
        private boolean autoDismiss = true;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_menu);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            recyclerView = findViewById(R.id.rv_menu_list);
            cancelView = findViewById(R.id.tv_menu_cancel);
            // Only the cancel row goes through onClick, while list rows get their own click
            // listener in ItemHolder.
            setOnClickListener(cancelView);
            adapter = new MenuAdapter(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
        }

        /**
         * Resolves each string resource in order, e.g. two ids give two rows in the same order.
         */
        public Builder setList(int... ids) {
            List<String> data = new ArrayList<>(ids.length);
            for (int id : ids) {
                data.add(getString(id));
            }
            return setList(data);
        }

        public Builder setList(String... data) {
            List<String> list = new ArrayList<>(data.length);
            for (String s : data) list.add(s);
            return setList(list);
        }

        @SuppressWarnings("rawtypes")
        public Builder setList(List data) {
            List<Object> items = new ArrayList<>();
            if (data != null) items.addAll(data);
            adapter.setData(items);
            return this;
        }

        public Builder setCancel(int id) {
            return setCancel(getString(id));
        }

        /** Text of the cancel row; null hides it. */
        public Builder setCancel(CharSequence text) {
            cancelView.setText(text);
            cancelView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return this;
        }

        /** Whether picking an entry closes the menu (default true). */
        public Builder setAutoDismiss(boolean dismiss) {
            autoDismiss = dismiss;
            return this;
        }

        @SuppressWarnings("rawtypes")
        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Dismissal happens before the listener runs. With autoDismiss off, the menu stays
            // open after cancel as well.
            if (autoDismiss) dismiss();
            // Any other view routed here only dismisses, and only the cancel row reaches onCancel.
            if (view == cancelView && listener != null) {
                listener.onCancel(getDialog());
            }
        }

        @SuppressWarnings("unchecked")
        void onItemClick(int position) {
            // The position comes from getBindingAdapterPosition at tap time. getItem throws if it
            // is outside the list, e.g. -1 for a row no longer bound.
            if (autoDismiss) dismiss();
            if (listener != null) {
                listener.onSelected(getDialog(), position, adapter.getItem(position));
            }
        }

        private final class MenuAdapter extends AppAdapter<Object> {

            MenuAdapter(Context context) {
                super(context);
            }

            @Override
            public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ItemHolder();
            }

            final class ItemHolder extends BaseAdapter<?>.ViewHolder {
                private final TextView textView;

                ItemHolder() {
                    // Inflates menu_item as the row view through the outer adapter's holder
                    // constructor.
                    MenuAdapter.this.super(R.layout.menu_item);
                    textView = findViewById(R.id.tv_menu_text);
                }

                @Override
                public void onBindView(int position) {
                    textView.setText(String.valueOf(getItem(position)));
                    // Reads the position when the tap happens rather than capturing the bound one,
                    // so the entry matches even after rows shift.
                    itemView.setOnClickListener(v -> onItemClick(getBindingAdapterPosition()));
                }
            }
        }
    }

    /**
     * T is the entry type handed to onSelected. Implementing onCancel is optional.
     */
    public interface OnListener<T> {
        void onSelected(BaseDialog dialog, int position, T data);

        default void onCancel(BaseDialog dialog) {
        }
    }
}
