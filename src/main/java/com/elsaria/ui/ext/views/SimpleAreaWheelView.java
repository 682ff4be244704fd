package com.elsaria.ui.ext.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valmebex.roki.ui.view.WheelView1;

import java.util.ArrayList;
import java.util.List;

/**
 * Three linked wheels (e.g. province, city, district): choosing in one wheel fills the next
 * from getList2/getList3 of the chosen value. Subclasses give the lists.
 */
public abstract class SimpleAreaWheelView extends LinearLayout {

    private final WheelView1 wheel1;
    private final WheelView1 wheel2;
    private final WheelView1 wheel3;
    private List<?> list2 = new ArrayList<>();

    public SimpleAreaWheelView(Context context) {
        this(context, null);
    }

    public SimpleAreaWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        wheel1 = addWheel(context);
        wheel2 = addWheel(context);
        wheel3 = addWheel(context);
        wheel1.setOnSelectListener(new Follow(wheel2, 2));
        wheel2.setOnSelectListener(new Follow(wheel3, 3));
        post(() -> {
            wheel1.setData(orEmpty(getList1()));
            fill(wheel2, 2, first(getList1()));
        });
    }

    private WheelView1 addWheel(Context context) {
        WheelView1 wheel = new WheelView1(context);
        addView(wheel, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        return wheel;
    }

    protected abstract List<?> getList1();

    /** Entries under value1 of the first wheel; none by default. */
    protected List<?> getList2(Object value1) {
        return new ArrayList<>();
    }

    /** Entries under value2 of the second wheel; none by default. */
    protected List<?> getList3(Object value2) {
        return new ArrayList<>();
    }

    private static List<?> orEmpty(List<?> list) {
        return list == null ? new ArrayList<>() : list;
    }

    private static Object first(List<?> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** Fills wheel (2 or 3) with the entries under value, and the wheel after it. */
    private void fill(WheelView1 wheel, int level, Object value) {
        List<?> list = value == null ? new ArrayList<>() : orEmpty(level == 2 ? getList2(value) : getList3(value));
        wheel.setData(list);
        wheel.invalidate();
        if (level == 2) {
            list2 = list;
            fill(wheel3, 3, first(list));
        }
    }

    private class Follow implements WheelView1.OnSelectListener {
        private final WheelView1 next;
        private final int level;

        Follow(WheelView1 next, int level) {
            this.next = next;
            this.level = level;
        }

        @Override
        public void endSelect(int id, Object tag) {
            List<?> source = level == 2 ? getList1() : list2;
            fill(next, level, source != null && id >= 0 && id < source.size() ? source.get(id) : null);
        }

        @Override
        public void selecting(int id, Object tag) {
        }
    }
}
