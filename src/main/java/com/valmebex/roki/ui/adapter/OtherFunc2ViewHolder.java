/*
 * Caches a list row's views, looked up once by id, and drives a fading alpha animation on the
 * row's state icon. startAnimation loads, starts and shows it; stopAnimation hides the icon and
 * cancels the held animation.
 */
package com.valmebex.roki.ui.adapter;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsaria.ContextIniter;
import com.valmebex.roki.R;

class OtherFunc2ViewHolder extends RecyclerView.ViewHolder {

    TextView mTvName;
    TextView mTvWorkName;
    LinearLayout mLlDefaultText;
    ImageView mImageView;
    TextView mTvDesc;
    LinearLayout mItemView;

    ImageView mStateShow;
    AlphaAnimation mAlphaAnimation;

    public OtherFunc2ViewHolder(View itemView) {
        super(itemView);
        // Non-recyclable, so RecyclerView does not rebind this holder to another position, and an
        // animation started on its icon stays with this row.
        setIsRecyclable(false);

        mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        mTvWorkName = (TextView) itemView.findViewById(R.id.tv_work_name);
        mLlDefaultText = (LinearLayout) itemView.findViewById(R.id.ll_default_text);
        mImageView = (ImageView) itemView.findViewById(R.id.iv_view);
        mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        mItemView = (LinearLayout) itemView.findViewById(R.id.itemView);

        mStateShow = (ImageView) itemView.findViewById(R.id.iv_state_show);
    }

    public void startAnimation() {
        mAlphaAnimation=null;
        // Each call loads a fresh animation from the resource through the static context and
        // replaces any previously held instance. The linear interpolator set next overrides any
        // interpolator the resource declares.
        mAlphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(ContextIniter.cx, R.anim.device_rika_dot_alpha);
        LinearInterpolator lin = new LinearInterpolator();
        mAlphaAnimation.setInterpolator(lin);
        //给图标设置动画效果
        mStateShow.startAnimation(mAlphaAnimation);
        mStateShow.setVisibility(View.VISIBLE);
    }

    /**
     * The icon is hidden before the null check, so calling this before any start, or twice in a
     * row, still just leaves the icon hidden.
     */
    public void stopAnimation() {
        mStateShow.setVisibility(View.GONE);
        if (null != mAlphaAnimation) {
            mAlphaAnimation.cancel();
            mAlphaAnimation = null;
        }
    }
}
