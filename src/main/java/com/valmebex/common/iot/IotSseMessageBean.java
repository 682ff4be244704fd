/*
 * Holds one device message as Jackson reads it from JSON: a device id and a fan-properties object,
 * each bound by an explicit JSON name and exposed through plain getters and setters.
 */
package com.valmebex.common.iot;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON fields that are not mapped here are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IotSseMessageBean {
    @JsonProperty("deviceId")
    private String deviceId;
    @JsonProperty("properties")
    private IotSsePropertiesFanBean properties;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public IotSsePropertiesFanBean getProperties() {
        return properties;
    }

    public void setProperties(IotSsePropertiesFanBean properties) {
        this.properties = properties;
    }

    @Override
    public String toString() {
        return "IotSseMessageBean{" +
                "deviceId='" + deviceId + '\'' +
                ", properties=" + properties +
                '}';
    }
}
