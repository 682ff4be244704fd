/*
 * Shows one line of a string list at a time beside an optional icon, sliding the shown line up and
 * out and the next one up and in on a timer. One scroll runnable, posted to a main-thread Handler,
 * drives the cycle. It animates the current TextView out and posts a swap step for when the
 * animation ends; the swap step shows the next TextView and reposts the runnable. setTextList
 * builds one TextView per string, so child index and list index match, and it restarts the cycle.
 */
package com.valmebex.roki.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valmebex.roki.R;

import java.util.ArrayList;
import java.util.List;

public class VerticalMarqueeView extends LinearLayout {

    private List<String> mTextList = new ArrayList<>();
    /**
     * Index, in both mTextList and mTextContainer's children, of the line now shown; only the swap
     * step and setTextList change it.
     */
    private int mCurrentIndex = 0;
    /**
     * Delay in ms after a line settles before the next slide starts, so one full step takes this
     * plus mAnimationDuration: 2000 + 500 = 2500 ms by default.
     */
    private int mScrollInterval = 2000;
    private int mAnimationDuration = 500;
    /**
     * Bound to the main looper so the scroll runnable and its swap step both run on the UI thread
     * that owns the child views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mScrollRunnable;
    private OnItemClickListener mItemClickListener;
    /**
     * Holds the outer listener because setOnClickListener is overridden to store it instead of
     * replacing the internal listener set in init.
     */
    private View.OnClickListener mOnClickListener;

