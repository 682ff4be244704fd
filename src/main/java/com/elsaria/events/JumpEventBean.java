/*
 * Navigation event that holds a page parameter and an optional tab.
 */
package com.elsaria.events;

public class JumpEventBean {

    public String pageParam;
    public String tab;

    /**
     * Leaves tab null, so receivers must handle a missing tab.
     */
    public JumpEventBean(String pageParam) {
        this.pageParam = pageParam;
    }

    public JumpEventBean(String pageParam, String tab) {
        this.pageParam = pageParam;
        this.tab = tab;
    }
}
