/*
 * Shows a floating mini music player that mirrors the shared RKNCMPlayerManager and sends play,
 * pause, previous and next to it. While attached to a window, it listens for local broadcasts from
 * the player and reloads the title, subtitle, covers, play icon and progress. It switches between
 * an expanded card and a small round cover. Each switch runs a 200 ms AutoTransition, then resizes
 * the enclosing container and the EasyFloat window, and swaps group visibility only after the next
 * global layout. While expanded, a two-second main-thread timer, restarted by each control
 * interaction, clicks the collapse button, and a translucent mask in the top activity is shown on
 * expand and hidden on collapse.
 */
package com.valmebex.roki.ncm.music.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.example.musicpopup.ui.MusicBottomSheetDialog;
import com.elsaria.utils.LogUtils;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.widget.ParentFrameLayout;
import com.valmebex.pad.GridColumnCalculator;
import com.valmebex.roki.R;
import com.valmebex.roki.ncm.music.model.AiRecommendRKNCMTrack;
import com.valmebex.roki.ncm.music.model.RKNCMTrack;
import com.valmebex.roki.ncm.music.player.RKNCMPlayerManager;
import com.valmebex.roki.ui.activity3.device.base.other.ActivityManager;
import com.valmebex.roki.ui.dialog.MusicCloseDialog;

public class MiniPlayerView extends FrameLayout {

    private ImageView btnClose;      // 右上角 X
    private ImageView imgAvatar;     // 圆形封面
    private TextView tvTitle;        // 歌曲标题
    private TextView tvSubtitle;     // 副标题（@xxx  »）
    private ImageView btnPrev;
    private ImageView btnPlay;
    private ImageView btnNext;
    private ImageView btnCollapsing;
    private SeekBar progressBar;

    /**
     * Expanded content group; it is set GONE after a collapse and VISIBLE after an expand.
     */
    private ViewGroup group_big;
    /**
     * Round cover shown in the collapsed state, loaded with the same circle-cropped URL as
     * imgAvatar.
     */
    private ImageView imgSmallAvatar;

    /**
     * Container of the small cover; tapping it is the only path in this view that expands the
     * player again.
     */
    private ViewGroup flSmallAvatar;

    /**
     * Non-null only between bindPlayerNotifications and unbindPlayerNotifications, which lets
     * unbinding be repeated safely.
     */
    private BroadcastReceiver playerReceiver;

    public MiniPlayerView(Context context) {
        super(context);
        init(context);
    }

