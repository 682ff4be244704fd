/*
 * Builds a centered, animated dialog with a title, an optional cancel button with a divider, a
 * confirm button and an optional custom view inserted into a container. Builder extends
 * BaseDialog.Builder with a self type B, so every setter returns B and chained calls keep the
 * concrete subclass type. Both constructors set the layout first, then look up the same five views
 * and register clicks for cancel and confirm. autoDismiss lets click handling close the dialog
 * unless setAutoDismiss(false) was called.
 */
package com.valmebex.roki.ui.mdialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.valmebex.base.BaseDialog;
import com.valmebex.roki.R;

/**
 * desc   : 通用弹窗
 */

public final class CommonDialog {

    public static class Builder<B extends Builder<?>>
            extends BaseDialog.Builder<B> {

        private final ViewGroup mContainerLayout;
        private final TextView mTitleView;
        private final TextView mCancelView;
        private final View mLineView;
        private final TextView mConfirmView;

        /**
         * Defaults to true, so a click closes the dialog unless this is turned off.
         */
        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            super(context);

            // 设置布局
            setContentView(R.layout.ui_dialog);
            setAnimStyle(R.style.IOSAnimStyle);
            setGravity(Gravity.CENTER);

            mContainerLayout = findViewById(R.id.ll_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mLineView = findViewById(R.id.v_ui_line);
            mConfirmView = findViewById(R.id.tv_ui_confirm);

            // 设置点击事件
            setOnClickListener(mCancelView, mConfirmView);
        }

        //自定义Dialog样式
        public Builder(Context context, int contentView) {
            // The supplied layout is expected to provide the same view ids, since the lookups and
            // click registration below depend on them.
            super(context);

            // 设置布局
            setContentView(contentView);
            setAnimStyle(R.style.IOSAnimStyle);
            setGravity(Gravity.CENTER);

            mContainerLayout = findViewById(R.id.ll_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mLineView = findViewById(R.id.v_ui_line);
            mConfirmView = findViewById(R.id.tv_ui_confirm);

            // 设置点击事件
            setOnClickListener(mCancelView, mConfirmView);
        }

        /**
         * 设置自定义 View
         */
        public B setCustomView(int id) {
            // Inflates against the container with attachToRoot false, so the container's layout
            // params apply and the view is added only by the overload below.
            return setCustomView(LayoutInflater.from(getContext())
                    .inflate(id, mContainerLayout, false));
        }

        public B setCustomView(View view) {
            // 在索引 1 处添加View
            mContainerLayout.addView(view, 1);
            // Unchecked cast that is correct only when B is the concrete Builder subclass itself.
            return (B) this;
        }

        /**
         * 设置标题
         */
        public B setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            return (B) this;
        }

        /**
         * 取消按钮
         */
        public B setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            /**
             * 展示分割线
             * **/
            mLineView.setVisibility((text == null || "".equals(text.toString())) ? View.GONE : View.VISIBLE);
            mCancelView.setVisibility((text == null || "".equals(text.toString())) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        /**
         * 确认按钮
         */
        public B setConfirm(@StringRes int id) {
            return setConfirm(getString(id));
        }

        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return (B) this;
        }

        /**
         * 设置文字颜色
         */
        public B setConfirmTextColor(int color) {
            mConfirmView.setTextColor(color);
            return (B) this;
        }

        /**
         * 设置点击之后是否自动关闭
         */
        public B setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return (B) this;
        }

        public void autoDismiss() {
            // Closes the dialog only while mAutoDismiss is true; after setAutoDismiss(false) the
            // call does nothing.
            if (mAutoDismiss) {
                dismiss();
            }
        }

        public B setConfirmViewBg(int bgId) {
            // The only setter with a null check, so it is harmless when a custom layout has no
            // confirm view.
            if (mConfirmView != null) {
                mConfirmView.setBackgroundResource(bgId);
            }
            return (B) this;
        }
    }
}
