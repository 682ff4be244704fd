/*
 * Maps a device network-setup type code to a method code through a shared singleton, and remembers
 * the last type passed in so getLastConfigNetMethod can repeat the same lookup.
 */
package com.elsaria.plat.services;

/**
 * 配网设备方式查询帮助类
 **/
public class NetWorkConfigHelp {

    private static final NetWorkConfigHelp instance = new NetWorkConfigHelp();
    public static NetWorkConfigHelp getInstance() {
        return instance;
    }

    private int configNetMethodType;//配网方式类型

    /**
     * 获取设备配网方式，未知类型返回 -1
     */
    public int getConfigNetMethod(int type) {
        // The type is stored before mapping, so an unmapped type also becomes the remembered one;
        // before any call the field is 0, which maps to -1.
        configNetMethodType = type;
        int method = -1;
        if (type == 1) {
            method = 3;
        } else if(type == 2) {
            method = 6;
        } else if(type == 3) {
            method = 5;
        } else if(type == 4) {
            method = 1;
        } else if(type == 5) {
            method = 8;
        }
        return method;
    }

    public int getLastConfigNetMethod() {
        return getConfigNetMethod(configNetMethodType);
    }
}
