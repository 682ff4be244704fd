/*
 * A floating mini player view built entirely in code: a small round button when collapsed, and a
 * full-width card when expanded, holding the cover, title, subtitle, progress bar, play/pause and
 * close. It reads the track, play state and progress from the RKNCMPlayerManager singleton, and
 * refreshes them when local broadcasts arrive. The broadcast receiver is registered when the view
 * is attached and removed when it is detached. Switching between collapsed and expanded fades one
 * child layout into the other and reports through Callbacks. Vertical drags move the whole view
 * with setY, mark the position as user-adjusted and report the final y.
 */
package com.valmebex.roki.ncm.music.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valmebex.roki.R;
import com.valmebex.roki.ncm.music.model.RKNCMTrack;
import com.valmebex.roki.ncm.music.player.RKNCMPlayerManager;

/**
 * 说明：悬浮迷你播放器（收起：展开按钮；展开：封面/标题/进度条/播放暂停/关闭）
 * <p>
 * 1) 支持本地广播状态同步（track/progress/failure）
 * 2) 支持收起/展开动画
 * 3) 支持上下拖动（拖动结束后通过回调通知外部）
 */
public class RKNCMMiniPlayerView extends FrameLayout {

    /**
     * Every call site null-checks the listener. onTapBar fires before the view expands itself, and
     * onClose fires after the player has been stopped and before the view hides.
     */
    public interface Callbacks {
        void onTapBar();        // 点击收起按钮展开
        void onTapPlaylist();   // 点击展开面板
        void onClose();         // 点击关闭
        void onCollapsedChanged(boolean collapsed);

        // 拖动结束时回调，参数为当前 y
        void onVerticalDragEnd(float newTopY);
    }

    /**
     * Sizes are in dp and are turned into pixels by dp() when the layouts are built in init.
     */
    public static final int COLLAPSED_WIDTH_DP = 54;
    public static final int COLLAPSED_HEIGHT_DP = 50;
    public static final int EXPANDED_HEIGHT_DP = 92;

    private Callbacks callbacks;

    private FrameLayout collapsedLayout;

    private LinearLayout expandedLayout;
    private ImageView coverImg;
    private TextView titleTv;
    private TextView subtitleTv;
    private View progressBar;

    private ImageView playPauseBtn;

    private ImageView closeBtn;

    /**
     * Starts true to match init, where collapsedLayout is visible and expandedLayout is GONE.
     * setCollapsed compares against this field, so it must stay in step with what is actually
     * shown.
     */
    private boolean collapsed = true;

    // 外部控制拖动开关
    private boolean dragEnabled = true;

    // 外部传入的收起状态顶部偏移
    private float collapsedTopOffset = 0;

    // 用户是否拖动调整过位置
    private boolean hasUserAdjustedTop = false;

    private final Handler main = new Handler(Looper.getMainLooper());

    private BroadcastReceiver playerReceiver;

    public RKNCMMiniPlayerView(Context ctx) {
        super(ctx);
        init();
    }

