/*
 * A bottom sheet for picking the left or right burner head of a Stove. Each head is shown as
 * unsupported, occupied or idle, and only idle heads pass taps to the callback. While showing, the
 * sheet re-renders both heads once a second from the current mStove snapshot. It also swaps in a
 * new snapshot whenever a StoveStatusChangedEvent arrives for the same stove guid. show registers
 * for events and starts the timer, and dismiss stops both, so the two must stay paired.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.common.eventbus.Subscribe;
import com.elsaria.utils.EventUtils;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.events.StoveStatusChangedEvent;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.util.StoveConfigHelper;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.OpenStoveTipsActivity;

public class SelectStoveHeadDialog extends BaseDialog {

    /**
     * Delay between timer-driven re-renders. The first one runs this long after show.
     */
    private static final long REFRESH_INTERVAL_MS = 1000L;

    private final Activity activity;
    private final CallBack callBack;
    /**
     * The latest known stove state. It starts as the constructor argument and is replaced by
     * matching events. A null value leaves the heads at their layout defaults.
     */
    private Stove mStove;

    private RelativeLayout llChoiceLeft;
    private RelativeLayout llChoiceRight;
    private ImageView imgLeftHead;
    private ImageView imgRightHead;
    private TextView tvLeftHeadState;
    private TextView tvRightHeadState;

    /**
     * Posts to the main looper, so the timer-driven updates touch views on the UI thread.
     */
    private final Handler refreshHandler = new Handler(Looper.getMainLooper());
    // 弹窗显示期间定时刷新炉头状态
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the repost chain once the dialog is hidden, even if dismiss did not remove the
            // pending callback.
            if (!isShowing()) {
                return;
            }
            updateStoveHeadUi();
            // Reschedules itself, so one post from show keeps a one-second loop going for as long
            // as the dialog is showing.
            refreshHandler.postDelayed(this, REFRESH_INTERVAL_MS);
        }
    };

    public interface CallBack {
        void onLeft();

        void onRight();
    }

    public SelectStoveHeadDialog(Activity activity, Stove stove, CallBack callBack) {
        super(activity);
        this.activity = activity;
        this.callBack = callBack;
        this.mStove = stove;
        init(activity);
    }

    private void init(Activity activity) {
        setContentView(R.layout.dialog_select_stove_head);
        setGravity(Gravity.BOTTOM);

        llChoiceLeft = findViewById(R.id.ll_choice_left);
        llChoiceRight = findViewById(R.id.ll_choice_right);
        imgLeftHead = findViewById(R.id.img_left_head);
        imgRightHead = findViewById(R.id.img_right_head);
        tvLeftHeadState = findViewById(R.id.tv_left_head_state);
        tvRightHeadState = findViewById(R.id.tv_right_head_state);

        // 点击提示按钮跳转到开火提示页
        View tipsBtn = findViewById(R.id.img_tips);
        // The tips button may be absent from the layout, hence the null check before wiring it.
        if (tipsBtn != null) {
            tipsBtn.setOnClickListener(v -> ActivityUtils.startActivity(OpenStoveTipsActivity.class));
        }

        // 初始化状态
        updateStoveHeadUi();

        // Sets the sheet to the full display width.
        setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        llChoiceLeft.setOnClickListener(v -> {
            // The listener re-checks isEnabled, so the callback fires only for a head that the
            // last bindHeadState marked idle.
            if (llChoiceLeft.isEnabled() && callBack != null) {
                callBack.onLeft();
            }
        });

        llChoiceRight.setOnClickListener(v -> {
            if (llChoiceRight.isEnabled() && callBack != null) {
                callBack.onRight();
            }
        });
    }

    @Override
    public void show() {
        // Registering after super.show means events that arrive before the dialog is visible are
        // not delivered here. Those are covered by the initial render in init and by the timer.
        super.show();
        EventUtils.regist(this);
        refreshHandler.postDelayed(refreshRunnable, REFRESH_INTERVAL_MS);
    }

    @Override
    public void dismiss() {
        // Removes the pending refresh and unsubscribes before the view is torn down. Leaving
        // either in place would keep this dialog reachable after it is closed.
        stopRefresh();
        EventUtils.unregist(this);
        super.dismiss();
    }

    @Subscribe
    public void onEvent(StoveStatusChangedEvent event) {
        // Ignores events when there is no stove to compare against or the event carries no stove.
        if (mStove == null || event == null || event.pojo == null) {
            return;
        }
        // Matches stoves by their guid string. A status change for any other stove is ignored.
        if (TextUtils.equals(mStove.getGuid().getGuid(), event.pojo.getGuid().getGuid())) {
            mStove = event.pojo;
            updateStoveHeadUi();
        }
    }

    private void stopRefresh() {
        refreshHandler.removeCallbacks(refreshRunnable);
    }

    /**
     * Returns without touching the views if no stove is known. It re-renders both heads from the
     * same mStove snapshot, so they always reflect one state.
     */
    private void updateStoveHeadUi() {
        if (mStove == null || activity == null) {
            return;
        }
        bindHeadState(true, mStove, imgLeftHead, tvLeftHeadState, llChoiceLeft);
        bindHeadState(false, mStove, imgRightHead, tvRightHeadState, llChoiceRight);
    }

    private void bindHeadState(boolean isLeft, Stove stove, ImageView headImg, TextView headStateTv, RelativeLayout container) {
        // Index 0 selects the left head and index 1 the right head, matching the isLeft choice of
        // burner flag and head below.
        String label = StoveConfigHelper.getIhFullLabel(stove, isLeft ? 0 : 1);
        boolean cookEnabled = isLeft
                ? StoveConfigHelper.leftBurnerCookEnabled(stove)
                : StoveConfigHelper.rightBurnerCookEnabled(stove);
        Stove.StoveHead head = isLeft ? stove.leftHead : stove.rightHead;

        // The gray color is applied in all three branches, so text color does not tell the states
        // apart; only the image and text do.
        int colorSoldOut = getColorSkin(activity, R.color.text_color_gray);
        // Support is checked before occupancy, so an unsupported head reads "暂不支持" (not supported)
        // even if it is also occupied.
        if (!cookEnabled) {
            headImg.setImageDrawable(getResId(activity, R.mipmap.img_stove_head_common));
            headStateTv.setText(label + "\n暂不支持");
            headStateTv.setTextColor(colorSoldOut);
            container.setEnabled(false);
            return;
        }

        // An occupied head shows "占用中" (in use) and is disabled so that it cannot be picked.
        if (StoveConfigHelper.isStoveHeadOccupiedInHeadSelect(head)) {
            headImg.setImageDrawable(getResId(activity, R.mipmap.img_stove_head_common));
            headStateTv.setText(label + "\n占用中");
            headStateTv.setTextColor(colorSoldOut);
            container.setEnabled(false);
            return;
        }

        // Reached only when the head is both supported and free. This is the only path that
        // enables the container, and its text is "空闲中" (idle).
        headImg.setImageDrawable(getResId(activity, R.mipmap.img_stove_head_work));
        headStateTv.setText(label + "\n空闲中");
        headStateTv.setTextColor(colorSoldOut);
        container.setEnabled(true);
    }

    private int getColorSkin(Activity context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    private Drawable getResId(Activity context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

}
