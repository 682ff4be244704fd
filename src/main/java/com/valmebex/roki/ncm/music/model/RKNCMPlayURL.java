package com.valmebex.roki.ncm.music.model;

/**
 * Play address of one song from the music service: the song id, the (time-limited) URL, empty
 * when the song cannot be played for this account, and the source id reported back on play.
 */
public class RKNCMPlayURL {
    private String songId;
    private String url;
    private String sourceId;
    private int br;
    private long size;
    private String md5;
    private String type;

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /** Bit rate in bit/s. */
    public int getBr() {
        return br;
    }

    public void setBr(int br) {
        this.br = br;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
