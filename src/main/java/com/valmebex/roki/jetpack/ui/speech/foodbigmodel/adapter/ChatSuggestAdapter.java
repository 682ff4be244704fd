/*
 * Shows each suggested follow-up question string as the text of one list row.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;

public class ChatSuggestAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ChatSuggestAdapter() {
        super(R.layout.item_chat_suggest_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {
        holder.setText(R.id.tv_suggest_result, s);
    }
}
