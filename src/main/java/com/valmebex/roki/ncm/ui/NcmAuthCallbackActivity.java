/*
 * Receives the rokimusic callback link as a short-lived activity with no visible UI. onCreate and
 * onNewIntent both pass the incoming intent to handleIntent. It parses the data URI with
 * NcmSchemeParser.parse, hands a valid code and state to the NcmAuthManager singleton, and
 * finishes in every case. Enter and exit transitions are turned off so the brief launch does not
 * flash.
 */
package com.valmebex.roki.ncm.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.valmebex.base.BaseActivity;
import com.valmebex.roki.ncm.NcmAuthManager;
import com.valmebex.roki.ncm.util.NcmLog;
import com.valmebex.roki.ncm.util.NcmSchemeParser;

/**
 * 网易云授权回调 Activity。
 *
 * <p>接收 {@code rokimusic://ncm/callback} Scheme 回调，提取 code/state 后转发给
 * {@link com.valmebex.roki.ncm.NcmAuthManager} 后销毁。</p>
 */
public class NcmAuthCallbackActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
        // 中转 Activity，无 UI
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去除默认的切换效果，否则刚启动就会执行 finish activity 的转场动画，出现画面闪动
        overridePendingTransition(0, 0);
        NcmLog.i("NcmAuthCallbackActivity onCreate");
        handleIntent(getIntent());
    }

    public void finish() {
        super.finish();
        //取消 finish activity 转场动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NcmLog.i("NcmAuthCallbackActivity onNewIntent");
        // Replaces the stored intent so that later getIntent calls see this callback rather than
        // the one that first created the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            NcmLog.e("handleIntent: intent 为空");
            finish();
            return;
        }

        Uri uri = intent.getData();
        // A missing data URI becomes null, which parse rejects through its empty check, so the
        // invalid branch logs it.
        String cb = uri == null ? null : uri.toString();
        NcmLog.d("handleIntent: uri=" + cb);

        NcmSchemeParser.NcmSchemeResult result = NcmSchemeParser.parse(cb);
        if (result != null) {
            NcmLog.i("Scheme 回调有效，转发给 NcmAuthManager");
            NcmAuthManager.getInstance().onSchemeCallback(result.code, result.state);
        } else {
            NcmLog.e("Scheme 回调无效或参数缺失");
        }
        finish();
    }
}
