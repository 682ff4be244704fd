/*
 * Builds a JSON string for H5 from AudioManager state: ring and media stream levels scaled to 0 to
 * 1, plus a combined isMuted flag. Fields are written in order, and any failure stops writing, so
 * the result may hold only the fields written before the error.
 */
package com.valmebex.roki.ui.manage;

import android.content.Context;
import android.media.AudioManager;

import org.json.JSONObject;

/**
 * 输出给 H5 的音量信息：systemVolume / mediaVolume / isMuted。
 *
 * <h3>字段含义</h3>
 * <ul>
 *   <li>{@code systemVolume}—— <b>铃声音量</b>（{@link AudioManager#STREAM_RING}）。</li>
 *   <li>{@code mediaVolume}——<b>媒体音量</b>（{@link AudioManager#STREAM_MUSIC}）。</li>
 * </ul>
 */
public final class H5SystemVolumesHelper {

    private H5SystemVolumesHelper() {}

    /**
     * 0~1，即 {@code getStreamVolume/getStreamMaxVolume}；读取异常时返回 null。
     */
    private static Float readSystemVolume(AudioManager am) {
        // Any exception, including a null AudioManager, yields null, which toJson writes as JSON
        // null.
        try {
            int max = am.getStreamMaxVolume(AudioManager.STREAM_RING);
            int vol = am.getStreamVolume(AudioManager.STREAM_RING);
            return normalize(vol, max);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 读取 AudioManager 并输出 systemVolume / mediaVolume / isMuted 的 JSON。
     */
    public static String toJson(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        JSONObject json = new JSONObject();

        try {
            // 0 ~ 1
            Float systemVolume = readSystemVolume(am);
            if (systemVolume == null) {
                json.put("systemVolume", JSONObject.NULL);
            } else {
                json.put("systemVolume", systemVolume);
            }

            /**
             * 媒体音量（STREAM_MUSIC）
             */
            int musicMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // If reading fails here, the outer catch keeps systemVolume and returns without
            // mediaVolume or isMuted.
            int musicCur = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            json.put("mediaVolume", normalize(musicCur, musicMax));

            /**
             * isMuted：
             * - 系统铃声：静音 或 震动 都算静音
             * - 媒体音量：0 或 mute
             */
            boolean ringMuted = (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT
                    || am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE);
            // isMuted is true if either side is muted; for example, vibrate mode with media at 5
            // of 15 gives mediaVolume 0.333 and isMuted true.
            boolean mediaMuted = (musicCur == 0 || am.isStreamMute(AudioManager.STREAM_MUSIC));
            json.put("isMuted", ringMuted || mediaMuted);
        } catch (Exception e) {
            // 出错时忽略，返回已写入的字段
        }
        return json.toString();
    }

    private static float normalize(int cur, int max) {
        // Guards division by zero; otherwise 7 of 15 gives 0.4667.
        if (max <= 0) {
            return 0f;
        }
        return (float) cur / (float) max;
    }
}
