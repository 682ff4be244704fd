/*
 * Holds one AI recommendation entry: a front-end type, a theme id, a loading flag, a default
 * playlist and the songs an API returned. hasPlayableMusic, getDestSongs and getAiRecommendTheme
 * share one test, a song both playable and visible, and the latter two return null unless
 * hasPlayableMusic is true.
 */
package com.valmebex.roki.ncm.music.model;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

public class AiRecommendRKNCMTrack implements Serializable {
    /**
     * 前端定义的类型字段
     */
    String type;
    /**
     * 接口返回的歌曲列表
     */
    List<RKNCMTrack> songs;
    /**
     * 是否正在请求数据中
     */
    boolean isLoadingData = true;
    /**
     * 电台类别对应的id
     */
    String themeId;
    /**
     * 默认歌单
     */
    RKNCMPlaylist defaultRkList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<RKNCMTrack> getSongs() {
        return songs;
    }

    public void setSongs(List<RKNCMTrack> songs) {
        this.songs = songs;
    }

    /**
     * Starts true, so a fresh instance reads as loading until setLoadingData(false) is called.
     */
    public boolean isLoadingData() {
        return isLoadingData;
    }

    public void setLoadingData(boolean loadingData) {
        isLoadingData = loadingData;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public boolean hasPlayableMusic() {
        if (songs == null || songs.isEmpty()) {
            return false;
        }

        // The AtomicBoolean is a holder the lambda may write to; once a song passes, later songs
        // are not tested, so the result is true if any song passes.
        AtomicBoolean result = new AtomicBoolean(false);
        songs.forEach(song -> {
            if (!result.get()) {
                result.set(song.isPlayable() && song.isVisible());
            }
        });

        return result.get();
    }

    public List<RKNCMTrack> getDestSongs() {
        if (!hasPlayableMusic()) {
            return null;
        }

        // Returns a new list of only playable and visible songs in their original order.
        return songs.stream().filter(song -> song.isPlayable() && song.isVisible()).collect(Collectors.toList());
    }

    public RKNCMPlaylist getDefaultRkList() {
        return defaultRkList;
    }

    public void setDefaultRkList(RKNCMPlaylist defaultRkList) {
        this.defaultRkList = defaultRkList;
    }

    public RKNCMPlaylist getAiRecommendTheme() {
        if (!hasPlayableMusic()) {
            return null;
        }

        List<RKNCMTrack> trackList = getDestSongs();
        // 电台类型封装成歌单类
        if (trackList != null && !trackList.isEmpty()) {
            RKNCMTrack track = trackList.get(0);
            RKNCMPlaylist playlist = new RKNCMPlaylist();
            // songId可能为null
            playlist.setPlaylistId(track.getSongId() != null ? track.getSongId() : "100020003000");
            playlist.setName(track.getName());
            playlist.setCoverUrl(track.getCoverUrl());
            // curType 100 replaces the default 1, and trackCount counts only filtered songs, e.g.
            // 5 songs with 3 playable and visible gives 3.
            playlist.setCurType(100);
            playlist.setTrackCount(trackList.size());
            return playlist;
        }

        return null;
    }
}
