/*
 * Pull-to-refresh header for SmartRefreshLayout made of a logo and three dots. onMoving spreads
 * the outer dots and scales the logo once the drag passes halfway. onReleased starts a looping,
 * staggered bounce on the dots, and onFinish cancels it. The three animator fields are shared
 * between onReleased and onFinish, so a refresh must be released before it is finished.
 */
package com.valmebex.roki.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.valmebex.roki.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class MyRefreshLottieHeader extends LinearLayout implements RefreshHeader {


    private View left_dot, right_dot, dot_parent;
    private View refresh_head_logo, center_dot;
    /**
     * Assigned in onReleased and cancelled in onFinish; each release replaces all three.
     */
    private ObjectAnimator leftAnim, centerAnim, rightAnim;

    public MyRefreshLottieHeader(Context context) {
        super(context);
        initView(context);

    }

    private void initView(Context context) {
        // Inflating with this header as root attaches the layout's views to it, so the returned
        // layout is the header itself.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.refresh_head, this);
        left_dot = layout.findViewById(R.id.left_dot);
        center_dot = layout.findViewById(R.id.center_dot);
        right_dot = layout.findViewById(R.id.right_dot);
        refresh_head_logo = layout.findViewById(R.id.refresh_head_logo);
        dot_parent = layout.findViewById(R.id.dot_parent);

    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }


    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Until halfway nothing moves; beyond it the spread grows linearly. At percent 0.75 each
        // outer dot moves 5dp outward, and at 1.0 it moves 10dp. No cap is applied, so a percent
        // above 1 pushes the dots further.
        if (percent > 0.5) {
            // 下拉过半后左右圆点向两侧展开，图标随之放大
            left_dot.setTranslationX((float) (-SizeUtils.dp2px(10) * (percent - 0.5) * 2));
            right_dot.setTranslationX((float) (SizeUtils.dp2px(10) * (percent - 0.5) * 2));
            // The logo scale equals percent, so it starts at 0.5 where the other branch leaves it
            // and grows without a jump.
            refresh_head_logo.setScaleX(percent);
            refresh_head_logo.setScaleY(percent);
        } else {
            // Resetting both axes also clears any vertical offset left by a cancelled bounce, so
            // the next pull starts from the resting pose.
            left_dot.setTranslationY(0);
            center_dot.setTranslationY(0);
            right_dot.setTranslationY(0);
            left_dot.setTranslationX(0);
            center_dot.setTranslationX(0);
            right_dot.setTranslationX(0);
            refresh_head_logo.setScaleX(0.5f);
            refresh_head_logo.setScaleY(0.5f);
        }
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
            // All three dots bounce by the same amount, with 40 ms between their starts, so the
            // motion ripples from left to right.
            leftAnim = startAnim(left_dot, -SizeUtils.dp2px(5), 0);
            centerAnim = startAnim(center_dot, -SizeUtils.dp2px(5), 40);
            rightAnim = startAnim(right_dot, -SizeUtils.dp2px(5), 80);
    }


    /**
     * The dp argument is already in pixels, because callers pass the result of dp2px. With the
     * negative value from onReleased, the keyframes go 0, up, 0, down. Each cycle lasts 800 ms and
     * repeats until cancelled, and the start delay applies only before the first cycle.
     */
    public ObjectAnimator startAnim(View target, int dp, long startDelay) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(target, "translationY", 0f, dp, 0f, -dp);
        anim.setDuration(800);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setStartDelay(startDelay);
        anim.start();

        return anim;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Relies on onReleased having run, since these fields are only assigned there. Cancelling
        // leaves each dot at its current offset until onMoving resets it.
        leftAnim.cancel();
        centerAnim.cancel();
        rightAnim.cancel();
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

}
