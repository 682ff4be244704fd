/*
 * Shows a bottom-anchored score picker with options labelled "1" to "10" in one row, plus a
 * message area, and reports the result through PickListener. Tapping an option stores its position
 * in the adapter, enables the commit button, turns its text white and hides the message area for
 * the two highest scores. Commit passes the selected label and the message text to the listener,
 * if one is set, and then dismisses. The close icon only dismisses.
 */
package com.valmebex.roki.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.adapter3.MainNPSAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainNPSDialog extends com.valmebex.base.BaseDialog {
    private PickListener listener;
    RecyclerView rv_option;
    EditText edt_msg;
    MainNPSAdapter adapter;

    public MainNPSDialog(Context context) {
        super(context);
        init(context);
    }

    protected void init(Context context) {
        setContentView(R.layout.dialog_main_nps);
        // Touches outside the dialog do not cancel it, so it closes only through commit or the
        // close icon.
        this.setCanceledOnTouchOutside(false);
        setGravity(Gravity.BOTTOM);
        // Full display width is applied only when the context is an Activity; other contexts keep
        // the dialog's default width.
        if (context instanceof Activity) {
            int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            setWidth(width);
        }
        // Labels map to positions offset by one: position 0 is "1" and position 9 is "10".
        List<String> list = new ArrayList<>();
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("4");
        list.add("5");
        list.add("6");
        list.add("7");
        list.add("8");
        list.add("9");
        list.add("10");
        Button btn_commit = findViewById(R.id.btn_commit);
        LinearLayout ll_msg = findViewById(R.id.ll_msg);
        edt_msg = findViewById(R.id.edt_msg);
        rv_option = findViewById(R.id.rv_option);
        // A span count of 10 matches the ten labels, so all options sit on a single row.
        rv_option.setLayoutManager(new GridLayoutManager(context, 10));
        adapter = new MainNPSAdapter();
        rv_option.setAdapter(adapter);
        adapter.addData(list);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The callback's adapter parameter shadows the field, so the field is reached
                // through MainNPSDialog.this.
                MainNPSDialog.this.adapter.setSelectPosition(position);
                btn_commit.setEnabled(true);
                btn_commit.setTextColor(ColorUtils.getColor(R.color.white));
                // Positions 8 and 9 are the labels "9" and "10", which hide the message area;
                // tapping "7" (position 6) shows it.
                if (position >= 8) {
                    ll_msg.setVisibility(View.GONE);
                } else {
                    ll_msg.setVisibility(View.VISIBLE);
                }
            }
        });
        // Both buttons route to onClick below, which dispatches on view id.
        findViewById(R.id.btn_commit).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    /**
     * Receives the chosen score label and the raw message text, which may be empty.
     */
    public interface PickListener {
        void onConfirm(String score, String msg);
    }

    public void setListener(PickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                if (listener != null)
                    listener.onConfirm(adapter.getItem(adapter.selectPosition), edt_msg.getText().toString());
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
