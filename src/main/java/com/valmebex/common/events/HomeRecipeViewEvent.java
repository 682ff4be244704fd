package com.valmebex.common.events;

/** Switch the home recipe view to the page with this tag. */
public class HomeRecipeViewEvent {
    public int tag;

    public HomeRecipeViewEvent(int tag) {
        this.tag = tag;
    }
}
