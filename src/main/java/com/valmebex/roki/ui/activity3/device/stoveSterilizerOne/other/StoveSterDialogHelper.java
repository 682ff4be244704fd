/*
 * Builds bottom picker dialogs on the one dialog inherited from DialogUtils, replacing its content
 * view on each call. setModelTime shows one wheel of mode durations, while hourMinuSelect shows
 * hour and minute wheels, with the minute choices depending on the chosen hour. Each method
 * follows the same order: set the layout, attach a PickerLayoutManager whose pick callback stores
 * the centred position in the adapter, scroll to the initial index, load the data, show the
 * dialog, then wire the buttons. Cancel only dismisses; complete dismisses and hands the chosen
 * minutes to OnSelectListener.onSelectTime.
 */
package com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.other;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.adapter.RvModeParamPickerAdapter;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.adapter.RvPickerStringAdapter;
import com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.bean.StoveSterModeParamBean;
import com.valmebex.roki.ui.mdialog.PickerLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StoveSterDialogHelper extends DialogUtils {



    public StoveSterDialogHelper(Activity activity) {
        super(activity);
    }


    /**
     * Reads only dataSource.get(0), so the list must have at least one entry. On complete, it
     * reports the picked value itself, not its index.
     */
    public void setModelTime(StoveSterModeParamBean modelParams, OnSelectListener listener) {
        dialog.setContentView(R.layout.dialog_stove_ster_time);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        RecyclerView rvTime = (RecyclerView) dialog.findViewById(R.id.rv_device);

        final RvModeParamPickerAdapter rvPickerAdapter = new RvModeParamPickerAdapter(activity,modelParams.dataSource.get(0).unit);

        final PickerLayoutManager timeLayoutManager = new PickerLayoutManager.Builder(activity)
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        // Tracks the centred row; the complete button reads this index to get the
                        // chosen value.
                        rvPickerAdapter.setIndex(position);
                    }
                })
                .build();
        rvTime.setLayoutManager(timeLayoutManager);
        rvTime.setAdapter(rvPickerAdapter);

        //加上模式默认时长
        List<Integer> valueData = modelParams.dataSource.get(0).array.getValueData();
        // If the default is not in the list, or is null, nothing matches and the first item stays
        // selected. For example, range [0,10] with default 2 gives items 0 to 10 and position 2.
        // If a value repeats, the last match wins.
        int position = 0;
        for (int i = 0; i < valueData.size(); i++) {
            if(Objects.equals(valueData.get(i), modelParams.dataSource.get(0).defaultValue)){
                position = i;
            }
        }
        // Scroll and index are set before the data so the default item is already highlighted.
        timeLayoutManager.scrollToPosition(position);
        rvPickerAdapter.setIndex(position);
        rvPickerAdapter.setData(valueData);



        dialog.show();
        // Buttons are wired after show(); only btn_complete and btn_cancel are routed to this
        // listener.
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_cancel) {
                    dialog.dismiss();
                } else if (v.getId() == R.id.btn_complete) {
                    dialog.dismiss();
                    listener.onSelectTime(rvPickerAdapter.getItem(rvPickerAdapter.getIndex()));
                }
            }
        }, R.id.btn_complete, R.id.btn_cancel);
    }

    /**
     * index01 indexes rvHours, and index02 indexes the minute list as it is shown for that hour.
     * text goes into tv_1. Every hour and minute string must parse as an integer, because the
     * result is a total number of minutes.
     */
    public void hourMinuSelect(List<String> rvHours, List<String> rvMinus, int index01, int index02,String text, OnSelectListener listener) {
        dialog.setContentView(R.layout.dialog_stove_ster_hour_min);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        RecyclerView hoursView = (RecyclerView) dialog.findViewById(R.id.rv_hours);
        RecyclerView minsView = (RecyclerView) dialog.findViewById(R.id.rv_minus);
        ((TextView)dialog.findViewById(R.id.tv_1)).setText(text);
        RvPickerStringAdapter rvHoursAdapter = new RvPickerStringAdapter(activity, "h");
        RvPickerStringAdapter rvMinusAdapter = new RvPickerStringAdapter(activity, "min");

        final PickerLayoutManager timeLayoutManager = new PickerLayoutManager.Builder(activity)
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        rvHoursAdapter.setIndex(position);

                        // The minute list is rebuilt from a copy each time, so the caller's
                        // rvMinus is never changed. On the first hour "0" is removed, so a zero
                        // total cannot be picked. On the last hour only "0" is left, so that hour
                        // can only be chosen whole. For example, with hours "0","1","2", picking
                        // "2" leaves minutes ["0"].
                        List<String> list = new ArrayList<>();
                        list.addAll(rvMinus);
                        if(position == 0){
                            list.remove("0");
                        }else if(position == rvHours.size() -1){
                            list.clear();
                            list.add(0,"0");
                        }
                        rvMinusAdapter.setData(list);
                        // With a single entry the index is reset to 0 so getItem stays in range;
                        // otherwise the previous index is kept as it is.
                        if(list.size() == 1){
                            rvMinusAdapter.setIndex(0);
                        }
                    }
                })
                .build();
        hoursView.setLayoutManager(timeLayoutManager);
        hoursView.setAdapter(rvHoursAdapter);

        // Same order as in setModelTime: scroll and index first, then data.
        timeLayoutManager.scrollToPosition(index01);
        rvHoursAdapter.setIndex(index01);
        rvHoursAdapter.setData(rvHours);


        final PickerLayoutManager timeLayoutManager2 = new PickerLayoutManager.Builder(activity)
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        rvMinusAdapter.setIndex(position);
                    }
                })
                .build();
        minsView.setLayoutManager(timeLayoutManager2);
        minsView.setAdapter(rvMinusAdapter);

        timeLayoutManager2.scrollToPosition(index02);
        rvMinusAdapter.setIndex(index02);


        List<String> minusData = new ArrayList<>(rvMinus);
        if(rvHoursAdapter.getIndex() == 0){
            // Like the listener, this removes "0" from a copy. index02 counts in the list without
            // it, as the caller passes it (default minute - 1).
            minusData.remove("0");
        }
        rvMinusAdapter.setData(minusData);


        dialog.show();
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_cancel) {
                    dialog.dismiss();
                } else if (v.getId() == R.id.btn_complete) {
                    dialog.dismiss();
                    String hours = rvHoursAdapter.getItem(rvHoursAdapter.getIndex());
                    String minu = rvMinusAdapter.getItem(rvMinusAdapter.getIndex());
                    // For example, "1" h and "30" min give 90.
                    int sum = Integer.parseInt(hours) *60 + Integer.parseInt(minu);
                    listener.onSelectTime(sum);
                }
            }
        }, R.id.btn_complete, R.id.btn_cancel);

    }


}
