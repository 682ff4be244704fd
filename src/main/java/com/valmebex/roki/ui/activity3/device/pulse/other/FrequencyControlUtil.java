package com.valmebex.roki.ui.activity3.device.pulse.other;

import java.util.HashMap;

public class FrequencyControlUtil {

    public static final String OPERATION_FREQ="operation_frequency";
    private static final long DEFAULT_INTERVAL = 1000L;

    //记录key的上次执行时间
    private static final HashMap<String, Long> lastExecuteTimeMap = new HashMap<>();

    /**
     * 判断是否可以执行
     * @param key 唯一标识key，可以为组件ID + 操作类型等
     * @return true-可以执行， false-不能执行
     */
    public static boolean canExecute(String key) {
        return canExecute(key, DEFAULT_INTERVAL);
    }

    /**
     * 判断是否可以执行
     * @param key 唯一标识key，可以为组件ID + 操作类型等
     * @param intervalMillis 间隔时间，单位毫秒
     * @return true-可以执行， false-不能执行
     */
    public static boolean canExecute(String key, long intervalMillis) {
        long currentTime = System.currentTimeMillis();
        Long lastTime = lastExecuteTimeMap.get(key);
        
        if (lastTime != null && (currentTime - lastTime) < intervalMillis) {
            // 距离上次执行时间小于设定的间隔时间，不执行
            return false;
        } else {
            // 可以执行，更新该key的最后执行时间
            lastExecuteTimeMap.put(key, currentTime);
            return true;
        }
    }

    /**
     * 重置指定key的执行记录
     * @param key 唯一标识key
     */
    public static void reset(String key) {
        lastExecuteTimeMap.remove(key);
    }

    /**
     * 清空所有的执行记录
     */
    public static void clearAll() {
        lastExecuteTimeMap.clear();
    }
}
