/*
 * Screen that shows the selected device function's explanation message under a fixed title.
 */
package com.valmebex.roki.ui.activity3.device.pot.intelpot;

import android.widget.TextView;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;

//烹饪模式说明
public class CookModeExplainActivity extends DeviceBaseFuntionActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cook_mode_explain;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void dealData() {
        setTitle("烹饪模式说明");
        TextView tv_explain = findViewById(R.id.tv_explain);
        // Leading spaces indent the first line of the message.
        tv_explain.setText("   " + deviceConfigurationFunction.msg);
    }

}
