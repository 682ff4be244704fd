/*
 * Holds the views of one function row and runs a status dot on it. startAnimation and
 * stopAnimation work as a pair: the first shows the dot with a yellow drawable and starts an alpha
 * animation on it, and the second hides the dot, clears its image and cancels the stored
 * animation. The constructor looks up every view once by id, so later binding code only touches
 * the fields.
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

class FanOtherFuncViewHolder extends RecyclerView.ViewHolder {
    TextView mTvName;
    TextView mTvRunWorkText;
    ImageView mImageView;
    TextView mTvDesc;
    LinearLayout mItemView;
    LinearLayout mLlDefaultText;
    ImageView mStateShow;
    /**
     * The animation last started on mStateShow; it is null before any start and after
     * stopAnimation, which uses it to cancel.
     */
    AlphaAnimation mAlphaAnimation;

    public FanOtherFuncViewHolder(View view) {
        super(view);
        mTvName = view.findViewById(R.id.tv_name);
        mTvRunWorkText = view.findViewById(R.id.tv_run_work_text);
        mImageView = view.findViewById(R.id.iv_view);
        mTvDesc = view.findViewById(R.id.tv_desc);
        mItemView = view.findViewById(R.id.itemView);
        mLlDefaultText = view.findViewById(R.id.ll_default_text);
        mStateShow = view.findViewById(R.id.iv_state_show);
    }

    public void startAnimation() {
        mStateShow.setImageResource(R.drawable.shape_rika_round_yellow_dot);
        mAlphaAnimation = null;
        // A new animation is loaded from resources on every call, so a second start replaces the
        // stored one instead of reusing it; the interpolator set next replaces the one the
        // resource declares.
        mAlphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(ContextIniter.cx, R.anim.device_rika_dot_alpha);
        LinearInterpolator lir = new LinearInterpolator();
        mAlphaAnimation.setInterpolator(lir);
        mStateShow.startAnimation(mAlphaAnimation);
        mStateShow.setVisibility(View.VISIBLE);
    }


    public void stopAnimation() {
        mStateShow.setVisibility(View.GONE);
        // Resource id 0 clears the drawable, so a stopped dot shows nothing even if it is made
        // visible again.
        mStateShow.setImageResource(0);
        if (mAlphaAnimation != null) {
            mAlphaAnimation.cancel();
            mAlphaAnimation = null;
        }

    }

}
