/*
 * Binds each PayLoadCookBook to the item_cook_line layout, showing the curve cookbook name as the
 * title and giving three text views click handlers that each show a fixed toast. A null item
 * leaves the recycled row's views as they were.
 */
package com.valmebex.roki.ui.adapter3;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.valmebex.common.pojos.PayLoadCookBook;
import com.valmebex.roki.R;

public class CookLineListAdapter extends BaseQuickAdapter<PayLoadCookBook, BaseViewHolder> {

    public CookLineListAdapter() {
        super(R.layout.item_cook_line);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PayLoadCookBook payLoadCookBook) {
        if (payLoadCookBook != null) {
            // Assumes curveCookbookDto is non-null whenever the item itself is.
            baseViewHolder.setText(R.id.tv_title, payLoadCookBook.curveCookbookDto.name);
            ((TextView) baseViewHolder.getView(R.id.tv_show)).setOnClickListener(v -> ToastUtils.show("分享"));
            ((TextView) baseViewHolder.getView(R.id.tv_check_edit)).setOnClickListener(v -> ToastUtils.show("查看编辑"));
            ((TextView) baseViewHolder.getView(R.id.tv_cook)).setOnClickListener(v -> ToastUtils.show("烹饪"));
        }
    }

}
