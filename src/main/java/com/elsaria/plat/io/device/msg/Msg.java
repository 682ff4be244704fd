package com.elsaria.plat.io.device.msg;

import com.elsaria.plat.io.device.mqtt.IMqttMsg;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A device message: command id, the device it goes to or comes from, and its arguments as
 * key/value pairs (the marshaller turns them into the binary frame). The topic is the device guid.
 */
public class Msg extends JSONObject implements IMqttMsg {

    private final int id;
    private final String deviceGuid;
    private boolean isFan;
    private Object tag;

    public Msg(int id, String deviceGuid) {
        this.id = id;
        this.deviceGuid = deviceGuid;
    }

    @Override
    public Integer getID() {
        return id;
    }

    public String getDeviceGuid() {
        return deviceGuid;
    }

    @Override
    public String getTopic() {
        return deviceGuid;
    }

    /** Marks a request meant for the range hood of a hub. */
    public void setIsFan(boolean isFan) {
        this.isFan = isFan;
    }

    public boolean isFan() {
        return isFan;
    }

    /** The arguments as JSON text. */
    @Override
    public byte[] getBytes() {
        return toString().getBytes(StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <Tag> Tag getTag() {
        return (Tag) tag;
    }

    @Override
    public <Tag> void setTag(Tag tag) {
        this.tag = tag;
    }
}
