package com.valmebex.roki.utils.audio.recorder;

/**
 * Recorder states, mirroring PlayerState with Recording in place of Playing.
 */
public enum RecordState {

    Recording,//录制中
    Paused,//暂停录制
    Stoped;//停止录制
}
