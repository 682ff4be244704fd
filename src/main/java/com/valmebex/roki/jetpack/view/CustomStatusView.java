/*
 * A blank View that takes the parent's offered width and the system status bar height, so it can
 * reserve that space in a layout. All three constructors chain to the last one, which calls an
 * empty init hook.
 */
package com.valmebex.roki.jetpack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义状态栏View
 */
public class CustomStatusView extends View {

    public CustomStatusView(Context context) {
        this(context, null);
    }

    public CustomStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mContext) {

    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    private int getStatusBarHeight(Context mContext) {
        int result;
        int resourcesId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");//通过资源id来获取状态栏高度dimen（尺寸）
        // getIdentifier returns 0 when no such dimen exists, so only a positive id is read;
        // otherwise 24dp is used, which is 72 px at density 3.
        if (resourcesId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourcesId);//通过资源id来获取状态栏高度
        } else {
            //取不到时按24dp估算
            result = (int) (mContext.getResources().getDisplayMetrics().density * 24);
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // heightMeasureSpec is ignored, so any layout_height set in XML has no effect on this
        // view.
        int height = getStatusBarHeight(getContext());
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
