/*
 * Lists activities in three tabs (all, ongoing and ended), each backed by an ActiveStateFragment
 * given a status code, and offers a rewards-record link. initView wires the back and record
 * buttons and finds the tab views. initData records a trace and then builds the tabs, fragments
 * and pager adapter, so it depends on those views being found first. The record link sends users
 * who are not logged in to the login flow and otherwise opens a web page in
 * ActivityWebViewActivity.
 */
package com.valmebex.roki.ui.activity3.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elsaria.plat.Plat;
import com.valmebex.roki.R;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.ui.activity3.mine.adapter.MyPagerAdapter;
import com.valmebex.roki.ui.activity3.mine.fragment.ActiveStateFragment;
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayCenterActivity extends AppActivity implements OnRequestListener {

    private ImageView img_back;
    private TextView tv_title;
    private TextView tv_record;
    private TabLayout tab_layout;
    private ViewPager viewPager;
    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, PlayCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_center;
    }

    @Override
    protected void initView() {
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(v -> finish());

        tv_title = findViewById(R.id.tv_title);
        tv_record = findViewById(R.id.tv_record);

        // Login is checked on every tap, so a user who logs in later gets the web page on their
        // next tap.
        tv_record.setOnClickListener(v -> {
            if (!Plat.accountService.isLogon()) {
                startLogin();
                return;
            }
            // The address is the server's H5 base plus a fixed route; it travels inside a nested
            // Bundle stored under the "bundle" extra rather than as a top-level string.
            String url = Plat.serverOpt.getH5Url() + "/distActTwo/index.html#/myRewardsRecord?";
            Intent intent = new Intent(PlayCenterActivity.this, ActivityWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        });
        tab_layout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected void initData() {
        // Tracing is wrapped so that any failure, even an Error, cannot stop the tabs from being
        // built.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("scene", "play_center");
            RokiTrace.INSTANCE.track("page", "activity_enter", "info", null, "PlayCenterActivity", map);
        } catch (Throwable ignored) {
        }
        titles.add("全部");
        titles.add("进行中");
        titles.add("已结束");
        //添加Tab及对应的Fragment
        for (int i = 0; i < titles.size(); i++) {
            tab_layout.addTab(tab_layout.newTab().setText(titles.get(i)));
            ActiveStateFragment fragment = new ActiveStateFragment();
            Bundle bundle = new Bundle();
            // Maps each title to a status filter: the first tab gives -1, the second 2 and the
            // third 0, and any other title falls back to -1.
            bundle.putInt("activityStatus", titles.get(i).equals("全部") ? -1 : (titles.get(i).equals("进行中") ? 2 : (titles.get(i).equals("已结束") ? 0 : -1)));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // titles and fragments are filled in the same loop, so page i and tab title i always
        // match.
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        //把ViewPager的管理权交给TabLayout
        tab_layout.setupWithViewPager(viewPager);
    }

    private void startLogin() {
        CmccLoginHelper.getInstance().toLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the login helper drop its reference to this activity after a login started from the
        // record link.
        CmccLoginHelper.getInstance().releaseActivityReference(this);
    }

    @Override
    public void onSuccess(int requestCode, int code, Object r) {

    }

    @Override
    public void onFailure(int requestCode, int errorcode, String msg, Object r) {

    }

    @Override
    public void onSaveCache(int requestCode, int code, Object r) {

    }
}
