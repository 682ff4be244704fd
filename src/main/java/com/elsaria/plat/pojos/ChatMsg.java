package com.elsaria.plat.pojos;

import com.elsaria.pojos.AbsPojo;

/**
 * One message of the customer-service chat.
 */
public class ChatMsg extends AbsPojo {
    public String msg;
}
