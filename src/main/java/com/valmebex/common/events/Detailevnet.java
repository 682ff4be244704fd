package com.valmebex.common.events;

/** Open the theme detail with this id (from a push). */
public class Detailevnet {
    public long id;

    public Detailevnet(long id) {
        this.id = id;
    }
}
