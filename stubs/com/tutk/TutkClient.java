// Stand-in for the TUTK P2P camera link com.tutk.TutkClient (not served). There is no P2P library here, so start()
// reports failure (-1); frames and Wi-Fi signal reach the app through onVideoFrame/onWifiSignal, as the link delivers them.
package com.tutk;

import java.util.concurrent.LinkedBlockingQueue;

public class TutkClient {
    private static final TutkClient INSTANCE = new TutkClient();
    public final LinkedBlockingQueue<byte[]> videoQueue = new LinkedBlockingQueue<>();
    public volatile boolean allowDataCaching;
    private FirstFrameListener firstFrameListener;
    private SSIDListener ssidListener;
    private boolean gotFirstFrame;

    public interface LogListener {
        void onLog(String msg);
    }

    public interface FirstFrameListener {
        void onFirstFrame();
    }

    public interface SSIDListener {
        void onSignal(int rssi);
    }

    public static TutkClient getInstance() {
        return INSTANCE;
    }

    public int start(String uid, String license, LogListener log) {
        gotFirstFrame = false;
        if (log != null) log.onLog("TUTK start uid=" + uid + ": P2P library not available");
        return -1;
    }

    public void stop() {
        videoQueue.clear();
    }

    public void setFirstFrameListener(FirstFrameListener l) {
        firstFrameListener = l;
    }

    public void setSSIDListener(SSIDListener l) {
        ssidListener = l;
    }

    /** One H.264 access unit from the camera. */
    public void onVideoFrame(byte[] frame) {
        if (!gotFirstFrame) {
            gotFirstFrame = true;
            if (firstFrameListener != null) firstFrameListener.onFirstFrame();
        }
        if (allowDataCaching) videoQueue.offer(frame);
    }

    public void onWifiSignal(int rssi) {
        if (ssidListener != null) ssidListener.onSignal(rssi);
    }
}
