/*
 * One page of chat sessions with its page number, size and total count.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean;

import java.util.List;

public class ChatPageBean {
    public int pageNum;
    public int pageSize;
    public int total;
    public List<CreateChatBean> list;
}
