package com.elsaria.plat.events;

/**
 * Reports a page's stay to the H5 page that asked: the seconds spent, or whether the task is done.
 */
public class PageResidenceTimeEvent {
    public String result;

    public PageResidenceTimeEvent(int seconds) {
        this.result = String.valueOf(seconds);
    }

    public PageResidenceTimeEvent(boolean done) {
        this.result = String.valueOf(done);
    }
}
