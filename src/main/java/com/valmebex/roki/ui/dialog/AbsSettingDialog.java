/*
 * Shows a bottom dialog with a single wheel of values. The constructor reads buttonList by
 * position: 0 the unit, 1 the cancel text, 2 the confirm text, and 3 an optional description. It
 * then preselects defaultValue. The wheel's selection listener keeps indexSelect current. Either
 * button dismisses the dialog first and then reports to the listener: confirm passes data at
 * indexSelect, cancel calls onCancel.
 */
package com.valmebex.roki.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elsaria.ui.ext.dialogs.AbsDialog;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.adapter.TimeAdapter;
import com.valmebex.roki.ui.wheel.WheelView;

import java.util.List;

/**
 * Bottom sheet with one value wheel. buttonList holds the unit, the cancel and confirm texts and
 * optionally a description; confirm hands the chosen value to the listener.
 */
public class AbsSettingDialog<T> extends AbsDialog {

    @BindView(R.id.cannel)
    TextView cannel;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.wv1)
    WheelView wv1;
    @BindView(R.id.text_desc)
    TextView txtDesc;
    @BindView(R.id.desc_layout)
    LinearLayout descLayout;

    private final List<T> data;
    /**
     * The index in data of the current wheel selection; it is updated on every wheel change.
     */
    private int indexSelect;
    private PickListener listener;

    public interface PickListener {
        void onConfirm(Object data);

        void onCancel();
    }

    /** defaultValue is the value to preselect; the first one when it is not in data. */
    @SuppressWarnings("unchecked")
    public AbsSettingDialog(Context context, List<T> data, List<String> buttonList, T defaultValue) {
        super(context, R.style.Dialog_Microwave_professtion_bottom);
        this.data = data;
        // indexOf gives -1 when defaultValue is absent, so max with 0 falls back to the first
        // value.
        indexSelect = Math.max(data.indexOf(defaultValue), 0);
        cannel.setText(buttonList.get(1));
        confirm.setText(buttonList.get(2));
        // The description row is hidden when buttonList has only three entries or its fourth entry
        // is null.
        boolean hasDesc = buttonList.size() > 3 && buttonList.get(3) != null;
        descLayout.setVisibility(hasDesc ? View.VISIBLE : View.GONE);
        if (hasDesc) txtDesc.setText(buttonList.get(3));
        wv1.setDefaultPosition(indexSelect);
        // Rows are drawn by TimeAdapter, each value followed by the unit in buttonList entry 0.
        wv1.setAdapter(new TimeAdapter((List<Integer>) data, buttonList.get(0)));
        wv1.setOnItemSelectedListener(i -> indexSelect = i);
    }

    @Override
    protected int getViewResId() {
        return R.layout.abs_setting_dialog;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
    }

    /** Shows the dialog at the bottom of the screen. */
    public void show(Dialog dialog) {
        // Bottom gravity is set on the given dialog's window before showing it.
        dialog.getWindow().setGravity(android.view.Gravity.BOTTOM);
        dialog.show();
    }

    public void setListener(PickListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.cannel, R.id.confirm})
    public void onViewClicked(View view) {
        // Dismisses before reporting, so the dialog closes even when no listener is set.
        dismiss();
        if (listener == null) return;
        if (view.getId() == R.id.confirm) {
            listener.onConfirm(data.get(indexSelect));
        } else {
            listener.onCancel();
        }
    }
}
