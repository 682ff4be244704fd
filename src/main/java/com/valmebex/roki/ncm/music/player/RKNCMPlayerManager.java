/*
 * Drives a single MediaPlayer through a queue of tracks and tells the rest of the app about
 * playback through local broadcasts. replaceQueue, playNext and playPrevious choose an index, and
 * play(int) picks the first track from there onward that has a cached play URL. startPlay then
 * builds a fresh MediaPlayer that starts itself once async preparation completes. While playing, a
 * background thread broadcasts the position once a second, and completion reports the listen time
 * and advances the queue with wrap-around. Listen time is accumulated across pause and resume in
 * startPlayTime and totalPlayTime and sent to the server at start and end, while ducking animates
 * the player volume and is reset whenever the player is released.
 */
package com.valmebex.roki.ncm.music.player;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;
import com.elsaria.Callback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.RCReponse;
import com.elsaria.utils.LogUtils;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.roki.ncm.music.AppContext;
import com.valmebex.roki.ncm.music.model.NcmPlayReportData;
import com.valmebex.roki.ncm.music.model.NcmPlayReportRequest;
import com.valmebex.roki.ncm.music.model.RKNCMPlayURL;
import com.valmebex.roki.ncm.music.model.RKNCMPlaylist;
import com.valmebex.roki.ncm.music.model.RKNCMTrack;
import com.valmebex.roki.ncm.music.tools.HttpParamUtil;
import com.valmebex.roki.utils.DeviceIdUtil;
import com.valmebex.roki.utils.HashMapBuilder;
import com.smallbuer.jsbridge.core.BridgeWebView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RKNCMPlayerManager {

    /**
     * Broadcast actions sent through LocalBroadcastManager; the changed and failed intents carry
     * an optional "songId" extra, and the progress intent carries "currentTime" and "duration" in
     * milliseconds.
     */
    public static final String ACTION_PLAYER_CHANGED = "ncm_player_changed";
    public static final String ACTION_PLAYER_FAILED = "ncm_player_failed";
    public static final String ACTION_PROGRESS = "ncm_player_progress";

    /**
     * Assigned from outside; record and recordShowDialog take their analytics Context from it and
     * skip the event while it is null.
     */
    @SuppressLint("StaticFieldLeak")
    public static BridgeWebView webView;
    /**
     * volatile so the double-checked locking in shared publishes a fully constructed instance to
     * other threads.
     */
    private static volatile RKNCMPlayerManager sInstance;

    // 闪避相关常量
    private static final float DUCK_VOLUME = 0.15f;
    private static final long DUCK_DURATION = 300; // 闪避动画时长
    private static final long UNDUCK_DURATION = 500; // 恢复动画时长
    private static final float NORMAL_VOLUME = 1.0f;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from building two managers.
     */
    public static RKNCMPlayerManager shared() {
        if (sInstance == null) {
            synchronized (RKNCMPlayerManager.class) {
                if (sInstance == null) {
                    sInstance = new RKNCMPlayerManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Replaced on every startPlay and set to null by releasePlayer and release, so every use
     * checks it for null first.
     */
    private MediaPlayer mediaPlayer;
    private List<RKNCMTrack> queue = new ArrayList<>();
    /**
     * After a skip in play(int) this follows the track actually chosen, not the index that was
     * asked for.
     */
    private int currentIndex;
    private RKNCMTrack currentTrack;
    /**
     * True only between the prepared callback and the next stop or release; play, seekTo and the
     * volume methods do nothing while it is false.
     */
    private boolean isPrepared;
    /**
     * Checked by the progress thread so it does not broadcast while seekTo is moving the position.
     */
    private boolean isSeeking;

    private ProgressRunnable progressRunnable;
    private Thread progressThread;
    private Handler mainHandler;

    /**
     * Song id of the last track handed to startPlay from play(int).
     */
    private String playSongId = "";
    private String playThemeId = "";
    private RKNCMPlaylist playThemeBean = null;

    private boolean isPlaying = false;


    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    // 闪避状态相关
    private boolean isDucking = false;
    /**
     * Mirrors the volume last pushed to mediaPlayer, including intermediate animation values, so a
     * new fade starts where the previous one stopped.
     */
    private float currentVolume = NORMAL_VOLUME;
    private ValueAnimator volumeAnimator;

    private RKNCMPlayerManager() {
    }

    public RKNCMTrack getCurrentTrack() {
        return currentTrack;
    }

    /**
     * Returns a copy so callers cannot change the queue behind currentIndex.
     */
    public List<RKNCMTrack> getQueue() {
        return new ArrayList<>(queue);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }


    public String getPlaySongId() {
        return playSongId;
    }

    public void setPlaySongId(String playSongId) {
        this.playSongId = playSongId;
    }

    public String getPlayThemeId() {
        return playThemeId;
    }

    /**
     * <p>获取当前播放列表的详细信息
     *
     * @return RKNCMPlaylist 当前播放列表的详细信息
     */
    public RKNCMPlaylist getPlayThemeBean() {
        return playThemeBean;
    }

    public void setPlayThemeBean(RKNCMPlaylist playThemeBean) {
        this.playThemeBean = playThemeBean;
    }

    public void setPlayThemeId(String playThemeId) {
        this.playThemeId = playThemeId;
    }

    /**
     * Reads the live player state rather than a stored flag; false when no player exists.
     */
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Shares the instance lock with releasePlayer and release, and returns 0 when no player
     * exists.
     */
    public synchronized long getCurrentTime() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public synchronized long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    /**
     * startPlayTime is the wall-clock millisecond timestamp of the last start or resume;
     * totalPlayTime holds whole seconds listened to the current track, summed over segments.
     */
    private long startPlayTime = 0;
    private long totalPlayTime = 0;

    public void replaceQueue(List<RKNCMTrack> tracks, int startIndex) {
        queue.clear();
        if (tracks != null) queue.addAll(tracks);
        // Clamps startIndex into the queue: with 3 tracks, 7 becomes 2 and -1 becomes 0. With an
        // empty queue the result is 0 and play(int) returns at once.
        currentIndex = Math.max(0, Math.min(startIndex, queue.size() - 1));
        play(currentIndex);
    }

    /**
     * Resumes a prepared player; before preparation finishes it does nothing, since the prepared
     * listener starts playback itself.
     */
    public void play() {
        if (mediaPlayer != null && isPrepared) {
            mediaPlayer.start();
            notifyChanged();
            startProgressLoop();
            // Opens a new listening segment for pause and reportEnd to measure.
            startPlayTime = System.currentTimeMillis();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // The segment is truncated to whole seconds, so a 2900 ms segment adds 2.
            notifyChanged();
            // Adds the latest play segment before this pause to the accumulated total.
            totalPlayTime += (System.currentTimeMillis() - startPlayTime) / 1000;
        }
    }

    public void togglePlayPause() {
        if (isPlaying()) pause();
        else play();
    }

    public void playNext() {
        if (queue.isEmpty()) return;
        // Wraps to the first track after the last; with 3 tracks, index 2 goes to (2+1)%3 = 0.
        int nextIndex = (currentIndex + 1) % queue.size();
        play(nextIndex);
    }

    public void playPrevious() {
        if (queue.isEmpty()) return;
        // Adding queue.size() before the modulo keeps the result non-negative; index 0 of 3
        // becomes (0-1+3)%3 = 2.
        int prevIndex = (currentIndex - 1 + queue.size()) % queue.size();
        play(prevIndex);
    }

    /**
     * Halts the progress thread, then stops and resets the player but keeps the MediaPlayer
     * object; queue and current track are left as they are.
     */
    public void stop() {
        stopProgressLoop();
        if (mediaPlayer != null) {
            // MediaPlayer.stop throws IllegalStateException in states such as idle, so the
            // exception is ignored and reset still runs.
            try {
                mediaPlayer.stop();
            } catch (Exception ignored) {
            }
            mediaPlayer.reset();
            isPrepared = false;
        }
        notifyChanged(); // 通知播放器状态变化

    }


    /**
     * Full teardown: afterwards mediaPlayer is null and play() has nothing to resume until a new
     * queue is given.
     */
    public void stopAndClear() {
        stop();
        queue.clear();
        currentTrack = null;
        currentIndex = 0;
        playThemeBean = null;
        // Unlike its initial empty value, playThemeId becomes null here, so readers of
        // getPlayThemeId must handle null.
        playThemeId = null;
        notifyChanged();
        release(); // 释放播放器
    }

    public void seekTo(long positionMs) {
        if (mediaPlayer == null || !isPrepared) return;
        long duration = getDuration();
        if (duration <= 0) return;
        // Clamps into 0..duration; e.g. 250000 on a 200000 ms track seeks to 200000.
        long target = Math.max(0, Math.min(positionMs, duration));
        isSeeking = true;
        mediaPlayer.seekTo((int) target);
        isSeeking = false;
        // Sends the new position at once instead of waiting up to a second for the progress
        // thread.
        notifyProgress();
    }

    private void play(int index) {
        if (queue.isEmpty() || index < 0 || index >= queue.size()) return;

        // May return a track after index when entries lack a URL; null means nothing playable from
        // index to the end, reported as a failure without a song id.
        RKNCMTrack track = getValidItem(index);
        if (track == null) {
            notifyFailed(null);
            return;
        }

        // indexOf finds the first equal entry, so with duplicate tracks the index can land on an
        // earlier copy.
        currentIndex = queue.indexOf(track);
        currentTrack = track;
        notifyChanged();

        // 如果已经缓存 URL，直接播放
        if (!TextUtils.isEmpty(track.getPlayUrl())) {
            playSongId = track.getSongId();
            LogUtils.d("mmmm","play  manager ..." + playSongId);
            startPlay(track, track.getPlayUrl());
            // The timer restarts and the total is zeroed for each new track, and STARTPLAY is
            // reported before preparation has completed.
            startPlayTime = System.currentTimeMillis();
            totalPlayTime = 0;
            reportPlayInfo(track, "STARTPLAY");
        } else {
            notifyFailed(track);
        }
    }

    /**
     * Scans forward from index, skipping null entries and entries with an empty play URL, one
     * recursive call per skip; it does not wrap, so in a queue of 5 starting at 3, with tracks 3
     * and 4 lacking URLs, it returns null.
     */
    @Nullable
    private RKNCMTrack getValidItem(int index) {
        if (queue.isEmpty() || index < 0 || index >= queue.size()) return null;
        RKNCMTrack item = queue.get(index);
        if (item == null || TextUtils.isEmpty(item.getPlayUrl())) {
            return getValidItem(index + 1);
        }
        return item;
    }

    /**
     * The previous player and progress loop are torn down first, so each track gets a new
     * MediaPlayer in its initial state and full volume.
     */
    private void startPlay(RKNCMTrack track, String url) {
        stopProgressLoop();
        releasePlayer();

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            // Playback starts here rather than in play(), because prepareAsync returns before the
            // source is ready; the analytics event is sent once the track actually starts.
            mediaPlayer.setOnPreparedListener(mp -> {
                isPrepared = true;
                mp.start();
                startProgressLoop();
                notifyChanged();
                record();
                LogUtils.d("mmmm","record ....");
            });
            // Reports the finished track with its accumulated time, then moves to the next index,
            // wrapping to the first so the queue loops.
            mediaPlayer.setOnCompletionListener(mp -> {
                notifyChanged();
                reportEnd(track);
                playNext();
            });
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                notifyFailed(track);
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            notifyFailed(track);
        }
    }

    /**
     * Unlike release, this frees the player without stopping it first, and it resets the ducking
     * state so the next player begins at full volume.
     */
    private synchronized void releasePlayer() {
        if (volumeAnimator != null) {
            volumeAnimator.cancel();
            volumeAnimator = null;
        }
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception ignored) {
            }
            mediaPlayer = null;
        }
        isPrepared = false;
        isDucking = false;
        currentVolume = NORMAL_VOLUME;
    }

    /**
     * Sends a start event for currentTrack, skipped when there is no webView context or no track.
     */
    private void record() {
        if (null == webView || null == currentTrack) return;
        String eventName = "music_play_start";

        MobclickAgent.onEventObject(
                webView.getContext(),
                eventName,
                getPlayInfo(currentTrack)
        );
    }

    public void recordShowDialog() {
        if (null == webView) return;
        String eventName = "music_player_control";
        MobclickAgent.onEventObject(
                webView.getContext(),
                eventName,
                new HashMapBuilder().build()
        );
    }


    /**
     * Builds the analytics attributes for a track, with a source branch that depends on
     * playThemeBean being null or on its getCurType() value; item must not be null.
     */
    public HashMap<String, Object> getPlayInfo(RKNCMTrack item) {
        HashMapBuilder builder = new HashMapBuilder()
                .add("song_id", item.getSongId())
                .add("song_name", item.getName())
                .add("artist", item.getArtists());
        if (playThemeBean == null) {
            // 说明数据来自于UI搜索
            builder.add("artist", "search");
        } else {
            if (playThemeBean.getCurType() == 100) {
                // 说明数据来自于兜底
                builder.add("artist", "fallback");
            } else {
                builder.add("artist", "search");
            }
        }
        return builder.build();
    }


    /**
     * Requests a play URL with the common parameters plus songId; a failure reaches cb with a null
     * exception.
     */
    private void fetchPlayURL(RKNCMTrack item, PlayURLCallback cb) {
        Map<String, String> paramsMap = HttpParamUtil.INSTANCE.getParams();
        paramsMap.put("songId", item.getSongId());
        RokiRestHelper.getMusicPlayUrl(
                paramsMap,
                new Callback<Reponses.MusicDetailInfo>() {
                    @Override
                    public void onSuccess(Reponses.MusicDetailInfo reponse) {
                        cb.onSuccess(reponse.data);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        cb.onFailure(null);
                    }
                });
    }


    /**
     * 播放上报
     * type 分为 STARTPLAY 开始 和 PLAY 结束
     *
     * @param item
     */
    private void reportPlayInfo(RKNCMTrack item, String type) {
        // Nothing is sent for tracks played without a playlist context.
        if (playThemeBean == null || item == null) return;
        NcmPlayReportRequest request = new NcmPlayReportRequest();
        request.setDeviceId(DeviceIdUtil.INSTANCE.getDeviceId());
        request.setAppVersion(AppUtils.getAppVersionName());
        request.setNetStatus("WIFI");
        NcmPlayReportData data = new NcmPlayReportData();
        request.setReportData(data);
        data.setId(item.getSongId());
        data.setAction(type);
        // After a pause and resume, startPlayTime holds the resume time, so the end report carries
        // that timestamp rather than the track's first start.
        data.setStartLogTime(startPlayTime);
        if ("PLAY".equals(type)) {
            data.setEnd("UI");
            // totalPlayTime is already in whole seconds; only the end report carries it.
            data.setTime((int) totalPlayTime);
        }
        // When getCurType() is 100, the request is flagged as from AI search and the track's alg
        // is sent as is; otherwise the playlist id and alg are added only when non-empty.
        if (playThemeBean.getCurType() == 100) {
            data.setAlg(item.getAlg());
            request.setFromAiSearch(true);
        } else {
            if (playThemeBean.getPlaylistId() != null && !playThemeBean.getPlaylistId().isEmpty())
                data.setSourceId(playThemeBean.getPlaylistId());
            if (item.getAlg() != null && !item.getAlg().isEmpty())
                data.setAlg(item.getAlg());
        }
        LogUtils.d("mmmm","playThemeBean ...." + playThemeBean);
        LogUtils.d("mmmm","reportPlayInfo ...." + request);
        LogUtils.d("mmmm","track ...." + item);

        // Both outcomes are ignored, so a failed report has no effect on playback.
        RokiRestHelper.reportPlayInfo(request, new Callback<RCReponse>() {
            @Override
            public void onSuccess(RCReponse reponse) {

            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Closes the current segment into totalPlayTime before reporting; e.g. 40 s before a pause
     * plus 95 s after resuming gives 135.
     */
    public void reportEnd(RKNCMTrack track) {
        long endTime = System.currentTimeMillis();
        totalPlayTime += (endTime - startPlayTime) / 1000;
        reportPlayInfo(track, "PLAY");
    }


    public interface CoverCallback {
        void onResult(boolean coverEnrichmentSuggested);
    }

    /**
     * Only checks and changes nothing: it answers synchronously true when a non-null track has no
     * cover URL and false otherwise, and callback may be null.
     */
    public static void enrichCoverIfNeeded(RKNCMTrack track,
                                           @Nullable CoverCallback callback) {
        if (track == null) {
            if (callback != null) callback.onResult(false);
            return;
        }

        if (!TextUtils.isEmpty(track.getCoverUrl())) {
            if (callback != null) callback.onResult(false);
            return;
        }

        // 缺少封面：只告知调用方建议补封面
        if (callback != null) callback.onResult(true);
    }

    /**
     * Polls once a second on its own thread, so the progress broadcasts are sent off the main
     * thread.
     */
    private class ProgressRunnable implements Runnable {
        private volatile boolean running = true;

        @Override
        public void run() {
            // Ends on either the running flag or an interrupt; the interrupt also wakes the sleep
            // at once, so shutdown does not wait out the second.
            while (running && !Thread.interrupted()) {
                try {
                    Thread.sleep(1000);
                    if (isPrepared && !isSeeking) {
                        notifyProgress();
                    }
                } catch (InterruptedException e) {
                    break;
                }
            }
        }

        void stop() {
            running = false;

        }
    }

    /**
     * Stops any previous loop first so repeated starts do not stack progress threads.
     */
    private void startProgressLoop() {
        stopProgressLoop();
        progressRunnable = new ProgressRunnable();
        progressThread = new Thread(progressRunnable, "ncm-progress");
        progressThread.start();
    }

    /**
     * Sets the flag and interrupts without joining, so the old thread may finish one last
     * iteration.
     */
    private void stopProgressLoop() {
        if (progressRunnable != null) {
            progressRunnable.stop();
        }
        if (progressThread != null) {
            progressThread.interrupt();
        }
        progressRunnable = null;
        progressThread = null;
    }


    /**
     * The songId extra is left out when there is no current track, e.g. after stopAndClear.
     */
    private void notifyChanged() {
        Intent i = new Intent(ACTION_PLAYER_CHANGED);
        if (currentTrack != null) {
            i.putExtra("songId", currentTrack.getSongId());
        }
        LocalBroadcastManager.getInstance(AppContext.get()).sendBroadcast(i);
    }


    /**
     * The parameter shadows the field, so the song id sent is the one passed in; null sends the
     * failure without an id.
     */
    private void notifyFailed(RKNCMTrack currentTrack) {
        Intent i = new Intent(ACTION_PLAYER_FAILED);

        if (currentTrack != null) {
            i.putExtra("songId", currentTrack.getSongId());
        }
        LocalBroadcastManager.getInstance(AppContext.get()).sendBroadcast(i);

    }

    /**
     * Reads through the synchronized getters; both values are 0 when no player exists.
     */
    private void notifyProgress() {
        Intent i = new Intent(ACTION_PROGRESS);
        i.putExtra("currentTime", getCurrentTime());
        i.putExtra("duration", getDuration());
        LocalBroadcastManager.getInstance(AppContext.get()).sendBroadcast(i);
    }

    private interface PlayURLCallback {
        void onSuccess(RKNCMPlayURL data);

        void onFailure(Exception e);
    }

    /**
     * Sends {"actionType":"musicAction","data":{"isPlayMusic":...,"neteaseMusicAuth":...}} as JSON
     * to the page's "pushH5FromApp" bridge handler without a response callback; a null bridge does
     * nothing.
     */
    public static void sendMusicMsg(BridgeWebView bridgeWebView, String isPlayMusic, String neteaseMusicAuth) {
        LogUtils.d("sendMusicMsg", "start ....");
        if (null == bridgeWebView) return;
        LogUtils.d("sendMusicMsg", "playState " + isPlayMusic + " isAuth " + neteaseMusicAuth);
        HashMap<String, Object> json = new HashMap<>();
        json.put("actionType", "musicAction");
        HashMap<String, Object> param = new HashMap<>();
        param.put("isPlayMusic", isPlayMusic);
        param.put("neteaseMusicAuth", neteaseMusicAuth);
        json.put("data", param);
        Gson gson = new Gson();
        String jsonParams = gson.toJson(json);
        bridgeWebView.callHandler("pushH5FromApp", jsonParams, null);
        LogUtils.d("sendMusicMsg", jsonParams);

    }

    /**
     * Returns the strings "true" or "false", and "false" when there is no account service or no
     * signed-in user.
     */
    public static String isAuth() {
        if (Plat.accountService != null && Plat.accountService.getCurrentUser() != null) {
            return Plat.accountService.getCurrentUser().ncmBound ? "true" : "false";
        }
        return "false";
    }

    public static String isPlay() {
        // String concatenation turns the boolean into "true" or "false".
        return RKNCMPlayerManager.shared().isPlaying() + "";
    }

    /**
     * 开启闪避：平滑降低音量到闪避水平
     */
    public void duck() {
        // Returns early when already ducked or when no prepared player exists, so repeated calls
        // do not restart the fade.
        if (isDucking || mediaPlayer == null || !isPrepared) {
            return;
        }

        isDucking = true;

        // 取消正在进行的动画
        if (volumeAnimator != null && volumeAnimator.isRunning()) {
            volumeAnimator.cancel();
        }

        // 创建平滑的音量变化动画
        volumeAnimator = new ValueAnimator();
        volumeAnimator.setDuration(DUCK_DURATION);
        // Starts from currentVolume, so ducking midway through an unduck fades from the partial
        // level, e.g. from 0.6 down to 0.15 over 300 ms.
        volumeAnimator.setFloatValues(currentVolume, DUCK_VOLUME);

        volumeAnimator.addUpdateListener(animation -> {
            float volume = (float) animation.getAnimatedValue();
            currentVolume = volume;
            // The player may be released while the animation runs; releasePlayer and release also
            // cancel the animator.
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(volume, volume);
            }
        });

        volumeAnimator.start();
    }

    /**
     * 关闭闪避：平滑恢复到正常音量
     */
    public void unDuck() {
        // Returns early unless ducked, so it is a no-op at full volume or without a prepared
        // player.
        if (!isDucking || mediaPlayer == null || !isPrepared) {
            return;
        }

        isDucking = false;

        // 取消正在进行的动画
        if (volumeAnimator != null && volumeAnimator.isRunning()) {
            volumeAnimator.cancel();
        }

        // 创建平滑的音量变化动画
        volumeAnimator = new ValueAnimator();
        volumeAnimator.setDuration(UNDUCK_DURATION);
        // Fades back to 1.0 over 500 ms, longer than the 300 ms duck fade.
        volumeAnimator.setFloatValues(currentVolume, NORMAL_VOLUME);

        volumeAnimator.addUpdateListener(animation -> {
            float volume = (float) animation.getAnimatedValue();
            currentVolume = volume;
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(volume, volume);
            }
        });

        volumeAnimator.start();
    }

    /**
     * 立即设置为闪避状态（无动画）
     */
    public void duckImmediate() {
        // Applies the level in one step and, unlike duck, does not check isDucking first.
        if (mediaPlayer != null && isPrepared) {
            currentVolume = DUCK_VOLUME;
            mediaPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME);
            isDucking = true;
        }
    }

    /**
     * 立即设置为正常状态（无动画）
     */
    public void unDuckImmediate() {
        if (mediaPlayer != null && isPrepared) {
            currentVolume = NORMAL_VOLUME;
            mediaPlayer.setVolume(NORMAL_VOLUME, NORMAL_VOLUME);
            isDucking = false;
        }
    }

    /**
     * 获取当前闪避状态
     */
    public boolean isDucking() {
        return isDucking;
    }

    /**
     * 获取当前实际音量
     */
    public float getCurrentVolume() {
        return currentVolume;
    }

    /**
     * 手动设置音量（范围 0.0-1.0）
     */
    public void setVolume(float volume) {
        // The value goes to MediaPlayer as given; below 0.99 it counts as ducked, so after 0.5
        // unDuck fades back to 1.0, while after 1.0 it does nothing.
        if (mediaPlayer != null && isPrepared) {
            currentVolume = volume;
            mediaPlayer.setVolume(volume, volume);
            isDucking = volume < 0.99f; // 认为音量小于0.99为闪避状态
        }
    }

    /**
     * Stops a playing player before freeing it, and the finally block clears the state even if
     * stop or release throws; the progress thread is not touched here, which is why stopAndClear
     * calls stop first.
     */
    public synchronized void release() {
        if (volumeAnimator != null) {
            volumeAnimator.cancel();
            volumeAnimator = null;
        }

        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            } catch (Exception ignored) {
            } finally {
                mediaPlayer = null;
                isPrepared = false;
                isDucking = false;
                currentVolume = NORMAL_VOLUME;
            }
        }
    }


}
