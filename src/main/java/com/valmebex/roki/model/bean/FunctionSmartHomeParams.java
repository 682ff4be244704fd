package com.valmebex.roki.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Gson shape of the smart-home function's {@code functionParams} of the voice kit (HidKit): the
 * kinds of home devices the kit controls, each with the voice skills and example sentences.
 */
public class FunctionSmartHomeParams implements Serializable {

    private List<DeviceVoicesBean> deviceVoices;

    public List<DeviceVoicesBean> getDeviceVoices() {
        return deviceVoices;
    }

    public void setDeviceVoices(List<DeviceVoicesBean> deviceVoices) {
        this.deviceVoices = deviceVoices;
    }

    /**
     * A kind of home device (e.g. 空调): name, supported models (dt), banner, its voice skills and
     * the device models it lists.
     */
    public static class DeviceVoicesBean implements Serializable {
        public String name;
        public String icon;
        public String dt;
        public String bannerImg;
        public String bannerTitler;
        public List<VoicesBean> voicesList;
        public List<DeviceInfoBean> deviceInfos;
    }

    /** A voice skill and the sentences that trigger it. */
    public static class VoicesBean implements Serializable {
        public String skillName;
        public List<String> corpus;
    }

    /** A supported device model of a brand. */
    public static class DeviceInfoBean implements Serializable {
        public String brand;
        public String model;
        public String img;
    }
}
