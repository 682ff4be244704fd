/*
 * Response holding a list of RKNCMPlaylist entries, null until setList is called.
 */
package com.valmebex.roki.ncm.music.model;

import java.util.List;

public class PlaylistPlayResp {
    private List<RKNCMPlaylist> list;

    public List<RKNCMPlaylist> getList() {
        return list;
    }

    public void setList(List<RKNCMPlaylist> list) {
        this.list = list;
    }
}
