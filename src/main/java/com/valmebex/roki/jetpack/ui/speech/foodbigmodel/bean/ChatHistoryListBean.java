package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One chat row. itemType picks the list layout from the CHAT_ constants 1 to 7, and stays 0 until
 * set.
 */
public class ChatHistoryListBean implements Serializable, MultiItemEntity,Cloneable {

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int itemType;
    public String message;// 对应的内容 会话历史提问信息放在这里
    public String role;// 用户角色
    public List<String> suggestedQuestions;// 提问语
    public List<ChatHisFilesBean> files;// 获取食谱文件列表
    public String createdAt;// 创建时间
    public List<Object> nodes;// 节点
    public List<CookbookFilesBean> cookbookFiles;// 所有获取食谱文件
    public List<ChatFileBeanHis> imgFile;// 发送提问的文件
    public long consumerId;// 踪迹id
    public List<Object> docFile;// 操作过的文件
    public long id;// id
    public String vote;// 投票是否被建议
    public long sessionId;// 会话id
    /**
     * Defaults to "1", so a row without this field counts as a normal finish.
     */
    public String finishReason="1";// 会话结束问题 1.正常 2.敏感问题
    /**
     * Display-only flag. Nothing else reads it for logic.
     */
    public boolean isShowEval = false;//是否点赞点踩过 只做点赞点踩显示用，不参与逻辑计算
    public static final int CHAT_ASK = 1;//我的问题信息
    public static final int CHAT_ANSWER = 2;//大模型返回信息item
    public static final int CHAT_SUGGEST = 3;//建议
    public static final int CHAT_ELECT_MANUAL = 4;//选电子说明书 无论是否使用点击 这个返回状态都会有
    public static final int CHAT_RECIPE = 5;//食谱信息
    public static final int CHAT_BOTTOM = 6;//底部 刷新 点赞点踩
    public static final int CHAT_LIKE = 7;//支持 FOM
}
