/*
 * Binds a multi-type list for a water purifier's filter elements. Chart rows show each element's
 * remaining life in a circular progress bar, and button rows show a function name and pass clicks
 * out. The adapter holds the latest purifier state, which is set at construction and replaced
 * through purifierNotify; that call rebinds every row. Chart rows read that state by adapter
 * position, while button rows only hand the row's function object to the single registered
 * listener.
 */
package com.valmebex.roki.ui.activity3.device.waterpurifier.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.common.pojos.device.WaterPurifier.AbsWaterPurifierNew;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.view.MyCircleProgress;
import com.valmebex.roki.ui.activity3.device.waterpurifier.bean.FilterElementMultipleItem;

public class RvWaterFilterElementAdapter extends BaseMultiItemQuickAdapter<FilterElementMultipleItem, BaseViewHolder> {
    /**
     * Single click target for the button rows. It is read when a click happens, so a listener
     * added after rows are bound still receives clicks, and adding another replaces it.
     */
    FuntionOnClickListener funtionOnClickListener;
    private AbsWaterPurifierNew waterPurifierNew;

    public void purifierNotify(AbsWaterPurifierNew absWaterPurifierNew) {
        this.waterPurifierNew = absWaterPurifierNew;
        notifyDataSetChanged();
    }


    public RvWaterFilterElementAdapter(AbsWaterPurifierNew absWaterPurifierNew) {
        this.waterPurifierNew = absWaterPurifierNew;
        // 1: filter element item, 2: button item
        addItemType(FilterElementMultipleItem.CHART_ITEM, R.layout.list_item_filter_element);
        addItemType(FilterElementMultipleItem.BUTTON_ITEM, R.layout.list_item_filter_element_button);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterElementMultipleItem item) {
        switch (helper.getItemViewType()) {
            case FilterElementMultipleItem.CHART_ITEM:
                DeviceConfigurationFunctions elementF = item.getDevicefunction();
                // The number shown is the adapter position plus one, so the first row shows 1.
                helper.setText(R.id.tv_item_id, (helper.getPosition() + 1) + "");
                helper.setText(R.id.tv_item_name, elementF.functionName);
                MyCircleProgress mCircle = helper.getView(R.id.cpg_bar);
                if (waterPurifierNew != null) {
                    // Looks up filterElementList by the row's adapter position, so the list must
                    // hold an entry for every chart row position; a shorter list makes get throw.
                    int elementUseTime = waterPurifierNew.filterElementList.get(helper.getPosition()).remainingLife;
                    mCircle.setMax(100);
                    helper.setText(R.id.tv_current, elementUseTime + "");
                    mCircle.setCurrent(elementUseTime);
                    // Color bands: above 10 is blue, 6 through 10 is yellow, and 5 and below is
                    // red, so a remaining life of 8 draws yellow. With no purifier state, none of
                    // the bar's values are set here, and a recycled view keeps what it had.
                    if (elementUseTime > 10) {
                        mCircle.setColor(ContextCompat.getColor(getContext(), R.color.common_dialog_btn_normal_bg_blue));
                    } else if (elementUseTime > 5 && elementUseTime <= 10) {
                        mCircle.setColor(ContextCompat.getColor(getContext(), R.color.filter_element_yellow));
                    } else if (elementUseTime <= 5) {
                        mCircle.setColor(ContextCompat.getColor(getContext(), R.color.filter_element_red));
                    }
                }
                break;
            case FilterElementMultipleItem.BUTTON_ITEM:
                DeviceConfigurationFunctions buttonF = item.getDevicefunction();
                helper.setText(R.id.tv_name, buttonF.functionName);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (funtionOnClickListener != null) {
                            funtionOnClickListener.onClick(item.getDevicefunction());
                        }

                    }
                });
                break;
        }
    }

    public interface FuntionOnClickListener {
        void onClick(DeviceConfigurationFunctions configurationFunctions);
    }

    public void addFuntionOnClickListener(FuntionOnClickListener o) {
        funtionOnClickListener = o;
    }
}
