package com.valmebex.roki.ui.video;

import android.media.AudioManager;

import cn.jzvd.Jzvd;

/**
 * The video player's audio focus handling: losing focus pauses the playing video instead of
 * releasing every player, and a transient loss resumes it when focus comes back.
 */
public final class JzvdAudioFocusFix {

    private static boolean pausedByFocus;

    private JzvdAudioFocusFix() {
    }

    public static void install() {
        Jzvd.onAudioFocusChangeListener = focusChange -> {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (pausedByFocus) {
                        pausedByFocus = false;
                        Jzvd.goOnPlayOnResume();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.state == Jzvd.STATE_PLAYING) {
                        pausedByFocus = focusChange != AudioManager.AUDIOFOCUS_LOSS;
                        Jzvd.goOnPlayOnPause();
                    }
                    break;
                default:
                    break;
            }
        };
    }
}
