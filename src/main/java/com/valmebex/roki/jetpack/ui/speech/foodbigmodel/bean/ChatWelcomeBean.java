/*
 * Welcome message for a chat: greeting text, its content type code and the suggested questions.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean;

import java.util.List;

public class ChatWelcomeBean {
    public String content;//欢迎词
    public String type;//0.文本，1.视频，2.食谱介绍文件，3.食材文件，4.菜谱视频，只解析文本和具体说明书 music-音乐、video-视频
    public List<String> query;//问题集合
}
