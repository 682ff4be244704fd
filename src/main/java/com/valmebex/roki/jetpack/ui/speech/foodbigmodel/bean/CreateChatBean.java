package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean;

import java.io.Serializable;

/**
 * id and ask mean different things by role. System rows carry the welcome, user rows carry the
 * title.
 */
public class CreateChatBean implements Serializable {
    public long id;//system-会话ID/user-最后会话 才返回 欢迎ID
    public String ask;//欢迎自语-system /user-会话标题
    public String welcome;//第一次会话 欢迎传回
    public long consumerId;//第一次返回客户ID
    public String createdAt;//时间字符串
    public String updatedAt;//更新时间
    public String title;//用户用

    /**
     * Only ask is set. All other fields keep their defaults.
     */
    public CreateChatBean(String ask) {
        this.ask = ask;
    }
}
