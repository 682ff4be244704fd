/*
 * Builds and shows bottom-anchored, full-width dialogs for a water purifier screen. All of them
 * reuse the inherited dialog and activity fields. Each show method sets a layout on the dialog,
 * fills it and shows it. It then registers one click listener that reports the user's choice to an
 * OnSelectListener and dismisses. TDSShow and the two picker dialogs read their text from JSON
 * function parameters; the pickers read it from the first nested sub-function. The picker dialogs
 * display the value list but report the entry at the same index of the parallel select list.
 */
package com.valmebex.roki.ui.activity3.device.waterpurifier.other;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.utils.JsonUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.adapter.RvPickerStringAdapter;
import com.valmebex.roki.ui.activity3.device.waterpurifier.bean.TDSShowBean;
import com.valmebex.roki.ui.activity3.device.waterpurifier.bean.WaterFunsBean;
import com.valmebex.roki.ui.mdialog.PickerLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class WaterPuifierDialogHelper extends DialogUtils {

    public WaterPuifierDialogHelper(Activity activity) {
        super(activity);
    }

    /**
     * The null check lets this be called before any dialog exists.
     */
    public void dissDialog() {
        if (null != dialog) {
            this.dialog.dismiss();
        }
    }

    /**
     * TDS 值展示
     */
    public void TDSShow(DeviceConfigurationFunctions functions, final OnSelectListener onSelectListener) {
        // Each show method sets its own layout on the shared dialog before looking up views, so
        // the ids below are looked up in dialog_tds_show.
        dialog.setContentView(R.layout.dialog_tds_show);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        // Width is the full display width in pixels, so together with bottom gravity the dialog
        // spans the bottom edge.
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth()); //设置dialog宽度
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);

        TextView tv_leve1 = (TextView) dialog.findViewById(R.id.tv_leve1);
        TextView tv_value1 = (TextView) dialog.findViewById(R.id.tv_value1);
        TextView tv_unit1 = (TextView) dialog.findViewById(R.id.tv_unit1);

        TextView tv_leve2 = (TextView) dialog.findViewById(R.id.tv_leve2);
        TextView tv_value2 = (TextView) dialog.findViewById(R.id.tv_value2);
        TextView tv_unit2 = (TextView) dialog.findViewById(R.id.tv_unit2);

        TextView tv_leve3 = (TextView) dialog.findViewById(R.id.tv_leve3);
        TextView tv_value3 = (TextView) dialog.findViewById(R.id.tv_value3);
        TextView tv_unit3 = (TextView) dialog.findViewById(R.id.tv_unit3);

        // A parse failure, a missing field or a bad color string all land in the catch. Views set
        // before the failure keep their text, later ones keep their layout defaults, and the
        // dialog is still shown.
        try {
            //解析功能参数
            String functionParams = functions.functionParams;
            TDSShowBean tdsShowBean = JsonUtils.json2Pojo(functionParams, TDSShowBean.class);
            tv_title.setText(tdsShowBean.param.title.value);
            tv_content.setText(tdsShowBean.param.content.value);

            // The three rows map in order to quality.优, quality.良 and quality.劣. Each value is
            // tinted with its own color string, which Color.parseColor must accept, for example
            // #RRGGBB.
            tv_leve1.setText(tdsShowBean.param.quality.优.name);
            tv_value1.setText(tdsShowBean.param.quality.优.value);
            tv_value1.setTextColor(Color.parseColor(tdsShowBean.param.quality.优.color));
            tv_unit1.setText(tdsShowBean.param.quality.优.unit);

            tv_leve2.setText(tdsShowBean.param.quality.良.name);
            tv_value2.setText(tdsShowBean.param.quality.良.value);
            tv_value2.setTextColor(Color.parseColor(tdsShowBean.param.quality.良.color));
            tv_unit2.setText(tdsShowBean.param.quality.良.unit);

            tv_leve3.setText(tdsShowBean.param.quality.劣.name);
            tv_value3.setText(tdsShowBean.param.quality.劣.value);
            tv_value3.setTextColor(Color.parseColor(tdsShowBean.param.quality.劣.color));
            tv_unit3.setText(tdsShowBean.param.quality.劣.unit);


        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.show();

        // Only btn_complete is registered, so tapping outside closes the dialog without calling
        // onComplete.
        dialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (v.getId() == R.id.btn_complete) {
                    onSelectListener.onComplete();
                    dialog.dismiss();
                }

            }
        }, R.id.btn_complete);
    }


    /**
     * 滤芯元件选择
     *
     * @param onSelectListener
     */
    public void filterElementSelect(OnSelectListener onSelectListener) {
        dialog.setContentView(R.layout.dialog_filter_element_choice);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth()); //设置dialog宽度

        View pcb = dialog.findViewById(R.id.ll_choice_pcb);
        View ro = dialog.findViewById(R.id.ll_choice_ro);

        ImageView img_pcb = (ImageView) dialog.findViewById(R.id.img_pcb);
        ImageView img_ro = (ImageView) dialog.findViewById(R.id.img_ro);

        TextView tv_pcb_name = (TextView) dialog.findViewById(R.id.tv_pcb_name);
        TextView tv_ro_name = (TextView) dialog.findViewById(R.id.tv_ro_name);

        Button btn_complete = (Button) dialog.findViewById(R.id.btn_complete);


        // A one-element array lets the anonymous listener update the choice. -1 means nothing is
        // picked yet, 0 is the pcb option and 1 is the ro option.
        final int[] choice = {-1};

        dialog.show();

        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Views are compared by reference because the listener was registered with the
                // View objects themselves. Picking one option gives it the selected icon and white
                // text, and resets the other to the unselected icon and line_chart_marker color.
                if (v == pcb) {
                    choice[0] = 0;
                    img_pcb.setImageResource(R.mipmap.icon_choice_selected);
                    img_ro.setImageResource(R.mipmap.img_stove_head_work);
                    tv_pcb_name.setTextColor(getColorSkin(R.color.white));
                    tv_ro_name.setTextColor(getColorSkin(R.color.line_chart_marker));
                } else if (v == ro) {
                    choice[0] = 1;
                    img_pcb.setImageResource(R.mipmap.img_stove_head_work);
                    img_ro.setImageResource(R.mipmap.icon_choice_selected);
                    tv_pcb_name.setTextColor(getColorSkin(R.color.line_chart_marker));
                    tv_ro_name.setTextColor(getColorSkin(R.color.white));

                } else if (v == btn_complete) {
                    // If complete is tapped before either option is picked, the listener receives
                    // -1.
                    onSelectListener.onSelectPosition(choice[0]);
                    dialog.dismiss();
                }

            }
        }, pcb, ro, btn_complete);


    }

    /**
     * 设置水温
     */

    public void setTemp(DeviceConfigurationFunctions functions, short temperatureMax, final OnSelectListener onSelectListener) {

        // Options come from the first entry of the nested sub-function list, not from
        // functions.functionParams. This chain is evaluated outside the try, so a null link throws
        // to the caller.
        String functionParams = functions
                .subView.subViewModelMap.subViewModelMapSubView
                .deviceConfigurationFunctions
                .get(0)
                .functionParams;

        // If parsing fails, waterFunsBean stays null and the method returns without touching the
        // dialog. The catch only logs the error.
        WaterFunsBean waterFunsBean = null;
        try {
            waterFunsBean = JsonUtils.json2Pojo(functionParams, WaterFunsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (waterFunsBean == null) {
            return;
        }

        dialog.setContentView(R.layout.dialog_water_set_temp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth()); //设置dialog宽度

        TextView title = (TextView) dialog.findViewById(R.id.tv_1);
        // Only dataSource.get(0) supplies the title, description, options and default value.
        title.setText(waterFunsBean.dataSource.get(0).title);

        TextView desc = (TextView) dialog.findViewById(R.id.tv_desc);
        desc.setText(waterFunsBean.dataSource.get(0).desc);


        RecyclerView rvDevice = (RecyclerView) dialog.findViewById(R.id.rv_device);
        // The adapter index tracks the centered row: onPicked updates it while the wheel scrolls,
        // and the complete button reads it back.
        final RvPickerStringAdapter rvPickerAdapter = new RvPickerStringAdapter(activity, "");
        PickerLayoutManager manager = new PickerLayoutManager.Builder(activity)
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        rvPickerAdapter.setIndex(position);
                    }
                })
                .build();
        rvDevice.setLayoutManager(manager);


        rvDevice.setAdapter(rvPickerAdapter);


        int i;
        int T = 0;

        List<String> mList = new ArrayList<>();
        mList.addAll(waterFunsBean.dataSource.get(0).array.value);
        // Finds the starting row. With a nonzero temperatureMax it matches the select entry equal
        // to its decimal string, so 85 matches "85"; with zero it matches the displayed value
        // equal to defaultValue. There is no break, so the last match wins, and with no match T
        // stays 0. select.get(i) is read for every index of value, so select must be at least as
        // long as value.
        for (i = 0; i < mList.size(); i++) {
            if (temperatureMax != 0) {
                if (waterFunsBean.dataSource.get(0).array.select.get(i).equals(temperatureMax + "")) {
                    T = i;
                }
            } else {
                if (mList.get(i).equals(waterFunsBean.dataSource.get(0).defaultValue)) {
                    T = i;
                }
            }
        }

        // Scrolling and setting the index to the same T makes the visible center and the reported
        // index agree before the user moves the wheel.
        manager.scrollToPosition(T);
        rvPickerAdapter.setIndex(T);
        rvPickerAdapter.setData(mList);

        // The displayed text is only for the user; onSelect sends the select entry at the same
        // index.
        final List<String> selectParamList = waterFunsBean.dataSource.get(0).array.select;

        dialog.show();
        // Cancel only dismisses. Complete dismisses first and then reports the select entry at the
        // adapter's current index.
        dialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (v.getId() == R.id.btn_cancel) {
                    dialog.dismiss();
                } else if (v.getId() == R.id.btn_complete) {
                    dialog.dismiss();

                    onSelectListener.onSelect(selectParamList.get(rvPickerAdapter.getIndex()));
                }

            }
        }, R.id.btn_complete,
                R.id.btn_cancel);
    }


    /**
     * 设置软水时间
     */

    public void setSWater(DeviceConfigurationFunctions functions, int waterTimeMax, final OnSelectListener onSelectListener) {

        // Uses the same parsing path as setTemp: the nested chain is evaluated outside the try,
        // and a failed parse returns without showing anything.
        String functionParams = functions
                .subView.subViewModelMap.subViewModelMapSubView
                .deviceConfigurationFunctions
                .get(0)
                .functionParams;

        WaterFunsBean waterFunsBean = null;
        try {
            waterFunsBean = JsonUtils.json2Pojo(functionParams, WaterFunsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (waterFunsBean == null) {
            return;
        }

        dialog.setContentView(R.layout.dialog_water_set_temp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth()); //设置dialog宽度

        TextView title = (TextView) dialog.findViewById(R.id.tv_1);
        title.setText(waterFunsBean.dataSource.get(0).title);

        final TextView desc = (TextView) dialog.findViewById(R.id.tv_desc);

        desc.setText(waterFunsBean.dataSource.get(0).desc);

        // The description starts hidden and is shown only while the last row is picked.
        desc.setVisibility(View.INVISIBLE);


        RecyclerView rvDevice = (RecyclerView) dialog.findViewById(R.id.rv_device);


        final RvPickerStringAdapter rvPickerAdapter = new RvPickerStringAdapter(activity, "");

        // Created empty before the picker listener so the listener can capture it. It is filled
        // from array.value further down, and the last-row check reads its size at pick time.
        List<String> paramList = new ArrayList<>();


        PickerLayoutManager manager = new PickerLayoutManager.Builder(activity)
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        rvPickerAdapter.setIndex(position);

                        // 仅在选中最后一项时显示说明
                        if (position == (paramList.size() - 1)) {
                            desc.setVisibility(View.VISIBLE);
                        } else {
                            desc.setVisibility(View.INVISIBLE);
                        }

                    }
                })
                .build();
        rvDevice.setLayoutManager(manager);


        rvDevice.setAdapter(rvPickerAdapter);


        int i;
        int T = 0;


        paramList.addAll(waterFunsBean.dataSource.get(0).array.value);

        for (i = 0; i < paramList.size(); i++) {
            if (waterTimeMax != 0) {
                // waterTimeMax is divided by 60 with integer division before matching, so 120
                // matches "2" and 90 also matches "1". A zero falls back to matching defaultValue
                // against the displayed values.
                if (waterFunsBean.dataSource.get(0).array.select.get(i).equals((waterTimeMax / 60) + "")) {
                    T = i;
                }
            } else {
                if (paramList.get(i).equals(waterFunsBean.dataSource.get(0).defaultValue)) {
                    T = i;
                }
            }
        }

        manager.scrollToPosition(T);
        rvPickerAdapter.setIndex(T);
        rvPickerAdapter.setData(paramList);

        final List<String> selectParamList = waterFunsBean.dataSource.get(0).array.select;

        dialog.show();
        dialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (v.getId() == R.id.btn_cancel) {
                    dialog.dismiss();
                } else if (v.getId() == R.id.btn_complete) {
                    dialog.dismiss();

                    // Reports the select entry at the picked index, not the displayed text.
                    onSelectListener.onSelect(selectParamList.get(rvPickerAdapter.getIndex()));
                }

            }
        }, R.id.btn_complete,
                R.id.btn_cancel);
    }


    /**
     * Resolves a color resource against the activity; filterElementSelect uses it for the option
     * text colors.
     */
    private int getColorSkin(int ResId) {
        return ContextCompat.getColor(activity, ResId);
    }

    private Drawable getResId(int ResId) {
        return ContextCompat.getDrawable(activity, ResId);
    }

}
