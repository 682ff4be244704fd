/*
 * A bottom-anchored picker dialog that lists strings in a RecyclerView laid out by a
 * PickerLayoutManager. Scrolling onto a row makes that row's string the current value and
 * highlights it, and the complete button passes the current value to the PickListener before
 * dismissing. The fields curValue and selectIndex are shared by the picker callback, the adapter's
 * binding code and onClick. Both constructors run init first, so the content view already exists
 * when the title constructor looks up tv_title.
 */
package com.valmebex.roki.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.base.BaseDialog;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.mdialog.PickerLayoutManager;

import java.util.List;

public class ChoiceValueDialog extends BaseDialog {

    private final List<String> dataList;

    /**
     * Starts as the caller's value and is replaced on every pick; if the user never scrolls, the
     * original value is what onConfirm receives.
     */
    private String curValue;
    private PickListener listener;
    /**
     * Set in init to the index of curValue, so until the picker listener fires the adapter
     * highlights the row of the caller's value.
     */
    private int selectIndex = 0;
    /**
     * Holds the text color of the first row ever bound, before it is changed, and is reused for
     * the selected row because other rows are repainted with gray2.
     */
    private ColorStateList defaultColor;

    public ChoiceValueDialog(Context cx, List<String> dataList, String curValue) {
        super(cx);
        this.dataList = dataList;
        this.curValue = curValue;
        init(cx);
    }

    public ChoiceValueDialog(Context cx, List<String> dataList, String curValue, int titleId) {
        super(cx);
        this.dataList = dataList;
        this.curValue = curValue;
        init(cx);

        // This lookup must come after init, which sets the content view that contains tv_title.
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(titleId);
    }

    protected void init(Context cx) {
        setContentView(R.layout.dialog_choice_value);

        setCanceledOnTouchOutside(true);
        setGravity(Gravity.BOTTOM);

        // Only an Activity context lets the dialog take the full display width; any other context
        // leaves BaseDialog's width as it was.
        if (cx instanceof Activity) {
            setWidth(((Activity) cx).getWindowManager().getDefaultDisplay().getWidth());
        }
        final RecyclerView view = findViewById(R.id.rv_list);
        final PickerLayoutManager manager = new PickerLayoutManager.Builder(cx)
                .setMaxItem(5)
                .setScale(0.5f)
                .setOnPickerListener((recyclerView, index) -> {
                    // On each pick the string and its index are stored, and every row is rebound
                    // so that only the new index keeps the default color.
                    curValue = dataList.get(index);
                    selectIndex = index;
                    view.getAdapter().notifyDataSetChanged();
                }).build();

        view.setLayoutManager(manager);
        view.setAdapter(new RecyclerView.Adapter<StringViewHolder>() {
            @NonNull
            @Override
            public StringViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_choice_value_item, parent, false);
                return new StringViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull StringViewHolder holder, int position) {
                holder.onBand(dataList.get(position));
                // This is captured once, on the first bind and before any setTextColor call, so it
                // stays the layout's original color.
                if (defaultColor == null) {
                    defaultColor = holder.tv.getTextColors();
                }
                if (selectIndex == position) {
                    holder.tv.setTextColor(defaultColor);
                } else {
                    holder.tv.setTextColor(getColor(R.color.gray2));
                }
            }

            @Override
            public int getItemCount() {
                return dataList.size();
            }
        });

        findViewById(R.id.btn_complete).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        // indexOf returns the first match, or -1 when curValue is not in the list, and that value
        // is passed on unchanged.
        selectIndex = dataList.indexOf(curValue);
        manager.scrollToPosition(dataList.indexOf(curValue));
    }

    public void setListener(PickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Complete sends curValue to the listener when one is set, and both buttons dismiss the
        // dialog.
        switch (v.getId()) {
            case R.id.btn_complete: {
                if (listener != null) listener.onConfirm(curValue);
                dismiss();
            }
            break;
            case R.id.btn_cancel: {
                dismiss();
            }
            break;
        }
    }

    private class StringViewHolder extends RecyclerView.ViewHolder {

        TextView tv;

        public StringViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.choice_value);
        }

        void onBand(String value) {
            tv.setText(value);
        }
    }

    public interface PickListener {
        void onConfirm(String value);
    }
}
