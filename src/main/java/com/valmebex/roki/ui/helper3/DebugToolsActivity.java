/*
 * Shows a secondary debug screen that lists tool rows under section headers. refreshRows rebuilds
 * every row from initData and again on each onResume, so status texts such as the TTS and ASR
 * states are read fresh on each return to the screen. Each row inflates a shared layout and, when
 * tapped, calls a DebugEnvFloatHelper method, opens the alarm test screen, or opens the speech
 * debug panel.
 */
package com.valmebex.roki.ui.helper3;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.ui.alarm.DeviceAlarmTestActivity;

/**
 * 调试工具二级页：列出开发期常用小工具。
 */
public class DebugToolsActivity extends AppActivity {

    /**
     * Does nothing for a null or finishing caller, or when called from this screen itself.
     * REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
     */
    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        if (activity instanceof DebugToolsActivity) return;
        Intent intent = new Intent(activity, DebugToolsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_debug_tools;
    }

    @Override
    protected void initView() {
        setTitle("调试工具");
        View back = findViewById(R.id.img_back);
        if (back != null) back.setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        refreshRows();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshRows();
    }

    /**
     * Clears the container and rebuilds it, so repeated calls never duplicate rows. The order of
     * the calls below is the display order.
     */
    void refreshRows() {
        if (isFinishing()) return;
        LinearLayout container = findViewById(R.id.ll_debug_tools);
        if (container == null) return;
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);

        addSection(container, inflater, "UI 功能");
        addRow(container, inflater, "预约维修", "Flutter", view -> DebugEnvFloatHelper.jumpToFlutterRepairService());
        addRow(container, inflater, "报警测试", "UI", view -> DeviceAlarmTestActivity.show(this));
        addRow(container, inflater, "NPS弹窗", "验证", view -> DebugEnvFloatHelper.showNpsPreview(this));

        addSection(container, inflater, "语音");
        addRow(container, inflater, "SSE TTS", DebugEnvFloatHelper.sseTtsStatus(),
                view -> DebugEnvFloatHelper.previewSseTts(this));
        addRow(container, inflater, "Ali ASR", DebugEnvFloatHelper.aliAsrStatus(),
                view -> DebugEnvFloatHelper.previewAliAsr(this));
        addRow(container, inflater, "语音详情", "查看", view -> DebugInfoPanel.showSpeech(this));
    }

    private void addSection(LinearLayout container, LayoutInflater inflater, String title) {
        TextView view = (TextView) inflater.inflate(R.layout.item_debug_tools_section, container, false);
        view.setText(title);
        container.addView(view);
    }

    private void addRow(LinearLayout container, LayoutInflater inflater,
                        String title, String status, View.OnClickListener listener) {
        View row = inflater.inflate(R.layout.item_debug_tools_row, container, false);
        TextView titleView = row.findViewById(R.id.tv_debug_row_title);
        TextView statusView = row.findViewById(R.id.tv_debug_row_status);
        titleView.setText(title);
        // A null or empty status hides the status view, and any other status makes it visible
        // again.
        if (TextUtils.isEmpty(status)) {
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(status);
        }
        row.setOnClickListener(listener);
        container.addView(row);
    }
}
