/*
 * One page of chat history entries with paging counters. getItemType always returns 0, so the page
 * itself has a single adapter view type.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class ChatHistoryBean implements Serializable, MultiItemEntity {
    public List<ChatHistoryListBean> list;
    public int pageNum;
    public int pageSize;
    public int total;
    @Override
    public int getItemType() {
        return 0;
    }
}
