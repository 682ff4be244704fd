/*
 * Holds the views of one row in a "more functions" list, found once by id when the holder is
 * built, and runs a blinking indicator on the state icon. startAnimation loads a fresh alpha
 * animation from resources, gives it a linear interpolator, starts it on mStateShow and makes the
 * icon visible. stopAnimation hides the icon and cancels the tracked animation.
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

/**
 * 更多列表
 */
class OtherFuncViewHolder extends RecyclerView.ViewHolder {
    ImageView mImageView,
            mStateShow;
    TextView mTvName,
            mTvWorkName,
            mTvDesc;
    LinearLayout mLlDefaultText;
    LinearLayout mItemView;
    AlphaAnimation mAlphaAnimation;

    public OtherFuncViewHolder(View view) {
        super(view);
        // Marked non-recyclable, so RecyclerView does not rebind this holder to another position
        // while its indicator animation may be running.
        setIsRecyclable(false);
        mTvName = view.findViewById(R.id.tv_name);
        mTvWorkName = view.findViewById(R.id.tv_work_name);
        mLlDefaultText = view.findViewById(R.id.ll_default_text);
        mImageView = view.findViewById(R.id.iv_view);
        mTvDesc = view.findViewById(R.id.tv_desc);
        mItemView = view.findViewById(R.id.itemView);
        mStateShow = view.findViewById(R.id.iv_state_show);

    }

    public void startAnimation() {
        mAlphaAnimation = null;
        // Each call loads a new instance and replaces the field, so stopAnimation cancels only the
        // animation from the latest start.
        mAlphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(ContextIniter.cx, R.anim.device_rika_dot_alpha);
        LinearInterpolator lin = new LinearInterpolator();
        mAlphaAnimation.setInterpolator(lin);
        mStateShow.startAnimation(mAlphaAnimation);
        mStateShow.setVisibility(View.VISIBLE);
    }

    public void stopAnimation() {

        mStateShow.setVisibility(View.GONE);
        // The null check lets stopAnimation run before any start, or twice in a row; clearing the
        // field makes a repeat call only hide the icon.
        if (mAlphaAnimation != null) {
            mAlphaAnimation.cancel();
            mAlphaAnimation = null;
        }
    }

}
