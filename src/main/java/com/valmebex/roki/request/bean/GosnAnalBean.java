package com.valmebex.roki.request.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Gson shape of a curve's device settings ({@code curveSettingParams} / {@code modelParams}): a
 * JSON array of {@link DeviceParam}, one per cooking stage.
 */
public class GosnAnalBean implements Serializable {

    public List<DeviceParam> deviceParams;

    /**
     * One cooking stage: mode code and name, upper/lower temperature (°C), time (seconds) and steam
     * volume, all but the mode kept as the strings the cloud stores.
     */
    public static class DeviceParam implements Serializable {
        public int mode;
        public String modeName;
        public String setUpTemp;
        public String setDownTemp;
        public String setTime;
        public String steamVolume;
        public String stepId;
    }
}
