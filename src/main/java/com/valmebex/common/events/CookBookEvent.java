package com.valmebex.common.events;

/** Open the recipe with this id (from a push). */
public class CookBookEvent {
    public long cookbookId;

    public CookBookEvent(long cookbookId) {
        this.cookbookId = cookbookId;
    }
}
