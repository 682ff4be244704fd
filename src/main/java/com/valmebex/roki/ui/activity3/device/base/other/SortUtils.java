/*
 * Orders device function entries by a numeric key written into each entry's order field. The key
 * is the order value from the JSON params (filtered by tab module), the module number, the msg
 * text or sortNum. Each public method sets that key and then passes the list to an ascending
 * comparator sort. funSort builds a new filtered list. The funSortModule variants reorder the
 * caller's list in place, so callers see both the changed order fields and the new sequence.
 */
package com.valmebex.roki.ui.activity3.device.base.other;

import com.google.gson.Gson;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.ui.activity3.device.base.ParamBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtils {
    //排序函数
    public static List<DeviceConfigurationFunctions> funSort(List<DeviceConfigurationFunctions> list, int tabPosition) {
        List<DeviceConfigurationFunctions> list1 = new ArrayList<>();
        for (DeviceConfigurationFunctions data : list) {
            //转bean
            if (data.functionParams != null) {
                try {
                    ParamBean paramBean = new Gson().fromJson(data.functionParams, ParamBean.class);
                    if (paramBean != null && paramBean.order != null) {
                        if (paramBean != null && paramBean.order != null) {
                            data.order = paramBean.order.order;
                            if (paramBean.order.module == tabPosition) {
                                list1.add(data);
                            }
                        }
                    } else {
                        // Parsed params without an order block abandon filtering: the whole input
                        // comes back unsorted, though order fields already set on earlier entries
                        // stay changed.
                        return list;
                    }
                } catch (Exception e) {
                    return list;
                }
            }
        }
        return sort(list1);
    }

    /**
     * Sorts ascending by order in place; Collections.sort is stable, so entries with equal order
     * keep their input sequence.
     */
    private static List<DeviceConfigurationFunctions> sort(List<DeviceConfigurationFunctions> list) {
        Collections.sort(list, new Comparator<DeviceConfigurationFunctions>() {
            @Override
            public int compare(DeviceConfigurationFunctions deviceConfigurationFunctions, DeviceConfigurationFunctions t1) {
                if (deviceConfigurationFunctions.order > t1.order) return 1;
                if (deviceConfigurationFunctions.order < t1.order) return -1;
                return 0;
            }
        });
        return list;
    }

    //父排序
    public static List<DeviceConfigurationFunctions> funSortModule(List<DeviceConfigurationFunctions> list) {
        List<DeviceConfigurationFunctions> list1 = new ArrayList<>();
        for (DeviceConfigurationFunctions data : list) {
            //转bean
            if (data.functionParams != null) {
                try {
                    ParamBean paramBean = new Gson().fromJson(data.functionParams, ParamBean.class);
                    // Here the module number replaces order, so entries sort by module; entries
                    // without params or a readable order block keep their previous order value.
                    if (paramBean != null && paramBean.order != null) {
                        data.order = paramBean.order.module;
                    }
                } catch (Exception e) {
                    // Unparseable params leave the previous order value in place.
                }

            }
        }
        return sortMode(list);

    }

    //父排序
    public static List<DeviceConfigurationFunctions> funSortModule2(List<DeviceConfigurationFunctions> list) {
        List<DeviceConfigurationFunctions> list1 = new ArrayList<>();
        for (DeviceConfigurationFunctions data : list) {
            if (data.functionParams != null) {
                // Integer.parseInt throws NumberFormatException when msg is null or not a decimal
                // integer, so one such entry aborts the call with earlier entries' order fields
                // already overwritten.
                data.order = Integer.parseInt(data.msg);
            }
        }
        return sortMode(list);

    }    //父排序
    /**
     * Same in-place module-level sort, keyed on each entry's sortNum; entries without params keep
     * their previous order value.
     */
    public static List<DeviceConfigurationFunctions> funSortModule3(List<DeviceConfigurationFunctions> list) {
        List<DeviceConfigurationFunctions> list1 = new ArrayList<>();
        for (DeviceConfigurationFunctions data : list) {
            if (data.functionParams != null) {
                data.order = data.sortNum;
            }
        }
        return sortMode(list);

    }

    /**
     * Same ascending, stable comparison as sort; returns the very list it was given.
     */
    private static List<DeviceConfigurationFunctions> sortMode(List<DeviceConfigurationFunctions> list) {
        Collections.sort(list, new Comparator<DeviceConfigurationFunctions>() {
            @Override
            public int compare(DeviceConfigurationFunctions deviceConfigurationFunctions, DeviceConfigurationFunctions t1) {
                if (deviceConfigurationFunctions.order > t1.order) return 1;
                if (deviceConfigurationFunctions.order < t1.order) return -1;
                return 0;
            }
        });
        return list;
    }

}
