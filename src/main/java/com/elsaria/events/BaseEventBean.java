/*
 * Generic event that pairs an integer tag with an untyped payload, so one event class can carry
 * many kinds of message.
 */
package com.elsaria.events;

/**
 * Event发送的信息
 */
public class BaseEventBean {

    /**
     * These are compile-time constants, so their values are inlined into the code that uses them,
     * and changing one means rebuilding that code.
     */
    public final static int tag1 = 1;
    public final static int tag2 = 2;
    public final static int tag3 = 3;
    public final static int tag4 = 4;
    public final static int tag5 = 5;
    public final static int tag6 = 6;
    public final static int tag7 = 7;
    public final static int tag8 = 8;
    public final static int tag9 = 9;
    public final static int tag10 = 10;
    public final static int tag11 = 11;
    public final static int tag12 = 12;
    public final static int tag13 = 13;
    public final static int tag14 = 14;
    public final static int tag15 = 15;
    public final static int tag16 = 16;
    public final static int tag17 = 17;
    public final static int tag18 = 18;
    public final static int tag19 = 19;
    public final static int tag21 = 21;

    public final static int tag30 = 30;
    public final static int tag31 = 31;
    public final static int tag32 = 32;
    public final static int tag33 = 33;
    public final static int tag34 = 34;
    public final static int tag35 = 35;
    public final static int tag36 = 36;

    public final static int tag114 = 114;
    public final static int tag115 = 115;
    public final static int tag116 = 116;
    public final static int tag117 = 117;
    public final static int tag118 = 118;
    public final static int tag119 = 119;
    public final static int tag120 = 120;

    /**
     * Receivers compare this with the constants above, which leave gaps, so values such as 20 or
     * 22 to 29 have no named constant.
     */
    public int tag;
    /**
     * Declared as Object, so a receiver must cast it to the type it expects for the tag; nothing
     * here checks that the tag and the payload type agree.
     */
    public Object object;

    public BaseEventBean(int tag, Object object) {
        this.tag = tag;
        this.object = object;
    }
}
