package com.elsaria.plat.events;

/**
 * The number of unread messages.
 */
public class MessageEventNumber {
    public int number;

    public MessageEventNumber(int number) {
        this.number = number;
    }
}
