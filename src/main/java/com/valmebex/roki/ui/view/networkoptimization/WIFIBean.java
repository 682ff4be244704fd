/*
 * Holds one scanned Wi-Fi network for a list, with an optional title, a group type for sorting the
 * list into sections and flags for whether it can be used and has a password. It also gives the
 * network name without quotes and tells whether the network is on the 5 GHz band.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.net.wifi.ScanResult;

class WIFIBean {
    ScanResult result;
    String title;
    //列表的分组类型，默认：类型2
    int groupType = 2;
    //是否能用
    boolean canUse = true;
    boolean hasPwd;


    public WIFIBean(ScanResult result) {
        this.result = result;
    }

    public WIFIBean(ScanResult result, String title) {
        this.result = result;
        this.title = title;
    }

    public WIFIBean(ScanResult result, String title, int grouType) {
        this.result = result;
        this.title = title;
        this.groupType = grouType;
    }

    public String getWifiName(){
        // A bean built without a scan result yields an empty name.
        if (result==null){
            return "";
        }
        String ssid = result.SSID;
        // Every double quote is removed, not only the outer pair; for example "\"Home\"" becomes
        // Home.
        if (ssid.contains("\"")){
            return  ssid.replace("\"","");
        }else {
            return ssid;
        }
    }

    boolean is5G() {
        // Frequency is in MHz: 2437 falls in 2400..2500 and gives false, 5180 gives true, and any
        // value outside 2400..2500 also gives true, such as 3000.
        if (result.frequency >= 2400 && result.frequency <= 2500) {
            return false;
        } else if (result.frequency >= 5000) {
            return true;
        }
        return true;
    }
}
