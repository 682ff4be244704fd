/*
 * Shows device manuals in a tab pager that gains extra tabs once the user is logged in, and can
 * run a five-second task countdown. initView records an entry trace, wires the back, login and
 * search buttons, and builds the pages through creatPage. When the "isNeedCountDown" extra is
 * true, it starts a Timer whose ticks update an overlay and notify registered listeners. When the
 * count reaches zero and this screen is on top, the "activityId" task is reported through
 * UserInfoApi, and a successful reply posts a PageResidenceTimeEvent. A UserLoginEvent rebuilds
 * the pages so the logged-in tabs appear.
 */
package com.valmebex.roki.ui.activity3.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.common.eventbus.Subscribe;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.PageResidenceTimeEvent;
import com.elsaria.plat.events.UserLoginEvent;
import com.elsaria.utils.EventUtils;
import com.valmebex.common.Utils;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ext.ViewExtKt;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.UserInfoApi;
import com.valmebex.roki.net.request.bean.UserCompleteTaskParam;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.ui.activity3.device.base.other.ActivityManager;
import com.valmebex.roki.ui.activity3.mine.adapter.MyPagerAdapter;
import com.valmebex.roki.ui.activity3.mine.fragment.AllDeviceFragment;
import com.valmebex.roki.ui.activity3.mine.fragment.CollectDeviceFragment;
import com.valmebex.roki.ui.activity3.mine.fragment.MyDeviceFragment;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceInstructionsListActivity extends AppActivity implements OnRequestListener {


    private ImageView img_back;

    private LinearLayout ll_login;
    private Button btn_login;
    private LinearLayout rl_device_search;
    private TabLayout tab_layout;
    private ViewPager viewPager;
    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    /**
     * Receives the remaining countdown value after each tick; it is called on the UI thread
     * because notifyTimerUpdate runs inside runOnUiThread.
     */
    public interface OnTimerUpdateListener {
        void onTimerUpdate(int count);
    }

    /**
     * Listeners stay here until they are unregistered; the list is only walked from the countdown
     * tick, so nothing is notified when no countdown runs.
     */
    private final List<OnTimerUpdateListener> listeners = new ArrayList<>();

    public void registerTimerUpdateListener(OnTimerUpdateListener listener) {
        listeners.add(listener);
    }

    public void unregisterTimerUpdateListener(OnTimerUpdateListener listener) {
        listeners.remove(listener);
    }


    private void notifyTimerUpdate(int count) {
        for (OnTimerUpdateListener listener : listeners) {
            listener.onTimerUpdate(count);
        }
    }

    /**
     * The device type is stored under "type", where initView adds it to the entry trace and the
     * search button passes it on to the search page.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, DeviceInstructionsListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_instructions_list;
    }

    @Override
    protected void initData() {

    }

    private RelativeLayout float_act_timer;
    private TextView tv_countdown;
    private TextView tv_state;
    private TextView tv_opp_add;
    private ImageView img_act_back;

    private Timer timer;
    private int count = 5;
    private String activityId;

    @Override
    protected void initView() {
        // The trace is wrapped so that any failure, even an Error, cannot stop the page from
        // opening; a missing or empty type just leaves "device_type" out of the map.
        try {
            HashMap<String, String> map = new HashMap<>();
            String type = getIntent().getStringExtra("type");
            if (type != null && !type.isEmpty()) {
                map.put("device_type", type);
            }
            RokiTrace.INSTANCE.track("page", "manual_enter", "info", null, "DeviceInstructionsListActivity", map);
        } catch (Throwable ignored) {
        }
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_login = findViewById(R.id.ll_login);
        btn_login = findViewById(R.id.btn_login);


        // Debounced for one second so repeated taps do not start the login flow twice.
        ClickUtils.applySingleDebouncing(btn_login, 1000, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogin();
            }
        });
        rl_device_search = findViewById(R.id.rl_device_search);
        ViewExtKt.radius(rl_device_search, SizeUtils.dp2px(20));
        ClickUtils.applySingleDebouncing(rl_device_search, 1000, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the type again from the launching intent, so the search page gets the same
                // value that start() stored.
                SearchInstructActivity.start(getContext(), getIntent().getStringExtra("type"));
            }
        });

        tab_layout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        float_act_timer = findViewById(R.id.float_act_timer);
        tv_countdown = findViewById(R.id.tv_countdown);
        tv_state = findViewById(R.id.tv_state);
        tv_opp_add = findViewById(R.id.tv_opp_add);

        img_act_back = findViewById(R.id.img_act_back);
        // Returns to the main screen rather than just closing: it finishes the activities above
        // MainActivity and keeps MainActivity itself.
        img_act_back.setOnClickListener(v->{
            ActivityUtils.finishToActivity(MainActivity.class,false);
        });
        // Pages are built before the countdown starts; creatPage reads the same intent extras to
        // hand the countdown flag and activity id to the fragments.
        creatPage();
        activityId = getIntent().getStringExtra("activityId");
        if (getIntent().getBooleanExtra("isNeedCountDown", false)) {
            float_act_timer.setVisibility(View.VISIBLE);
            timer = new Timer();
            // Runs at once and then every second; Timer threads must not touch views, so each tick
            // posts its work to the UI thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the value before decrementing. With count starting at 5, the
                            // ticks at 0 to 3 s show 5, 4, 3, 2 and notify 4, 3, 2, 1; the tick at
                            // 4 s shows 1, drops count to 0, notifies 0 and switches straight to
                            // the finished state.
                            tv_countdown.setText(count + "");
                            count--;
                            notifyTimerUpdate(count);
                            if (count <= 0) {
                                // Cancelling stops further ticks, so the completion branch runs
                                // once.
                                timer.cancel();
                                tv_countdown.setText("");
                                tv_countdown.setBackground(getContext().getDrawable(R.mipmap.img_act_ok));
                                tv_state.setText("已完成");
                                tv_opp_add.setVisibility(View.GONE);

                                img_act_back.setVisibility(View.VISIBLE);
                                // The task is reported only while this screen is the top activity;
                                // if another screen covers it when the count ends, no report is
                                // sent.
                                if (ActivityManager.getInstance().getTopActivity().equals(DeviceInstructionsListActivity.this)) {
                                    mUserInfoApi.userCompleteTask(new UserCompleteTaskParam(Integer.parseInt(activityId), 2));
                                }
                            }
                        }
                    });
                }
            }, 0, 1000);
        } else {
            float_act_timer.setVisibility(View.GONE);
        }
        // Created at the end of initView; its first use is in the completion branch, which runs at
        // least four seconds later.
        mUserInfoApi = new UserInfoApi(this);
    }

    /**
     * Rebuilds the pager after login so that the extra tabs and the hidden login strip match the
     * new account state.
     */
    @Subscribe
    public void onEvent(UserLoginEvent event) {
        creatPage();
    }

    /**
     * Both lists are cleared first because this runs again on every login event; titles and
     * fragments must stay index-aligned for MyPagerAdapter.
     */
    private void creatPage() {
        titles.clear();
        fragments.clear();
        titles.add("全部设备");
        AllDeviceFragment allDeviceFragment = new AllDeviceFragment();
        Bundle bundle;
        // Starts from the activity's bundle when there is one, then adds the countdown flag and
        // activity id; this single bundle is set as the arguments of every fragment.
        if (getBundle() == null) {
            bundle = new Bundle();
        } else {
            bundle = getBundle();
        }
        bundle.putBoolean("isNeedCountDown", getIntent().getBooleanExtra("isNeedCountDown", false));
        bundle.putString("activityId", getIntent().getStringExtra("activityId"));
        allDeviceFragment.setArguments(bundle);
        fragments.add(allDeviceFragment);
        // When logged in, the tab bar spans the full width; when logged out, it shrinks to its
        // content with 20 dp side margins and the login strip is shown.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_47));
        if (Plat.accountService.isLogon()) {
            ll_login.setVisibility(View.GONE);

            titles.add("我的设备");
            titles.add("我的收藏");

            MyDeviceFragment myDeviceFragment = new MyDeviceFragment();
            myDeviceFragment.setArguments(bundle);
            fragments.add(myDeviceFragment);

            CollectDeviceFragment collectDeviceFragment = new CollectDeviceFragment();
            collectDeviceFragment.setArguments(bundle);
            fragments.add(collectDeviceFragment);
        } else {
            ll_login.setVisibility(View.VISIBLE);
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.dp_47));
            layoutParams.setMargins(Utils.dip2px(getContext(), 20), 0, Utils.dip2px(getContext(), 20), 0);
        }
        tab_layout.setLayoutParams(layoutParams);
        //添加Tab
        for (int i = 0; i < titles.size(); i++) {
            tab_layout.addTab(tab_layout.newTab().setText(titles.get(i)));
        }
        // A new adapter replaces any previous one, so a rebuild after login swaps in the new set
        // of fragments.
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
        // timer is null when no countdown was requested; cancelling it here stops ticks from
        // touching views after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        // Lets the login helper drop its reference to this activity.
        CmccLoginHelper.getInstance().releaseActivityReference(this);
    }


    UserInfoApi mUserInfoApi;

    @Override
    public void onSuccess(int requestCode, int code, Object r) {
        // Only the task-completion reply triggers anything; other request codes and all failures
        // are ignored.
        if (requestCode == UserInfoApi.userCompleteTaskCode) {
            EventUtils.postEvent(new PageResidenceTimeEvent(true));
        }
    }

    @Override
    public void onFailure(int requestCode, int errorcode, String msg, Object r) {

    }

    @Override
    public void onSaveCache(int requestCode, int code, Object r) {

    }

}
