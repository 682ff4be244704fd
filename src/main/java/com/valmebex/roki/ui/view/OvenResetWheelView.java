/*
 * Two-wheel picker for an oven mode. init builds a first integer list whose range depends on the
 * model name and a second list that is the same for every model, then inflates the two wheels.
 * onAttachedToWindow hands both lists to the wheels, and getSelected packs the two selected texts
 * into a NormalModeItemMsg.
 */
package com.valmebex.roki.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.common.collect.Lists;
import com.valmebex.roki.R;
import com.valmebex.roki.model.NormalModeItemMsg;

import java.util.List;

public class OvenResetWheelView extends FrameLayout {

    private WheelView1 wv1;
    private WheelView1 wv2;

    /**
     * Filled once in init and reused on each attach; list feeds the first wheel and list1 the
     * second.
     */
    private final List<Integer> list = Lists.newArrayList();
    private final List<Integer> list1 = Lists.newArrayList();

    public OvenResetWheelView(Context context, AttributeSet attrs, String model) {
        super(context, attrs);
        init(context, attrs, model);
    }

    public OvenResetWheelView(Context context,String model) {
        super(context);
        init(context, null, model);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Data is pushed here, after init has found both wheels. Re-attaching sets the same lists
        // again.
        loadData();
    }

    private void loadData() {
        wv1.setData(list);
        wv2.setData(list1);
    }

    private void init(Context context, AttributeSet attrs, String model) {
        int min1, max1, min2, max2;
        min2 = 5; max2 = 90;

        // model must be non-null, since equals is called on it. A name matching none of the
        // branches leaves the first list empty. The three ranges give 131, 66 and 181 entries.
        if(model.equals("\u7119\u70e4")) {
            min1 = 50; max1 = 180;
            for(int i = min1; i <= max1; i++) {
                list.add(i);
            }
        }else if(model.equals("底加热")) {
            min1 = 15; max1 = 80;
            for(int i = min1; i <= max1; i++) {
                list.add(i);
            }
        }else if(model.equals("快热") || model.equals("\u98ce\u7119\u70e4")
                || model.equals("解冻")|| model.equals("风扇烤")
                || model.equals("烤烧") || model.equals("强烤烧")){
            min1 = 50; max1 = 230;
            for(int i = min1; i <= max1; i++) {
                list.add(i);
            }
        }

        // The second wheel always holds 5 to 90 inclusive, which is 86 entries.
        for(int i = min2; i <= max2; i++) {
            list1.add(i);
        }

        LayoutInflater.from(context).inflate(R.layout.oven_reset_two_wheel_view, this, true);
        wv1 = (WheelView1) findViewById(R.id.wv1);
        wv2 = (WheelView1) findViewById(R.id.wv2);
    }

    public NormalModeItemMsg getSelected(){
        NormalModeItemMsg modeItemMsg = new NormalModeItemMsg();
        // The temperature comes from the first wheel and the time from the second, both read as
        // selected text.
        modeItemMsg.setTemperature(wv1.getSelectedText());
        modeItemMsg.setTime(wv2.getSelectedText());
        return modeItemMsg;
    }
}
