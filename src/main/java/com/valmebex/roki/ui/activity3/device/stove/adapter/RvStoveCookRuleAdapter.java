/*
 * Binds each cook-rule menu item to a row and shows its name, water and oil, time and remarks as
 * text.
 */
package com.valmebex.roki.ui.activity3.device.stove.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.StoveCookRuleBean;

public class RvStoveCookRuleAdapter extends BaseQuickAdapter<StoveCookRuleBean.MenuListBean.MenuListItemBean, BaseViewHolder> {

    public RvStoveCookRuleAdapter() {
        super(R.layout.item_stove_cook_rule);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final StoveCookRuleBean.MenuListBean.MenuListItemBean item) {
        helper.setText(R.id.tv_name, item.name);
        // The water_oil value is shown in the tv_wait view.
        helper.setText(R.id.tv_wait, item.water_oil);
        helper.setText(R.id.tv_time, item.time);
        helper.setText(R.id.tv_remarks, item.remarks);
    }
}
