/*
 * Lists the debug network profiles. Each has display texts, a base delay, a failure probability
 * and the kind of exception to simulate. WeakNetworkInterceptor calls sampleDelayMs, shouldFail
 * and createFailure. fromName maps constant names back to modes, falling back to OFF. dialogLabels
 * follows declaration order, so a dialog index equals the ordinal.
 */
package com.valmebex.roki.ui.helper3.http;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.ThreadLocalRandom;

/**
 * 调试弱网模拟模式。
 */
public enum WeakNetworkMode {

    OFF("关闭", "弱网:关", "关闭", 0, 0f, FailType.NONE),
    G3("3G", "弱网:3G", "3G（延迟约 150ms）", 150, 0f, FailType.NONE),
    G2("2G", "弱网:2G", "2G（延迟约 400ms）", 400, 0f, FailType.NONE),
    WEAK("弱网", "弱网:抖", "弱网（高延迟 + 15%失败）", 800, 0.15f, FailType.IO),
    LOSS("丢包", "弱网:丢包", "丢包（约 40%失败）", 200, 0.4f, FailType.IO),
    TIMEOUT("超时", "弱网:超时", "超时（立即失败）", 0, 1f, FailType.TIMEOUT),
    OFFLINE("断网", "弱网:断网", "断网（立即失败）", 0, 1f, FailType.OFFLINE);

    public final String label;
    /**
     * 全局悬浮芯片上展示的简短文案。
     */
    public final String chipText;
    public final String dialogLabel;
    public final int baseDelayMs;
    public final float lossRate;
    final FailType failType;

    WeakNetworkMode(String label, String chipText, String dialogLabel, int baseDelayMs, float lossRate, FailType failType) {
        this.label = label;
        this.chipText = chipText;
        this.dialogLabel = dialogLabel;
        this.baseDelayMs = baseDelayMs;
        this.lossRate = lossRate;
        this.failType = failType;
    }

    /**
     * valueOf expects constant names such as "G3", not labels; a null, empty or unknown name gives
     * OFF.
     */
    public static WeakNetworkMode fromName(String name) {
        if (name == null || name.isEmpty()) {
            return OFF;
        }
        try {
            return WeakNetworkMode.valueOf(name);
        } catch (IllegalArgumentException ignored) {
            return OFF;
        }
    }

    public static String[] dialogLabels() {
        WeakNetworkMode[] modes = values();
        String[] labels = new String[modes.length];
        for (int i = 0; i < modes.length; i++) {
            labels[i] = modes[i].dialogLabel;
        }
        return labels;
    }

    public boolean isActive() {
        return this != OFF;
    }

    /**
     * Draws a uniform whole number from baseDelayMs - half to baseDelayMs - half + 2*half.
     * Example: 150 gives half 75, low 75 and range 150, so 75..225. For 5 it gives 3..7, and for 1
     * it gives 0..2.
     */
    long sampleDelayMs() {
        if (baseDelayMs <= 0) {
            return 0L;
        }
        long half = Math.max(1L, baseDelayMs / 2L);
        long low = baseDelayMs - half;
        long range = half * 2L;
        return low + ThreadLocalRandom.current().nextLong(range + 1L);
    }

    /**
     * A rate of 1 always fails without drawing a random number; 0.4 fails about 40% of calls; 0
     * never fails.
     */
    boolean shouldFail() {
        if (lossRate >= 1f) {
            return true;
        }
        return lossRate > 0f && ThreadLocalRandom.current().nextFloat() < lossRate;
    }

    IOException createFailure() {
        switch (failType) {
            case IO:
                return new IOException("weak-network simulated packet loss");
            case TIMEOUT:
                return new SocketTimeoutException("weak-network simulated timeout");
            case OFFLINE:
                return new UnknownHostException("weak-network simulated offline");
            default:
                return null;
        }
    }

    enum FailType {
        NONE,
        IO,
        TIMEOUT,
        OFFLINE
    }
}
