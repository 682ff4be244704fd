/*
 * Plain holder of four public strings, url, secondTitle, img and title, each copied from the
 * constructor argument of the same name, with nulls passed through.
 */
package com.valmebex.common.events;

/** Open this H5 page (from a push). */
public class WebUrlEvent {
    public String url;
    public String secondTitle;
    public String img;
    public String title;

    public WebUrlEvent(String url, String secondTitle, String img, String title) {
        this.url = url;
        this.secondTitle = secondTitle;
        this.img = img;
        this.title = title;
    }
}
