/*
 * Lists the file names attached to a chat answer, one text row each, and rounds every row's
 * corners.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ext.ViewExtKt;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatHisFilesBean;
import com.valmebex.roki.utils.UiUtils;

public class ChatFilesAdapter extends BaseQuickAdapter<ChatHisFilesBean, BaseViewHolder> {

    public ChatFilesAdapter() {
        super(R.layout.item_chat_files_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChatHisFilesBean chatHisFilesBean) {
        holder.setText(R.id.tv_search_recipe_result, chatHisFilesBean.fileName);
        // The dp_9 dimension is resolved to pixels here and applied to the whole row view on every
        // bind.
        ViewExtKt.radius(holder.itemView, UiUtils.getResources().getDimension(R.dimen.dp_9));
    }
}