    // 自定义属性
    private Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.zx_icon);
    /**
     * Width in px of the spacer between icon and text; read when init builds the spacer and later
     * through setDrawablePadding.
     */
    private int mDrawablePadding = 10;
    private int mTextSize = 11;
    /**
     * Field initializers run after the super constructor returns, so getContext() is already set
     * here and in the drawable field above.
     */
    private int mTextColor = ContextCompat.getColor(getContext(), R.color.v6_CC000000);

    private LinearLayout mTextContainer;
    private ImageView mLeftImageView;

    public VerticalMarqueeView(Context context) {
        this(context, null);
    }

    public VerticalMarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalMarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);

    }

    private void init(AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);

        // Registered through super so the overriding setOnClickListener cannot replace it; it
        // calls the outer listener, then reports the shown item.
        super.setOnClickListener(v -> {

            // 调用外部点击监听器
            if (mOnClickListener != null) {
                mOnClickListener.onClick(v);
            }
            // 调用内部点击监听器
            if (mItemClickListener != null && !mTextList.isEmpty()) {
                mItemClickListener.onItemClick(mCurrentIndex, mTextList.get(mCurrentIndex));
            }
        });

        // 获取自定义属性
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VerticalMarqueeView);
            typedArray.recycle();

            // The icon and spacer exist only when inflated from XML with attributes; otherwise the
            // text container is child 0 and setLeftDrawable does nothing.
            mLeftImageView = new ImageView(getContext());
            LayoutParams imageParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );
            imageParams.gravity = Gravity.CENTER_VERTICAL;
            mLeftImageView.setLayoutParams(imageParams);

            if (drawable != null) {
                mLeftImageView.setImageDrawable(drawable);
            }


            addView(mLeftImageView);
            // 添加间距
            View spaceView = new View(getContext());
            LayoutParams spaceParams = new LayoutParams(
                    mDrawablePadding,
                    1
            );
            addView(spaceView, spaceParams);
        }

        mTextContainer = new LinearLayout(getContext());
        mTextContainer.setOrientation(VERTICAL);
        mTextContainer.setGravity(Gravity.CENTER_VERTICAL);
        mTextContainer.setClickable(true);
        LayoutParams containerParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        containerParams.gravity = Gravity.CENTER_VERTICAL;
        mTextContainer.setLayoutParams(containerParams);

        // The container is clickable, so taps on the text stop here and reach only the item
        // listener; taps on the icon or spacer go to the parent listener above.
        mTextContainer.setOnClickListener(v -> {
            if (mItemClickListener != null && !mTextList.isEmpty()) {
                mItemClickListener.onItemClick(mCurrentIndex, mTextList.get(mCurrentIndex));

            }
        });


        addView(mTextContainer);
        initScrollRunnable();
    }

    private void initScrollRunnable() {
        mScrollRunnable = new Runnable() {
            @Override
            public void run() {
                // With zero or one line there is nothing to cycle, and returning without reposting
                // ends the loop until startScroll is called.
                if (mTextList.size() <= 1) return;

                // Wraps to the first line: with 3 lines and mCurrentIndex 2, nextIndex is (2 + 1)
                // % 3 = 0.
                final int nextIndex = (mCurrentIndex + 1) % mTextList.size();

                final Animation currentAnimOut = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f
                );
                currentAnimOut.setDuration(mAnimationDuration);
                // Fill-after keeps the old line parked one height above its slot until the swap
                // step calls clearAnimation.
                currentAnimOut.setFillAfter(true);

                final Animation nextAnimIn = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f
                );
                nextAnimIn.setDuration(mAnimationDuration);
                nextAnimIn.setFillAfter(true);

                // Child index equals list index because setTextList adds exactly one TextView per
                // string, in order.
                TextView currentView = (TextView) mTextContainer.getChildAt(mCurrentIndex);
                currentView.startAnimation(currentAnimOut);

                // The swap waits mAnimationDuration so the out-animation can finish first.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Hiding every child leaves one visible line in the vertical container,
                        // and clearAnimation drops the fill-after offset.
                        for (int i = 0; i < mTextContainer.getChildCount(); i++) {
                            mTextContainer.getChildAt(i).setVisibility(GONE);
                            mTextContainer.getChildAt(i).clearAnimation();
                        }

                        TextView nextView = (TextView) mTextContainer.getChildAt(nextIndex);
                        nextView.setVisibility(VISIBLE);
                        nextView.startAnimation(nextAnimIn);

                        mCurrentIndex = nextIndex;
                        // Reposting here keeps the cycle going; the next slide starts
                        // mScrollInterval after this swap.
                        mHandler.postDelayed(mScrollRunnable, mScrollInterval);
                    }
                }, mAnimationDuration);
            }
        };
    }

    /**
     * 设置文本列表
     */
    public void setTextList(List<String> textList) {
        mTextList.clear();
        if (textList != null) {
            mTextList.addAll(textList);
        }

        // Drops both the scroll runnable and any pending swap step, which would otherwise call
        // getChildAt(nextIndex) on the rebuilt children.
        mHandler.removeCallbacksAndMessages(null);
        mTextContainer.removeAllViews();
        for (String text : mTextList) {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setTextSize(mTextSize);
            textView.setTextColor(mTextColor);
            textView.setVisibility(GONE);
            mTextContainer.addView(textView);
        }

        if (!mTextList.isEmpty()) {
            mCurrentIndex = 0;
            mTextContainer.getChildAt(0).setVisibility(VISIBLE);
            if (mTextList.size() > 1) {
                // Every pending step was removed above, so calling setTextList again does not
                // stack timers.
                startScroll();
            }
        }
    }

    /**
     * 开始滚动
     */
    public void startScroll() {
        // Removing first keeps repeated calls from queuing the runnable twice.
        stopScroll();
        mHandler.postDelayed(mScrollRunnable, mScrollInterval);
    }

    /**
     * 停止滚动
     */
    public void stopScroll() {
        // Removes only queued copies of mScrollRunnable, not a swap step already posted.
        mHandler.removeCallbacks(mScrollRunnable);
    }

    /**
     * 设置左侧Drawable
     */
    public void setLeftDrawable(int drawableResId) {
        // Null when built without attributes, since init creates the icon only in that case.
        if (mLeftImageView != null) {
            mLeftImageView.setImageResource(drawableResId);
        }
    }

    /**
     * 设置滚动间隔
     */
    public void setScrollInterval(int milliseconds) {
        this.mScrollInterval = milliseconds;
    }

    /**
     * 设置动画持续时间
     */
    public void setAnimationDuration(int milliseconds) {
        // Read as each step builds its animations and posts its swap, so a new value applies from
        // the next step.
        this.mAnimationDuration = milliseconds;
    }

    /**
     * 设置图标和文本的间距
     */
    public void setDrawablePadding(int padding) {
        this.mDrawablePadding = padding;
        // Child 1 is the spacer only in the attribute-built layout; with one child, only the field
        // changes.
        if (getChildCount() >= 2) {
            LayoutParams params = (LayoutParams) getChildAt(1).getLayoutParams();
            params.width = padding;
            getChildAt(1).setLayoutParams(params);
        }
    }

    /**
     * 设置文本大小
     */
    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
        for (int i = 0; i < mTextContainer.getChildCount(); i++) {
            TextView textView = (TextView) mTextContainer.getChildAt(i);
            textView.setTextSize(textSize);
        }
    }

    /**
     * 设置文本颜色
     */
    public void setTextColor(int color) {
        this.mTextColor = color;
        for (int i = 0; i < mTextContainer.getChildCount(); i++) {
            TextView textView = (TextView) mTextContainer.getChildAt(i);
            textView.setTextColor(color);
        }
    }

    /**
     * 设置文本项点击监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * 设置控件点击监听器
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Stored instead of passed to super, so the internal listener from init stays registered
        // and calls this one.
        this.mOnClickListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
        // Also clears a pending swap step, which stopScroll leaves queued.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 文本项点击监听接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String text);
    }
}
