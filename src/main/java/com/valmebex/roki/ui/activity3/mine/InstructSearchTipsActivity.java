/*
 * Help screen for instruction search: start() opens it with no extras, initView wires the back
 * icon to finish, and initData has nothing to load.
 */
package com.valmebex.roki.ui.activity3.mine;

import android.content.Context;
import android.content.Intent;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.AppActivity;

public class InstructSearchTipsActivity extends AppActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, InstructSearchTipsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_instruct_search_tips;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
    }
}
