package com.valmebex.roki.ui.page.mine;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.AppUtils;
import com.elsaria.plat.Plat;
import com.elsaria.ui.UIService;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.page.login.MyBasePage;
import com.valmebex.roki.utils.ActivityWebViewLauncher;
import com.valmebex.roki.utils.AppMarketUtils;

/**
 * "About" page of Mine (page key MineAboutPage): the app version, the user agreement and privacy
 * policy, and a link to the app market to update. {@link #jmptoFirmwareUpgrade} opens the
 * firmware/app upgrade page an H5 or push link points to.
 */
public class MineAboutPage extends MyBasePage<FragmentActivity> {

    @Override
    protected int getLayoutId() {
        return R.layout.page_mine_about;
    }

    @Override
    protected void initView() {
        TextView version = (TextView) findViewById(R.id.tv_version);
        version.setText("V" + AppUtils.getAppVersionName());
        setOnClickListener(findViewById(R.id.img_back), findViewById(R.id.rl_user_agreement),
                findViewById(R.id.rl_privacy), findViewById(R.id.rl_check_update));
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            UIService.getInstance().popBack();
        } else if (id == R.id.rl_user_agreement) {
            ActivityWebViewLauncher.start(activity, Plat.serverOpt.getRegisterAgreementUrl(), "用户协议");
        } else if (id == R.id.rl_privacy) {
            ActivityWebViewLauncher.start(activity, Plat.serverOpt.getUserNoticeUrl(), "隐私政策");
        } else if (id == R.id.rl_check_update) {
            AppMarketUtils.openAppMarketOrBrowser(activity);
        }
    }

    @Override
    public void onLeftClick(View v) {
        UIService.getInstance().popBack();
    }

    /** Opens the upgrade page at url in the app's web screen; a blank url does nothing. */
    public static void jmptoFirmwareUpgrade(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) return;
        ActivityWebViewLauncher.start(activity, url);
    }
}
