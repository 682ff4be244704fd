/*
 * Area wheel with fixed choices. The first column offers a single entry. The second column has
 * custom entries for two values and falls back to the superclass for everything else. The third
 * column is left entirely to the superclass.
 */
package com.valmebex.roki.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.elsaria.ui.ext.views.SimpleAreaWheelView;

import java.util.List;

public class OrderAreaWheelView extends SimpleAreaWheelView {
    /**
     * Filled by init from both constructors. Field initialisation makes it non-null before either
     * constructor body runs.
     */
    List<String> list1 = Lists.newArrayList();

    public OrderAreaWheelView(Context context) {
        super(context);
        init();
    }

    public OrderAreaWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    void init() {
        list1.addAll(Lists.newArrayList("北京"));
    }

    @Override
    protected List<?> getList1() {
        return list1;
    }

    @Override
    protected List<?> getList2(Object value1) {
        // value1 must be non-null, because toString is called on it directly. "广州" yields two
        // entries, "浙江" yields one, and any other value goes to the superclass.
        String val = value1.toString();
        List<String> list2 = Lists.newArrayList();
        if(Objects.equal(val, "广州")) {
            list2.add("广州");
            list2.add("深圳");
            return list2;
        }else if(Objects.equal(val, "浙江")) {
            list2.add("杭州");
            return list2;
        }
        return super.getList2(value1);
    }

    @Override
    protected List<?> getList3(Object value2) {
        return super.getList3(value2);
    }
}
