/*
 * Counts calls over a sliding two-second window kept as a queue of timestamps; once the count
 * passes the threshold and a callback is set, it reports the count, empties the window and starts
 * again from zero.
 */
package com.valmebex.roki.utils;

import com.elsaria.utils.RBLogger;

import java.util.concurrent.ConcurrentLinkedQueue;

public class RateCounter {
    private final ConcurrentLinkedQueue<Long> timeStamps = new ConcurrentLinkedQueue<>();
    private ReportCallback reportCallback;
    private static final long WINDOW_MS = 2000;
    private static final int THRESHOLD = 100;

    public void setReportCallback(ReportCallback callback) {
        this.reportCallback = callback;
    }

    public int recordAndCount(String LOG) {
        long now = System.currentTimeMillis();
        timeStamps.add(now);

        // Drop timestamps that fall outside the sliding window
        long cutoff = now - WINDOW_MS;
        while (!timeStamps.isEmpty()) {
            Long head = timeStamps.peek();
            // Timestamps are added in call order, so the oldest sits at the head; stopping at the
            // first one newer than the cutoff leaves exactly the window, and a timestamp exactly
            // two seconds old is dropped.
            if (head != null && head > cutoff) break;
            timeStamps.poll();
        }

        int count = timeStamps.size();
        RBLogger.d(LOG + "轮询次数:" + count);
        // Without a callback the count is only logged and never reset, e.g. 150 calls within two
        // seconds simply return 150.
        if (count > THRESHOLD && reportCallback != null) {
            reportCallback.onReport(count);
            timeStamps.clear();
            RBLogger.d(LOG + "轮询次数上报:" + count);
            return 0;
        }
        return count;
    }

    public interface ReportCallback {
        void onReport(int count);
    }
}
