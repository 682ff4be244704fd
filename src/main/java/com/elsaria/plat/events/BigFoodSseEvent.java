package com.elsaria.plat.events;

import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatResponse;

/**
 * One streamed answer chunk of the food chat model.
 */
public class BigFoodSseEvent {
    public ChatResponse mChatResponse;

    public BigFoodSseEvent(ChatResponse mChatResponse) {
        this.mChatResponse = mChatResponse;
    }
}