    public MiniPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context ctx) {
        // With attachToRoot true, the layout's views become children of this FrameLayout, so every
        // findViewById below depends on this inflate running first.
        LayoutInflater.from(ctx).inflate(R.layout.ncm_mine_play, this, true);

        btnClose     = findViewById(R.id.btn_close);
        imgAvatar    = findViewById(R.id.img_avatar);
        tvTitle      = findViewById(R.id.tv_title);
        tvSubtitle   = findViewById(R.id.tv_subtitle);
        btnPrev      = findViewById(R.id.btn_prev);
        btnPlay      = findViewById(R.id.btn_play);
        btnNext      = findViewById(R.id.btn_next);
        btnCollapsing = findViewById(R.id.btn_collapsing);
        progressBar  = findViewById(R.id.progress_bar);

        group_big = findViewById(R.id.cl_big_group);
        imgSmallAvatar = findViewById(R.id.iv_small_avatar);
        flSmallAvatar = findViewById(R.id.fl_small_avatar);

        // 关闭按钮
        btnClose.setOnClickListener(v -> {
            // Restarts the collapse timer and then asks for confirmation; the player is stopped
            // only if the dialog's listener calls excelClose.
            autoCollapsing();
            showCloseDialog();
        });
        // 封面点击
        imgAvatar.setOnClickListener(v -> {
            // Packs the current queue, theme id and theme bean into one object for the bottom
            // sheet. The sheet is shown only when no fragment tagged "fr_music_view" exists, so
            // repeated taps do not stack sheets.
            RKNCMPlayerManager.shared().recordShowDialog();
            AiRecommendRKNCMTrack aiRecommendRKNCMTrack = new AiRecommendRKNCMTrack();
            aiRecommendRKNCMTrack.setLoadingData(false);
            aiRecommendRKNCMTrack.setSongs(RKNCMPlayerManager.shared().getQueue());
            aiRecommendRKNCMTrack.setThemeId(RKNCMPlayerManager.shared().getPlayThemeId());
            aiRecommendRKNCMTrack.setDefaultRkList(RKNCMPlayerManager.shared().getPlayThemeBean());
            // This view must be created with an AppCompatActivity context, otherwise this cast
            // throws.
            AppCompatActivity activity = (AppCompatActivity) ctx;
            Fragment left = activity.getSupportFragmentManager().findFragmentByTag("fr_music_view");
            if (left == null) {
                MusicBottomSheetDialog dialog = MusicBottomSheetDialog.Companion.newInstance();
                dialog.setAiRecommendRKNCMTrack(aiRecommendRKNCMTrack);
                dialog.show(activity.getSupportFragmentManager(), "fr_music_view");
            }
        });

        // 播放/暂停
        btnPlay.setOnClickListener(v -> {
            // togglePlay redraws the icon from isPlaying at once, without waiting for a player
            // broadcast.
            togglePlay();
            // 播放/暂停点击后，重置自动收起计时
            autoCollapsing();
        });

        // 上一首/下一首
        btnPrev.setOnClickListener(v -> {
            // Previous and next both report the end before switching, so they report the outgoing
            // track.
            RKNCMPlayerManager.shared().reportEnd(RKNCMPlayerManager.shared().getCurrentTrack());
            RKNCMPlayerManager.shared().playPrevious();
            // 切歌后，重置自动收起计时
            autoCollapsing();
        });
        btnNext.setOnClickListener(v -> {
            RKNCMPlayerManager.shared().reportEnd(RKNCMPlayerManager.shared().getCurrentTrack());
            RKNCMPlayerManager.shared().playNext();
            // 切歌后，重置自动收起计时
            autoCollapsing();
        });

        // 折叠按钮：过渡动画 + LayoutParams 调整
        btnCollapsing.setOnClickListener(v -> {
            // The pending timer is removed first so the auto-collapse runnable cannot click this
            // button again during the transition; the mask is hidden before the card shrinks.
            cancelAutoCollapsing();
            setMastViewState(false);
            RKNCMTrack track = RKNCMPlayerManager.shared().getCurrentTrack();
            if (track != null) {
                // Warms Glide's cache so the later load into imgSmallAvatar can complete from
                // cache during the transition.
                String url = track.ncm_displayCoverURL();
                if(!TextUtils.isEmpty(url)){
                    //图片预加载：先把封面图加载到缓存
                    Glide.with(getContext()).load(url).circleCrop().preload();
                }
            }
            AutoTransition trans = new AutoTransition();
            trans.setDuration(200); // 可手动设动画时长
            trans.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(@NonNull Transition transition) {
                }

                @Override
                public void onTransitionEnd(@NonNull Transition transition) {
                    // Shrinks the outer container and the float window to the collapsed width once
                    // the animated layout change has finished.
                    reSetOutParentWidth(v,true);
                    //控件尺寸完全更新完后才是最终尺寸，再更新UI
                    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // 1. 立即移除 Listener，防止多次回调（关键！）
                            // 注意：GlobalLayout 会被多次调用，必须移除，否则会一直执行逻辑
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // The visibility swap waits for the layout pass that applies the new
                            // width, so the groups are not swapped while the window still has its
                            // old size.
                            group_big.setVisibility(View.GONE);
                            flSmallAvatar.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onTransitionCancel(@NonNull Transition transition) {
                }

                @Override
                public void onTransitionPause(@NonNull Transition transition) {
                }

                @Override
                public void onTransitionResume(@NonNull Transition transition) {
                }
            });
            // 挂上去执行动画
            TransitionManager.beginDelayedTransition(this, trans);
            // The small cover is loaded after beginDelayedTransition, so this change is captured
            // by the running transition.
            if (track != null) {
                String url = track.ncm_displayCoverURL();
                if(!TextUtils.isEmpty(url)){
                    //把封面加载到小封面
                    Glide.with(getContext()).load(url).circleCrop().into(imgSmallAvatar);
                }
            }
            // 下一帧再更新图标，避免被动画冲掉
            post(this::updatePlayPauseIcon);
        });

        // 点小封面 → 展开
        flSmallAvatar.setOnClickListener(v -> {
            // setDuration returns a Transition, hence the cast back to AutoTransition; the expand
            // path mirrors the collapse path with the opposite width.
            AutoTransition trans = (AutoTransition) new AutoTransition().setDuration(200);
            trans.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(@NonNull Transition transition) {
                }

                @Override
                public void onTransitionEnd(@NonNull Transition transition) {
                    // Widens the container and float window to getPlayerViewMaxWidth before the
                    // expanded group is shown.
                    reSetOutParentWidth(v,false);
                    //控件尺寸完全更新完后才是最终尺寸，再更新UI
                    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // 1. 立即移除 Listener，防止多次回调（关键！）
                            // 注意：GlobalLayout 会被多次调用，必须移除，否则会一直执行逻辑
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            group_big.setVisibility(View.VISIBLE);
                            flSmallAvatar.setVisibility(View.GONE);
                            // Showing the mask and starting the timer here means every expansion
                            // falls back to collapsed after two seconds without interaction.
                            setMastViewState(true);
                            autoCollapsing();
                        }
                    });
                }

                @Override
                public void onTransitionCancel(@NonNull Transition transition) {
                }

                @Override
                public void onTransitionPause(@NonNull Transition transition) {
                }

                @Override
                public void onTransitionResume(@NonNull Transition transition) {
                }
            });
            // 挂上去执行动画
            TransitionManager.beginDelayedTransition(this, trans);
            // 下一帧再更新图标，避免被动画冲掉
            post(this::updatePlayPauseIcon);
        });

        // 进度条拖动（仅 UI）
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // No seek is sent to the player, so the next ncm_player_progress broadcast moves the
            // bar back to the real position.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The collapse timer is cancelled while a drag is in progress and restarted when
                // the drag ends.
                cancelAutoCollapsing();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //拖动进度条，重置自动收起计时
                autoCollapsing();
            }
        });
    }

    /**
     * Toggles playback in the shared player, then refreshes the button icon and cover rotation
     * from its new state.
     */
    private void togglePlay() {
        RKNCMPlayerManager.shared().togglePlayPause();
        updatePlayPauseIcon();
    }

    /**
     * 设置主标题、副标题、封面
     */
    public void setData(String title, String subtitle, String coverUrl) {
        // Unlike reloadFromPlayer, this fills only the large cover and applies no circle crop;
        // coverUrl goes to Glide unchecked.
        tvTitle.setText(title);
        tvSubtitle.setText(subtitle);
        Glide.with(getContext())
                .load(coverUrl).into(imgAvatar);
    }


    /* -------- 私有工具 -------- */
    private void startAnime() {
        // Each cover's own visibility flag decides whether the rotation starts or is cleared; a
        // hidden parent group does not change that flag.
        if(imgAvatar.getVisibility() == VISIBLE){
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_continuous);
            imgAvatar.startAnimation(anim);
        }else{
            imgAvatar.clearAnimation();
        }
        if(imgSmallAvatar.getVisibility() == VISIBLE){
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_continuous);
            imgSmallAvatar.startAnimation(anim);
        }else{
            imgSmallAvatar.clearAnimation();
        }
    }

    /**
     * Stops the rotation on both covers whatever their visibility.
     */
    private void cancelAnima() {
            imgAvatar.clearAnimation();
            imgSmallAvatar.clearAnimation();
    }

    public void bindPlayerNotifications() {
        // Handles three actions: a track change reloads the whole view, progress updates only the
        // bar, and a failure is registered but changes nothing.
        playerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case "ncm_player_changed":
                        // 播放歌曲改变，更新UI
                        reloadFromPlayer();
                        break;

                    case "ncm_player_progress":
                        // Missing extras default to 0; a duration of 0 makes updateProgress return
                        // without touching the bar.
                        long cur = intent.getLongExtra("currentTime", 0);
                        long dur = intent.getLongExtra("duration", 0);
                        updateProgress(cur, dur);
                        break;

                    case "ncm_player_failed":
                        break;
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("ncm_player_changed");
        filter.addAction("ncm_player_progress");
        filter.addAction("ncm_player_failed");

        // LocalBroadcastManager delivers only broadcasts sent through the same in-process manager,
        // on the main thread.
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(playerReceiver, filter);
    }

    /**
     * The null check and the reset to null make a second call a no-op, so detaching twice cannot
     * unregister twice.
     */
    public void unbindPlayerNotifications() {
        if (playerReceiver != null) {
            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(playerReceiver);
            playerReceiver = null;
        }
    }

    /**
     * With no current track the whole view is hidden and nothing else is updated. With an empty
     * cover URL, the covers keep their previous images.
     */
    public void reloadFromPlayer() {
        RKNCMPlayerManager m = RKNCMPlayerManager.shared();
        RKNCMTrack track = m.getCurrentTrack();
        if (track == null) {
            // 没有当前歌曲，隐藏
            setVisibility(GONE);
            return;
        }else{
            setVisibility(VISIBLE);
        }

        // 封面 / 标题 / 副标题
        tvTitle.setText(track.getName());
        tvSubtitle.setText(track.ncm_displaySubtitle());

        String imageUrl = track.ncm_displayCoverURL();
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(getContext()).load(imageUrl).circleCrop().into(imgAvatar);
            Glide.with(getContext()).load(imageUrl).circleCrop().into(imgSmallAvatar);
        }
        updatePlayPauseIcon();
        updateProgress(m.getCurrentTime(), m.getDuration());
    }

    /**
     * Icon and cover rotation both follow isPlaying, so every caller keeps the two in step.
     */
    private void updatePlayPauseIcon() {
        boolean playing = RKNCMPlayerManager.shared().isPlaying();
        btnPlay.setImageResource(playing ? R.mipmap.ncm_pause : R.mipmap.ncm_play);
        if (playing) {
            startAnime();
        } else {
            cancelAnima();
        }
    }

    /**
     * The bar is treated as a 0 to 100 scale. For example, 45000 of 180000 gives 25.0 and sets
     * progress 25. Durations of 0 or below are ignored to avoid dividing by zero.
     */
    private void updateProgress(long currentTime, long duration) {
        if (duration <= 0) return;

        float ratio = (float)currentTime / 1.0f / duration * 100;
        progressBar.setProgress((int) ratio);
        Log.d("updateProgress",currentTime+"cur: dur:"+duration+" ratio:"+ratio);
    }

    /**
     * Binding on attach, paired with unbinding on detach, keeps broadcasts from reaching a view
     * that is no longer on screen. The rotation resumes only if the player is already playing.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindPlayerNotifications();
        if (RKNCMPlayerManager.shared().isPlaying()) {
            startAnime();
        }
    }

    /**
     * Unregisters the receiver and stops both rotations, so a detached view keeps no registration
     * or running animation.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbindPlayerNotifications();
        cancelAnima();
    }

    /**
     * Walks parents recursively until it reaches a MiniPlayerView and returns that view's parent;
     * v must be this view or one of its descendants.
     */
    private ViewGroup getOuterRootView(View v) {
        //向上查找，返回 MiniPlayerView 的直接父容器
        if(v instanceof MiniPlayerView){
            return (ViewGroup) v.getParent();
        }
        return getOuterRootView((View)v.getParent());
    }

    /**
     * Walks parents recursively until it reaches the EasyFloat ParentFrameLayout; v must sit
     * inside one.
     */
    private ParentFrameLayout getPfView(View v) {
        //向上查找 EasyFloat 浮窗最外层的 ParentFrameLayout
        if(v instanceof ParentFrameLayout){
            return (ParentFrameLayout) v;
        }
        return getPfView((View)v.getParent());
    }

    /**
     * Sets the outer container to dp_50 when collapsing or to getPlayerViewMaxWidth when
     * expanding. It then gives the float window the same width and pins it to the right edge. For
     * example, an activity width of 1000 px and a width of 400 px give x = 600.
     */
    private void reSetOutParentWidth(View v,boolean isCollapse) {
        Context ctx = getContext();
        // Without a context no resources can be read, so nothing is resized.
        if(ctx == null){
            return;
        }
        ViewGroup outerRootView = getOuterRootView(v);
        ViewGroup.LayoutParams rawParams = outerRootView.getLayoutParams();
        int floatWindowWidth = GridColumnCalculator.getActivityActualWidth(ctx);
        //收起时宽度为 50dp，展开时为播放器最大宽度
        if (isCollapse) {
            rawParams.width = (int) getContext().getResources().getDimension(R.dimen.dp_50);
        }else{
            rawParams.width = getPlayerViewMaxWidth(getContext());
        }
        outerRootView.setLayoutParams(rawParams);
        // Asks the container's first child to lay itself out again at the new width.
        outerRootView.getChildAt(0).requestLayout();

        ParentFrameLayout pfView = getPfView(v);
        ViewGroup.LayoutParams rawParentParams = pfView.getLayoutParams();
        // If the float root does not use window layout params, only the inner container is resized
        // and the window keeps its size.
        if(!(rawParentParams instanceof WindowManager.LayoutParams)){
            return;
        }
        //浮窗宽度与内容一致，并靠右对齐
        rawParentParams.width = rawParams.width;
        ((WindowManager.LayoutParams) rawParentParams).x = floatWindowWidth - rawParentParams.width;
        //强制按新宽度重新 measure
        outerRootView.measure(View.MeasureSpec.makeMeasureSpec(rawParams.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(outerRootView.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
        // The window's layout params are set after the explicit measure, so they carry the width
        // and x computed above.
        pfView.setLayoutParams(rawParentParams);
        LogUtils.d("mmmm","reSetOutParentWidth ...pfView.width "+rawParentParams.width+" x "+((WindowManager.LayoutParams) rawParentParams).x );
        // updateViewLayout throws when pfView is not currently added to the window manager; the
        // exception is printed and the resize is skipped.
        try {
            ((WindowManager)(getContext().getSystemService(Context.WINDOW_SERVICE))).updateViewLayout(pfView,pfView.getLayoutParams());
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * For example, an activity width of 1000 px gives 980 px; if dp_377 resolves to 989 px, the
     * result is 980.
     */
    public static int getPlayerViewMaxWidth(Context context) {
        return Math.min( //取原窗宽度的 98% 和 377dp 的较小值
                ((int) (GridColumnCalculator.getActivityActualWidth(context) * 0.98)),
                (int) context.getResources().getDimension(R.dimen.dp_377));
    }

    /**
     * 设置外部蒙层的显示状态
     * @param show true显示蒙层，false隐藏蒙层
     */
    public void setMastViewState(boolean show) {
       // Does nothing when no mask exists in the current top activity.
       View mastView = getMartView();
        if(mastView != null){
            mastView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    private void showCloseDialog(){
        // Only the confirming choice is wired, through excelClose.
        MusicCloseDialog dialog = new MusicCloseDialog(getContext(), R.string.end_play_music_content, R.string.end_play_music, R.string.later);
        dialog.setListener(this::excelClose);
        dialog.show();
    }

    private void excelClose() {
        // Runs only with an Activity context. It removes the mask, dismisses the "music_view"
        // float if it exists, stops and clears the player, and then reports the stop to the web
        // view.
        if(getContext() instanceof Activity){
            removeFloatMask();

            if(EasyFloat.getFloatView("music_view") != null){
                EasyFloat.dismiss("music_view");
            }
            RKNCMPlayerManager.shared().stopAndClear();
            //关闭悬浮窗时通知 webView 音乐已停止
            RKNCMPlayerManager.sendMusicMsg(RKNCMPlayerManager.webView, "false", "true");
        }
    }


    /* ---------- 自动收起逻辑 ---------- */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The timer reuses the collapse button's click path, so an automatic collapse follows the same
     * steps as a tap: it cancels the timer, hides the mask, runs the transition and resizes.
     */
    private final Runnable runnable = () -> btnCollapsing.performClick();

    /**
     * 调用后会延时 2 秒执行 btnCollapsing.performClick()
     */
    public void autoCollapsing() {
        // 先取消之前还没执行的回调，避免重复
        cancelAutoCollapsing();
        // Removing any pending callback first keeps at most one collapse queued; each call
        // restarts the full two seconds.
        handler.postDelayed(runnable, 2000);
    }

    /** 取消自动收起 */
    public void cancelAutoCollapsing() {
        // The Handler is on the main looper, so the removal and the delayed click both happen on
        // the UI thread.
        handler.removeCallbacks(runnable);
    }

    /**
     * The early return when a tagged mask exists keeps at most one mask in the top activity's
     * container.
     */
    public void addFloatMask() {
        View mastView = getMartView();
        if(mastView != null){
            return;
        }
        Activity curTopActivity = ActivityManager.getInstance().getTopActivity();
        if(curTopActivity == null){
            return;
        }
        // 创建蒙层视图
        View floatMaskView = new View(curTopActivity);
        // getMartView and removeFloatMask find the mask only by this tag.
        floatMaskView.setTag("floatMaskView");
        floatMaskView.setBackgroundColor(0x26000000); // 半透明黑色 (约15%不透明度)
        // A tap anywhere outside the player on the mask collapses it the same way the button does.
        floatMaskView.setOnClickListener(v -> {
            LogUtils.d("mmmm","floatMaskView click");
            // 点击蒙层时执行折叠
            btnCollapsing.performClick();
        });
        // 设置蒙层布局参数，铺满父容器
        FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        // 将蒙层添加到 main_fragment 容器中
        View decorView = curTopActivity.findViewById(R.id.main_fragment);
        // The mask is added only when main_fragment is a FrameLayout; otherwise nothing is added.
        if (decorView instanceof FrameLayout) {
            ((FrameLayout) decorView).addView(floatMaskView, maskParams);
        }
    }

    /**
     * 获取添加到顶层 Activity 的 main_fragment 容器中的蒙层View
     * @return 蒙层View，如果未找到或没有顶层Activity则返回null
     */
    @Nullable
    private View getMartView() {
        // Looks only in the current top activity, so a mask added to another activity is not found
        // here.
        Activity curTopActivity = ActivityManager.getInstance().getTopActivity();
        if(curTopActivity == null){
            return null;
        }
        View decorView = curTopActivity.findViewById(R.id.main_fragment);
        if (decorView instanceof FrameLayout) {
            // 查找蒙层视图
            return decorView.findViewWithTag("floatMaskView");
        }
        return null;
    }

    /**
     * Removes the tagged mask from the top activity's main_fragment container; it does nothing if
     * no mask or top activity is found.
     */
    public void removeFloatMask() {
        View floatMaskView = getMartView();
        if (floatMaskView != null) {
            Activity curTopActivity = ActivityManager.getInstance().getTopActivity();
            if(curTopActivity == null){
                return;
            }
            View decorView = curTopActivity.findViewById(R.id.main_fragment);
            if (decorView instanceof FrameLayout) {
                // 移除蒙层视图
                ((FrameLayout) decorView).removeView(floatMaskView);
            }
        }
    }

}
