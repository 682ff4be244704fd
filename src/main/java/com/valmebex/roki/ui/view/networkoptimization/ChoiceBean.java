/*
 * Row model for the grouped choice lists. A bean either wraps a Wi-Fi scan result or carries a
 * title and id for a group title, divider or family row, and groupType tells which. canUse and
 * hasPwd are set by the page that builds the Wi-Fi list.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.net.wifi.ScanResult;

class ChoiceBean {

    ScanResult result;
    //规定编号   0-通用标题,1-分割线,2-wifi,3-其它,4-家庭圈
    int groupType;
    static final int groupTitle = 0;
    static final int groupDividing = 1;
    static final int groupWiFi = 2;
    static final int groupDeviceId = 3;
    static final int groupFamilyId = 4;
    String title;
    String id;

    //标识是否可以用来添加设备
    boolean canUse = true;
    //是否有密码
    boolean hasPwd;


    public ChoiceBean(int groupid, String title, String id) {
        this.title = title;
        this.id = id;
        this.groupType = groupid;
    }

    public ChoiceBean(ScanResult result) {
        groupType = ChoiceBean.groupWiFi;
        this.result = result;
    }

    public ChoiceBean(ScanResult result, String title) {
        groupType = ChoiceBean.groupWiFi;
        this.result = result;
        this.title = title;
    }

    public ChoiceBean(ScanResult result, String title, int groupType) {
        this.result = result;
        this.title = title;
        this.groupType = groupType;
    }


    /**
     * Rows without a scan result show their title; Wi-Fi rows show the SSID with every double
     * quote removed.
     */
    public String getDisplayTitle() {
        if (result == null) {
            return title;
        }
        String str = result.SSID;
        if (str.contains("\"")) {
            return str.replace("\"", "");
        } else {
            return str;
        }
    }

    /**
     * 根据扫描结果的频率判断wifi频段，不在2.4G范围内的都视为5G
     */
    boolean is5G() {
        // Needs a non-null result. For example, 2437 MHz sets band 2400 and returns false, and
        // 5180 MHz sets 5000 and returns true. A value such as 2300 or 4900 MHz leaves band at 0
        // and counts as 5 GHz.
        int band = 0;
        if (result.frequency >= 2400 && result.frequency <= 2500)
            band = 2400;
        if (result.frequency >= 5000)
            band = 5000;
        return band != 2400;
    }
}
