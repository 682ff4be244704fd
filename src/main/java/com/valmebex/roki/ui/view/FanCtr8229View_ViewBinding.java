/*
 * Binds a FanCtr8229View. The light image and the clock widgets go into fields, while the clock
 * area and the four gear buttons only receive click listeners. The four gears are also collected
 * into one list. Every gear calls the same onClickGear with the clicked view, so the target tells
 * the gears apart by the view it receives. Construction fails on any missing id or wrong type, and
 * unbind() removes the fields and all six listeners once.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class FanCtr8229View_ViewBinding implements Unbinder {
    private FanCtr8229View target;

    private View imgLightView;
    /**
     * These are held only so their listeners can be detached; the target reaches the gear views
     * only through gearViews.
     */
    private View divClockView;
    private View gear1View;
    private View gear2View;
    private View gear3View;
    private View gear6View;

    public FanCtr8229View_ViewBinding(FanCtr8229View target) {
        this(target, target);
    }

    public FanCtr8229View_ViewBinding(final FanCtr8229View target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.imgLight, "field 'imgLight' and method 'onClickLight'");
        target.imgLight = Utils.castView(view, R.id.imgLight, "field 'imgLight'", ImageView.class);
        imgLightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLight();
            }
        });
        // Display-only widgets get no listener, so unbind() just nulls these fields.
        target.img_clock_m = Utils.findRequiredViewAsType(source, R.id.img_clock_m, "field 'img_clock_m'", ImageView.class);
        target.CountdownTime_m = Utils.findRequiredViewAsType(source, R.id.tvCountdownTime_m, "field 'CountdownTime_m'", TextView.class);
        // The description names only the method, because this id fills no field.
        view = Utils.findRequiredView(source, R.id.divClock, "method 'onClickClock'");
        divClockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickClock();
            }
        });
        view = Utils.findRequiredView(source, R.id.gear1, "method 'onClickGear'");
        gear1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passing p0 lets one handler serve gear1, gear2, gear3 and gear6.
                target.onClickGear(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.gear2, "method 'onClickGear'");
        gear2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGear(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.gear3, "method 'onClickGear'");
        gear3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGear(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.gear6, "method 'onClickGear'");
        gear6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGear(p0);
            }
        });
        // The list holds the same four views in the order gear1, gear2, gear3, gear6. Each lookup
        // throws when its id is absent, so the null filtering never removes an entry and the list
        // always has four.
        target.gearViews = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.gear1, "field 'gearViews'", DeviceFanGearView.class),
                Utils.findRequiredViewAsType(source, R.id.gear2, "field 'gearViews'", DeviceFanGearView.class),
                Utils.findRequiredViewAsType(source, R.id.gear3, "field 'gearViews'", DeviceFanGearView.class),
                Utils.findRequiredViewAsType(source, R.id.gear6, "field 'gearViews'", DeviceFanGearView.class));
    }

    @Override
    public void unbind() {
        FanCtr8229View target = this.target;
        // Rejects a second unbind() instead of ignoring it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgLight = null;
        target.img_clock_m = null;
        target.CountdownTime_m = null;
        // Nulling the list releases the gear views from the target; their listeners are removed
        // below through the saved references.
        target.gearViews = null;

        imgLightView.setOnClickListener(null);
        imgLightView = null;
        divClockView.setOnClickListener(null);
        divClockView = null;
        gear1View.setOnClickListener(null);
        gear1View = null;
        gear2View.setOnClickListener(null);
        gear2View = null;
        gear3View.setOnClickListener(null);
        gear3View = null;
        gear6View.setOnClickListener(null);
        gear6View = null;
    }
}
