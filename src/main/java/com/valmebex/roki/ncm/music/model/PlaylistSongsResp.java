package com.valmebex.roki.ncm.music.model;

import java.util.List;

/** A page of a playlist's songs: the songs, the playlist's song count and whether more follow. */
public class PlaylistSongsResp {
    private List<RKNCMTrack> songs;
    private int total;
    private boolean more;

    public List<RKNCMTrack> getSongs() {
        return songs;
    }

    public void setSongs(List<RKNCMTrack> songs) {
        this.songs = songs;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean getMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