    public RKNCMMiniPlayerView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        init();
    }

    public RKNCMMiniPlayerView(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        init();
    }

    /**
     * Child order matters: collapsedLayout is added before expandedLayout, so the expanded card
     * draws above the button when both are visible during a fade.
     */
    private void init() {
        setBackgroundColor(0x00000000);

        // ---------- collapsed ----------
        collapsedLayout = new FrameLayout(getContext());
        collapsedLayout.setBackground(makeRoundBg(0xFFFFFFFF, dp(25)));
        // The collapsed button is 54x50 dp and is pinned to the top-end corner with a 12dp end
        // margin. Its 25dp corner radius makes the ends fully round.
        FrameLayout.LayoutParams cLp = new FrameLayout.LayoutParams(
                dp(COLLAPSED_WIDTH_DP), dp(COLLAPSED_HEIGHT_DP));
        // right aligned
        cLp.gravity = Gravity.TOP | (Gravity.END);
        cLp.setMarginEnd(dp(12));
        collapsedLayout.setLayoutParams(cLp);
        addView(collapsedLayout);

        // 展开按钮
        ImageView btnToggle = new ImageView(getContext());
        btnToggle.setImageResource(R.mipmap.ncm_next);
        btnToggle.setColorFilter(Color.parseColor("#FF317AF7"));
        FrameLayout.LayoutParams tLp = new FrameLayout.LayoutParams(dp(28), dp(28), Gravity.CENTER);
        btnToggle.setLayoutParams(tLp);
        collapsedLayout.addView(btnToggle);

        // ---------- expanded ----------
        expandedLayout = new LinearLayout(getContext());
        expandedLayout.setOrientation(LinearLayout.HORIZONTAL);
        expandedLayout.setBackground(makeRoundBg(0xFFFFFFFF, dp(16)));
        expandedLayout.setPadding(dp(12), dp(10), dp(12), dp(10));
        expandedLayout.setVisibility(GONE);
        // The expanded card spans the parent's width minus 12dp on each side, at a fixed 92dp
        // height.
        FrameLayout.LayoutParams eLp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, dp(EXPANDED_HEIGHT_DP));
        eLp.setMarginStart(dp(12));
        eLp.setMarginEnd(dp(12));
        expandedLayout.setLayoutParams(eLp);
        addView(expandedLayout);

        // 封面
        coverImg = new ImageView(getContext());
        coverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams img = new LinearLayout.LayoutParams(dp(64), dp(64));
        coverImg.setLayoutParams(img);
        coverImg.setBackground(makeRoundBg(0xFFCCCCCC, dp(8)));
        expandedLayout.addView(coverImg);

        // 文本 + 进度
        LinearLayout textCol = new LinearLayout(getContext());
        textCol.setOrientation(LinearLayout.VERTICAL);
        textCol.setPadding(dp(10), 0, dp(10), 0);
        // Zero width with weight 1 lets the text column take whatever is left after the 64dp cover
        // and the button row.
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
                0, dp(64), 1);
        textCol.setLayoutParams(textLp);
        expandedLayout.addView(textCol);

        titleTv = new TextView(getContext());
        titleTv.setTextColor(0xFF000000);
        titleTv.setTextSize(15);
        titleTv.setSingleLine(true);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        textCol.addView(titleTv);

        subtitleTv = new TextView(getContext());
        subtitleTv.setTextColor(0xFF888888);
        subtitleTv.setTextSize(12);
        subtitleTv.setSingleLine(true);
        subtitleTv.setEllipsize(TextUtils.TruncateAt.END);
        textCol.addView(subtitleTv);

        progressBar = new View(getContext());
        progressBar.setBackgroundColor(Color.parseColor("#FF317AF7"));
        LinearLayout.LayoutParams pbLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(3), 0);
        pbLp.setMarginStart(dp(4));
        pbLp.setMarginEnd(dp(4));
        pbLp.topMargin = dp(6);
        progressBar.setLayoutParams(pbLp);
        // Pivot 0 with scale 0 makes the bar start empty and grow from its left edge. Only
        // updateProgress changes the scale afterwards.
        progressBar.setPivotX(0);
        progressBar.setScaleX(0);
        textCol.addView(progressBar);

        // 按钮列：播放/暂停 + 关闭
        LinearLayout btnRow = new LinearLayout(getContext());
        btnRow.setOrientation(LinearLayout.HORIZONTAL);
        btnRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams btnRowLp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, dp(64));
        btnRow.setLayoutParams(btnRowLp);
        expandedLayout.addView(btnRow);

        playPauseBtn = new ImageView(getContext());
        playPauseBtn.setImageResource(R.mipmap.ncm_play);
        playPauseBtn.setLayoutParams(new LinearLayout.LayoutParams(dp(36), dp(36)));
        btnRow.addView(playPauseBtn);

        closeBtn = new ImageView(getContext());
        closeBtn.setImageResource(R.mipmap.ncm_close);
        closeBtn.setLayoutParams(new LinearLayout.LayoutParams(dp(28), dp(28)));
        closeBtn.setPadding(dp(6), 0, 0, 0);
        btnRow.addView(closeBtn);

        // --- clicks ---
        collapsedLayout.setOnClickListener(v -> {
            if (callbacks != null) callbacks.onTapBar();
            setCollapsed(false, true);
        });

        // A tap on the expanded card only notifies; the view does not collapse itself here.
        expandedLayout.setOnClickListener(v -> {
            if (callbacks != null) callbacks.onTapPlaylist();
        });

        // After toggling, the icon is read back from the manager's isPlaying state rather than
        // flipped locally.
        playPauseBtn.setOnClickListener(v -> {
            RKNCMPlayerManager.shared().togglePlayPause();
            updatePlayPauseIcon();
        });

        // The view is hidden but stays attached, so its receiver remains registered. A later
        // ncm_player_changed with a current track runs reloadFromPlayer, which makes the view
        // visible again.
        closeBtn.setOnClickListener(v -> {
            RKNCMPlayerManager.shared().stopAndClear();
            if (callbacks != null) callbacks.onClose();
            setVisibility(GONE);
        });
    }

    public void setCallbacks(Callbacks cb) {
        this.callbacks = cb;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsedTopOffset(float offset) {
        this.collapsedTopOffset = offset;
    }

    public boolean hasUserAdjustedTop() {
        return hasUserAdjustedTop;
    }

    public void setHasUserAdjustedTop(boolean v) {
        this.hasUserAdjustedTop = v;
    }

    // ---------- 拖动开关 ----------
    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    // ---------- 收起/展开 ----------
    public void setCollapsed(boolean collapsed, boolean animated) {
        // Repeating the current state does nothing: no animation and no onCollapsedChanged. The
        // field is updated before animateToggle, because animateToggle reads it to choose which
        // layout to show.
        if (this.collapsed == collapsed) return;
        this.collapsed = collapsed;

        if (animated) animateToggle();
        else applyCollapsed(collapsed);

        if (callbacks != null) callbacks.onCollapsedChanged(collapsed);
    }

    /**
     * Cancels any running fades and restores full alpha, so an interrupted animation cannot leave
     * a layout half transparent. Visibility is then set directly.
     */
    private void applyCollapsed(boolean collapsed) {
        collapsedLayout.animate().cancel();
        expandedLayout.animate().cancel();
        collapsedLayout.setAlpha(1);
        expandedLayout.setAlpha(1);
        collapsedLayout.setVisibility(collapsed ? VISIBLE : GONE);
        expandedLayout.setVisibility(collapsed ? GONE : VISIBLE);
    }

    /**
     * When collapsed is true, collapsedLayout fades in and expandedLayout fades out. For example,
     * expanding shows the card at alpha 0 and fades it to 1 over 200ms. The outgoing layout is set
     * to GONE only in the end action, so both layouts are visible and clickable during the 200ms.
     */
    private void animateToggle() {
        final View show = collapsed ? collapsedLayout : expandedLayout;
        final View hide = collapsed ? expandedLayout : collapsedLayout;

        show.setAlpha(0);
        show.setVisibility(VISIBLE);
        show.animate().alpha(1).setDuration(200).start();

        hide.animate().alpha(0).setDuration(200).withEndAction(() -> hide.setVisibility(GONE)).start();
    }

    // ---------- 播放通知同步 ----------
    public void bindPlayerNotifications() {
        // Progress extras default to 0, so a broadcast without a duration reaches updateProgress
        // with 0 and is ignored there.
        playerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case "ncm_player_changed":
                        reloadFromPlayer();
                        break;
                    case "ncm_player_progress":
                        long currentTime = intent.getLongExtra("currentTime", 0);
                        long duration = intent.getLongExtra("duration", 0);
                        updateProgress(currentTime, duration);
                        break;
                    case "ncm_player_failed":
                        // 播放失败时不做处理
                        break;
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("ncm_player_changed");
        filter.addAction("ncm_player_progress");
        filter.addAction("ncm_player_failed");

        // Registered with LocalBroadcastManager, so only broadcasts sent through the same in-app
        // manager reach this receiver.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(playerReceiver, filter);
    }

    /**
     * The field is cleared after unregistering, so later calls do nothing until
     * bindPlayerNotifications runs again.
     */
    public void unbindPlayerNotifications() {
        if (playerReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(playerReceiver);
            playerReceiver = null;
        }
    }

    /**
     * When there is no current track, the view hides and returns before touching any text.
     * Otherwise it fills the labels and icon, then sets the progress bar at once instead of
     * waiting for the next progress broadcast.
     */
    public void reloadFromPlayer() {
        RKNCMPlayerManager mgr = RKNCMPlayerManager.shared();
        RKNCMTrack track = mgr.getCurrentTrack();

        if (track == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        titleTv.setText(track.getName());
        subtitleTv.setText(track.ncm_displaySubtitle());

        TextUtils.isEmpty(track.ncm_displayCoverURL());

        updatePlayPauseIcon();

        // 立刻刷新一次进度条
        updateProgress(mgr.getCurrentTime(), mgr.getDuration());
    }

    private void updatePlayPauseIcon() {
        boolean playing = RKNCMPlayerManager.shared().isPlaying();
        playPauseBtn.setImageResource(playing ? R.mipmap.ncm_pause : R.mipmap.ncm_play);
    }

    /**
     * Progress is drawn as a horizontal scale of the bar, which fills the text column width. A
     * zero or negative duration returns early, leaving the bar at its last width. For example,
     * 30000 of 120000 gives a scale of 0.25. The ratio is not clamped.
     */
    private void updateProgress(long currentTime, long duration) {
        if (duration <= 0) return;
        float ratio = (float) currentTime / duration;
        if (progressBar.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            // The bar starts scaled to 0 and is scaled from its left edge, so its shown width
            // comes only from this ratio.
            progressBar.setScaleX(ratio);
        }
    }

    // ---------- 拖动 ----------
    private float downY;
    private float currentTopY;
    private boolean isDragging;

    /**
     * Events are stolen from the children only after the finger moves past the touch slop, so taps
     * still reach the click listeners. The down position and view y are recorded here, so the drag
     * is measured from the original touch. Example: down at raw y 400 with the view at y 100, and
     * a slop of 24. A move to 430 is intercepted, and a move to 450 then calls setY(150) in
     * onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!dragEnabled) return super.onInterceptTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                currentTopY = getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getRawY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    isDragging = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Reached for ACTION_DOWN only when no child consumed the down. Here dragging starts at once,
     * with no slop check.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With dragging switched off, touches fall back to FrameLayout's own handling.
        if (!dragEnabled) return super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                currentTopY = getY();
                isDragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    float dy = event.getRawY() - downY;
                    setY(currentTopY + dy);
                }
                return true;
            // Every up or cancel that reaches this method marks the position as user-adjusted and
            // reports getY(), even when the finger did not move.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                hasUserAdjustedTop = true;
                if (callbacks != null) callbacks.onVerticalDragEnd(getY());
                return true;
        }
        return super.onTouchEvent(event);
    }

    // ---------- utils ----------
    private GradientDrawable makeRoundBg(int color, int radiusDp) {
        // setCornerRadius takes pixels, and callers pass values already converted through dp().
        // The stroke is a 1-pixel translucent black outline.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadius(radiusDp);
        gd.setStroke(1, Color.parseColor("#1A000000"));
        return gd;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 25dp at density
     * 2.75 gives 68.75 + 0.5 = 69.25, which becomes 69.
     */
    private int dp(int v) {
        float d = getResources().getDisplayMetrics().density;
        return (int) (v * d + 0.5f);
    }

    /**
     * Tying bind and unbind to attach and detach keeps the receiver registered only while the view
     * is in a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindPlayerNotifications();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbindPlayerNotifications();
    }
}
