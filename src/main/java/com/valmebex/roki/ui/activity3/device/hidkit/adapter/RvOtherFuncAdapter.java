/*
 * Binds each step of the other-functions data to a row showing its tag, its name and its
 * description.
 */
package com.valmebex.roki.ui.activity3.device.hidkit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.HidKitHomeOtherParams;

public class RvOtherFuncAdapter extends BaseQuickAdapter<HidKitHomeOtherParams.StepsBean, BaseViewHolder> {

    public RvOtherFuncAdapter() {
        super(R.layout.item_hidkit_other_func);
    }

    @Override
    protected void convert(BaseViewHolder holder, HidKitHomeOtherParams.StepsBean stepsBean) {
        if(stepsBean != null){
            // Each field is a wrapper whose getValue gives the shown text. A null step skips all
            // three setText calls, so the recycled row keeps its old texts.
            holder.setText(R.id.tv_tag, stepsBean.getTag().getValue());
            holder.setText(R.id.tv_tag_name, stepsBean.getName().getValue());
            holder.setText(R.id.tv_content, stepsBean.getDesc().getValue());
        }
    }
}
