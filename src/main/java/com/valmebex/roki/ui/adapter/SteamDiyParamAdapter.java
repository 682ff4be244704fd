/*
 * Feeds a list of steam DIY parameter values to a wheel picker as one text row per entry, with the
 * selected row in black and the rest in gray. The wheel reports the selection through getSelect,
 * which stores the index and redraws every row so the highlight moves.
 */
package com.valmebex.roki.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;

import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.DeviceSteamDiyParams;
import com.valmebex.roki.ui.wheel.WheelView;

import java.util.List;

public class SteamDiyParamAdapter extends WheelView.WheelAdapter<TimeViewHolder> {
    private final List<DeviceSteamDiyParams> deviceList;
    private final String str;
    /**
     * Index of the highlighted row. It starts at 0, so the first entry is highlighted until the
     * wheel reports a selection.
     */
    private int pos=0;


    public SteamDiyParamAdapter(List<DeviceSteamDiyParams> list,String str){
        this.deviceList = list;
        this.str = str;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        int count=0;
        if(deviceList!=null&&deviceList.size()>0){
            count = deviceList.size();
        }
        return count;
    }

    @Override
    public TimeViewHolder onCreateViewHolder(LayoutInflater inflater, int type) {
        return new TimeViewHolder(inflater.inflate(R.layout.timeview_item, null, false));
    }

    @Override
    public void onBindViewHolder(TimeViewHolder holder, int position) {
        if(str!=null){
            // Each row shows its entry's value, in black when it matches pos and in gray
            // otherwise.
            holder.tv.setText(deviceList.get(position).getValue());
            if(position==pos){
                holder.tv.setTextColor(Color.parseColor("#000000"));
            }else {
                holder.tv.setTextColor(Color.GRAY);
            }
        }else {
            holder.tv.setText(deviceList.get(position).getValue());
            if(position==pos){
                holder.tv.setTextColor(Color.parseColor("#000000"));
            }else {
                holder.tv.setTextColor(Color.GRAY);
            }
        }

    }

    @Override
    public void getSelect(int position) {
        // Redraws all rows because both the old and the new selected rows change colour.
        pos = position;
        this.notifyDataSetChanged();
    }
}
