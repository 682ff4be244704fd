package com.valmebex.roki.ui.page.mine;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.elsaria.plat.session.SessionAuthHandler;
import com.elsaria.ui.UIService;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.MessageSettingActivity;
import com.valmebex.roki.ui.activity3.mine.AddressListActivity;
import com.valmebex.roki.ui.page.login.MyBasePage;

/**
 * Settings page of Mine (page key MineSettingPage, Flutter route FlutterToNativeSetPage): a row each for
 * edit info, shipping addresses, message settings, app icon and about, and log out.
 */
public class MineSettingPage extends MyBasePage<FragmentActivity> {

    @Override
    protected int getLayoutId() {
        return R.layout.page_mine_setting;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.img_back, R.id.rl_edit_info, R.id.rl_address, R.id.rl_msg_setting,
                R.id.rl_switch_icon, R.id.rl_about, R.id.tv_logout);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            UIService.getInstance().popBack();
        } else if (id == R.id.rl_edit_info) {
            UIService.getInstance().postPage("MineEditInfoPage");
        } else if (id == R.id.rl_address) {
            startActivity(new Intent(activity, AddressListActivity.class));
        } else if (id == R.id.rl_msg_setting) {
            startActivity(new Intent(activity, MessageSettingActivity.class));
        } else if (id == R.id.rl_switch_icon) {
            UIService.getInstance().postPage("MineSwitchIconPage");
        } else if (id == R.id.rl_about) {
            UIService.getInstance().postPage("MineAboutPage");
        } else if (id == R.id.tv_logout) {
            // Logged out at the cloud, then locally; back to the home screen either way.
            SessionAuthHandler.logoutRemoteThenLocal(() -> UIService.getInstance().returnHome());
        }
    }

    @Override
    public void onLeftClick(View v) {
        UIService.getInstance().popBack();
    }
}
