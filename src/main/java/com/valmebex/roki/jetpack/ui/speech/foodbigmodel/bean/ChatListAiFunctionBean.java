package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean;

/*
    AI
 */
public class ChatListAiFunctionBean {
    /**
     * AI function entry. sortNo is the ordering key, and the timing fields are all long values.
     */
    public long id;// id
    public String title;// 功能标题
    public String resource;// 功能跳转地址
    public String imageUrl;// 功能图片
    public long sortNo;// 排序
    public long jobId;// 定时任务id
    public int groundingStatus;// 定时任务状态
    public long groundingDateTime;// 定时任务时间
    public int linkType;// 功能链接类型
    public int linkAction;// 功能链接Action
    public long cronDate;// 定时任务时间描述
}
