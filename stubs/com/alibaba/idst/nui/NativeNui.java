// Stand-in for Alibaba NUI's speech engine com.alibaba.idst.nui.NativeNui (not served). It drives a dialog as the
// engine does (audio state, pulling audio through onNuiNeedAudioData, RMS, start/complete/mic-error events), but has
// no recognizer: transcripts come only as EVENT_ASR_PARTIAL_RESULT/EVENT_SENTENCE_END callbacks from a real engine.
package com.alibaba.idst.nui;

public class NativeNui {
    private INativeNuiCallback callback;
    private volatile Thread dialog;

    /**
     * Only echoes params to the log callback and always returns 0, whereas the SDK sets up its
     * engine from them and can return an error code.
     */
    public int initialize(INativeNuiCallback callback, String params, Constants.LogLevel level, boolean saveLog) {
        this.callback = callback;
        callback.onNuiLogTrackCallback(level, "initialize " + params);
        return 0;
    }

    public int setParams(String params) {
        return callback == null ? -1 : 0;
    }

    /**
     * Ignores mode and params, which the SDK uses to configure recognition.
     */
    public synchronized int startDialog(Constants.VadMode mode, String params) {
        if (callback == null) return -1;
        if (dialog != null) return 0;
        INativeNuiCallback cb = callback;
        cb.onNuiAudioStateChanged(Constants.AudioState.STATE_OPEN);
        cb.onNuiEventCallback(Constants.NuiEvent.EVENT_TRANSCRIBER_STARTED, 0, 0, null, null);
        dialog = new Thread(() -> {
            byte[] buf = new byte[640];
            while (dialog == Thread.currentThread()) {
                int n = cb.onNuiNeedAudioData(buf, buf.length);
                if (dialog != Thread.currentThread()) return;
                if (n < 0) {
                    dialog = null;
                    cb.onNuiAudioStateChanged(Constants.AudioState.STATE_CLOSE);
                    cb.onNuiEventCallback(Constants.NuiEvent.EVENT_MIC_ERROR, n, 0, null, null);
                    return;
                }
                double sum = 0;
                for (int i = 0; i + 1 < n; i += 2) {
                    short s = (short) ((buf[i] & 0xff) | buf[i + 1] << 8);
                    sum += s * s;
                }
                cb.onNuiAudioRMSChanged(n < 2 ? -160f : (float) (10 * Math.log10(sum / (n / 2) + 1e-9)));
            }
        }, "NativeNui");
        dialog.start();
        return 0;
    }

    public synchronized int stopDialog() {
        if (dialog == null) return 0;
        dialog = null;
        callback.onNuiAudioStateChanged(Constants.AudioState.STATE_CLOSE);
        callback.onNuiEventCallback(Constants.NuiEvent.EVENT_TRANSCRIBER_COMPLETE, 0, 0, null, null);
        return 0;
    }

    public int release() {
        stopDialog();
        callback = null;
        return 0;
    }
}
