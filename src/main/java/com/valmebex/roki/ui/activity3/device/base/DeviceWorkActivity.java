package com.valmebex.roki.ui.activity3.device.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.adapter.RvWorkModeAdapter;
import com.valmebex.roki.ui.activity3.device.base.adapter.bean.WorkModeBean;
import com.valmebex.roki.ui.activity3.device.base.view.MyCircleProgress;

import java.util.List;

/**
 * Base of a device's work page: the running mode's values on top, a progress ring (or the busy
 * animation of a smart mode) with a message around a centre view, and one or two control buttons.
 * The child-lock overlay rlLock covers the page. Subclasses fill it from the device's state.
 */
public abstract class DeviceWorkActivity extends DeviceBaseFuntionActivity {

    protected ViewGroup rlLock;
    private RvWorkModeAdapter modeAdapter;
    private MyCircleProgress circleProgress;
    private View gifProgress;
    private TextView tvMessageTop;
    private FrameLayout flMessageCentre;
    private TextView tvMessageBottom;
    private Button btnOne;
    private Button btnLeft;
    private Button btnRight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_work;
    }

    @Override
    protected void initView() {
        rlLock = findViewById(R.id.rl_lock);
        RecyclerView rvTopMode = findViewById(R.id.rv_top_mode);
        modeAdapter = new RvWorkModeAdapter();
        rvTopMode.setAdapter(modeAdapter);
        circleProgress = findViewById(R.id.cp_progress);
        gifProgress = findViewById(R.id.iv_gif);
        tvMessageTop = findViewById(R.id.tv_message_top);
        flMessageCentre = findViewById(R.id.fl_message_centre);
        tvMessageBottom = findViewById(R.id.tv_message_bottom);
        btnOne = findViewById(R.id.btn_one);
        btnLeft = findViewById(R.id.btn_left);
        btnRight = findViewById(R.id.btn_right);
        btnOne.setOnClickListener(v -> onControlOneClick(btnOne));
        btnLeft.setOnClickListener(v -> onControlLeftClick(btnLeft));
        btnRight.setOnClickListener(v -> onControlRightClick(btnRight));
        View more = findViewById(R.id.iv_more);
        more.setVisibility(showMoreSw() ? View.VISIBLE : View.GONE);
        more.setOnClickListener(v -> toMore());
        findViewById(R.id.iv_switch).setOnClickListener(v -> shutDown());
    }

    @Override
    protected void dealData() {
        if (mDevice != null) {
            setTitle(mDevice.getHomeDeviceName());
        }
    }

    /** The mode's values in one row. */
    protected void setTopMode(List<WorkModeBean> list) {
        RecyclerView rv = findViewById(R.id.rv_top_mode);
        rv.setLayoutManager(new GridLayoutManager(this, Math.max(1, list.size())));
        modeAdapter.setList(list);
    }

    protected void setMessage(String top, View centre, String bottom) {
        tvMessageTop.setText(top);
        tvMessageBottom.setText(bottom);
        if (centre != null && centre.getParent() != flMessageCentre) {
            if (centre.getParent() instanceof ViewGroup) {
                ((ViewGroup) centre.getParent()).removeView(centre);
            }
            flMessageCentre.removeAllViews();
            flMessageCentre.addView(centre);
        }
    }

    /** One control button. */
    protected void setButtonOneText(String text) {
        btnOne.setVisibility(View.VISIBLE);
        btnLeft.setVisibility(View.GONE);
        btnRight.setVisibility(View.GONE);
        btnOne.setText(text);
    }

    /** Two control buttons. */
    protected void setButtonText(String left, String right) {
        btnOne.setVisibility(View.GONE);
        btnLeft.setVisibility(View.VISIBLE);
        btnRight.setVisibility(View.VISIBLE);
        btnLeft.setText(left);
        btnRight.setText(right);
    }

    protected void setProgressMax(int max) {
        circleProgress.setMax(max);
    }

    protected void setProgressCur(int current) {
        circleProgress.setCurrent(current);
    }

    /** The ring counts the remaining time. */
    protected void setProgressStart() {
        circleProgress.setVisibility(View.VISIBLE);
        gifProgress.setVisibility(View.GONE);
    }

    /** The full ring without progress (device on, not counting). */
    protected void setCircleProgress() {
        circleProgress.setVisibility(View.VISIBLE);
        gifProgress.setVisibility(View.GONE);
        circleProgress.setCurrent(circleProgress.getMax());
    }

    /** The busy animation of a mode without an end time. */
    protected void setGifProgress() {
        circleProgress.setVisibility(View.GONE);
        gifProgress.setVisibility(View.VISIBLE);
    }

    protected abstract void onControlLeftClick(Button leftButton);

    protected abstract void onControlRightClick(Button rightButton);

    protected abstract void onControlOneClick(Button oneButton);

    protected abstract void toMore();

    protected abstract void shutDown();

    /** Whether the page shows the "more" button. */
    protected boolean showMoreSw() {
        return false;
    }

    /** Closes the page's dialogs, e.g. when the child lock comes on; subclasses add theirs. */
    public void hideDialog() {
    }
}
