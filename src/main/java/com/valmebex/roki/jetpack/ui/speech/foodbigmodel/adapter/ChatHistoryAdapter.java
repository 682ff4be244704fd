/*
 * Lists past chat sessions, showing each session's title and its createdAt text exactly as
 * received. The row container gets 4 dp rounded corners.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.CreateChatBean;
import com.valmebex.roki.jetpack.ext.ViewExtKt;

public class ChatHistoryAdapter extends BaseQuickAdapter<CreateChatBean, BaseViewHolder> {
    Context context;

    public ChatHistoryAdapter() {
        super(R.layout.item_big_food_history);

    }

    @Override
    protected void convert(BaseViewHolder holder, CreateChatBean createChatBean) {
        //添加圆角
        ViewExtKt.setRadius((LinearLayout) holder.getView(R.id.ll_item), SizeUtils.dp2px(4));
        holder.setText(R.id.tv_item_name, createChatBean.title);
        holder.setText(R.id.tv_item_time, createChatBean.createdAt);
    }
}
