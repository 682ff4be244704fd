/*
 * Play report for one song, filled through setters only. The class has no getters, so its private
 * fields are meant to be read by reflective encoding.
 */
package com.valmebex.roki.ncm.music.model;

/**
 * 网易云音乐服务器 - 上报播放数据
 */
public class NcmPlayReportData {
    /** 歌曲id */
    private String id;
    /** STARTPLAY 开始 / PLAY 结束 */
    private String action;
    private long startLogTime;
    private String end;
    /** 播放时长(秒) */
    private int time;
    private String alg;
    /**
     * Takes the source id that the play URL reply carries in RKNCMPlayURL.getSourceId.
     */
    private String sourceId;

    public void setId(String id) {
        this.id = id;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setStartLogTime(long startLogTime) {
        this.startLogTime = startLogTime;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setAlg(String alg) {
        this.alg = alg;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
