package com.valmebex.roki.ui.video;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The app's video player: tells a listener when playback starts and stops and passes long presses
 * on the video on. The two flags record the app-wide full-screen state that H5 pages and screens
 * set for rotation handling.
 */
public class JzvdStdCustomUi extends JzvdStd {

    /** An H5 page or screen has put a video into landscape full screen. */
    public static boolean isVideoFullScreen = false;
    /** A screen has set its own rotation, so the base activity leaves orientation alone. */
    public static boolean isSetScreenRotation = false;

    private OnPlayChangeListener onPlayChangeListener;
    private JzvdLongClickListener longClickListener;

    public JzvdStdCustomUi(Context context) {
        super(context);
    }

    public JzvdStdCustomUi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayChangeListener(OnPlayChangeListener listener) {
        onPlayChangeListener = listener;
    }

    public void setJzvdLongClickListener(JzvdLongClickListener listener) {
        longClickListener = listener;
        textureViewContainer.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onLongClick();
            }
            return true;
        });
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (onPlayChangeListener != null) {
            onPlayChangeListener.onPlay();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (onPlayChangeListener != null) {
            onPlayChangeListener.onStop();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (onPlayChangeListener != null) {
            onPlayChangeListener.onStop();
        }
    }

    public interface OnPlayChangeListener {
        void onPlay();

        void onStop();
    }

    public interface JzvdLongClickListener {
        void onLongClick();
    }
}
