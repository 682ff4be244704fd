/*
 * One picker column: its label, unit, values and the default position in them.
 */
package com.valmebex.roki.ui.activity3.device.base.adapter.bean;

import java.util.List;

public class ModeSingleParam {


        public String name;
        public String unit;
        public int defIndex;
        public List<Integer> datas;


}
