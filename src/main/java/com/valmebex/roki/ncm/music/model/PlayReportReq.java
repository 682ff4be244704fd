/*
 * Describes one playback event for reporting: song, source id and type, time played, total length,
 * whether it came from AI search, and quality. The static create sets all seven fields in one
 * call, and the setters change them one at a time afterward. Here the AI search flag is a
 * primitive boolean that defaults to false, unlike the boxed one in NcmPlayReportRequest.
 */
package com.valmebex.roki.ncm.music.model;

public class PlayReportReq {
    private String songId;
    private String sourceId;
    private String sourceType;
    private long playTime;
    private long totalTime;
    private boolean fromAiSearch;
    private String quality;

    /**
     * Arguments map to fields by position: songId, sourceId, sourceType, playTime, totalTime,
     * fromAiSearch, quality; since the first three are all Strings, swapping them still compiles.
     */
    public static PlayReportReq create(String songId, String sourceId, String sourceType, long playTime, long totalTime, boolean fromAiSearch, String quality) {
        PlayReportReq r = new PlayReportReq();
        r.songId = songId;
        r.sourceId = sourceId;
        r.sourceType = sourceType;
        r.playTime = playTime;
        r.totalTime = totalTime;
        r.fromAiSearch = fromAiSearch;
        r.quality = quality;
        return r;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * No range check is made, so playTime and totalTime are passed on exactly as given.
     */
    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public boolean isFromAiSearch() {
        return fromAiSearch;
    }

    public void setFromAiSearch(boolean fromAiSearch) {
        this.fromAiSearch = fromAiSearch;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }
}
