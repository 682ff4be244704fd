/*
 * Holds one entry of the chat list and tells a multi-type adapter which layout to use through
 * getItemType. Each constructor fixes the type and fills only the fields that type uses. Text
 * entries carry suestionAndAnswer, manual entries carry files, recipe entries carry cookbookFiles
 * and suggestion entries carry suggestedQuestions. The other fields stay null.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.adapter;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatHisFilesBean;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.CookbookFilesBean;

import java.util.List;

public class ChatMultiItem implements MultiItemEntity {
    /**
     * The type is set once in a constructor and cannot change, so the chosen layout stays stable.
     */
    private final int itemType;
    public static final int CHAT_ASK = 1;
    public static final int CHAT_ANSWER = 2;
    public static final int CHAT_ELECT_MANUAL = 3;
    public static final int CHAT_RECIPE = 4;
    public static final int CHAT_SUGGESTED = 5;

    @Override
    public int getItemType() {
        return this.itemType;
    }


    public String suestionAndAnswer;//提问,回答
    public List<ChatHisFilesBean> files;//电子说明书
    public List<String> suggestedQuestions;
    public List<CookbookFilesBean> cookbookFiles;//菜谱
    public Context context;//上下文

    /**
     * Used for text entries. The caller passes the type, such as CHAT_ASK or CHAT_ANSWER.
     */
    public ChatMultiItem(String suestionAndAnswer, int type) {
        this.itemType = type;
        this.suestionAndAnswer = suestionAndAnswer;
    }

    public ChatMultiItem(List<ChatHisFilesBean> fs, Context context) {
        this.itemType = CHAT_ELECT_MANUAL;
        this.files = fs;
        this.context = context;

    }

    /**
     * The unused boolean only separates this overload from the manual constructor, because after
     * erasure both would take (List, Context).
     */
    public ChatMultiItem(List<CookbookFilesBean> cookbookFiles, Context context, boolean b) {
        this.itemType = CHAT_RECIPE;
        this.cookbookFiles = cookbookFiles;
        this.context = context;
    }


    /**
     * Unlike the recipe and manual constructors, this one does not force its type, so the caller
     * must pass one, such as CHAT_SUGGESTED.
     */
    public ChatMultiItem(List<String> suggestedQuestions, Context context, int type) {
        this.itemType = type;
        this.suggestedQuestions = suggestedQuestions;
        this.context = context;

    }
}
