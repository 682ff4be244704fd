package com.valmebex.roki.model.bean;

/** One entry of a device's "more" list: its text, icon and kind. */
public class DeviceMoreBean {

    private String name;
    private int imageRes;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
