/*
 * Read-only unread total, which stays 0 unless reflective parsing fills the private field.
 */
package com.valmebex.roki.net.request.bean;

/**
 * 未读消息数量（/rest/ops/api/systemMessage/v6/getUnReadMsgCount）。
 */
public class MsgUnreadBean {
    private int totalUnReadCount;

    public int getTotalUnReadCount() {
        return totalUnReadCount;
    }
}
