// Stand-in for Alibaba NUI's com.alibaba.idst.nui.Constants (not served).
package com.alibaba.idst.nui;

public class Constants {
    /**
     * The SDK's LogLevel has further levels; only verbose is here.
     */
    public enum LogLevel { LOG_LEVEL_VERBOSE }

    public enum VadMode { TYPE_P2T }

    public enum AudioState { STATE_OPEN, STATE_PAUSE, STATE_CLOSE }

    public enum NuiVprEvent {}

    public enum NuiEvent {
        EVENT_TRANSCRIBER_STARTED, EVENT_ASR_PARTIAL_RESULT, EVENT_SENTENCE_END, EVENT_TRANSCRIBER_COMPLETE,
        EVENT_VAD_START, EVENT_VAD_END, EVENT_ASR_ERROR, EVENT_MIC_ERROR, EVENT_DIALOG_EX
    }
}
