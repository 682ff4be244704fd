/*
 * Value wrapper around a guid string whose first five characters give the device type id. Equality
 * and hash follow the string, with null included.
 */
package com.elsaria.plat.pojos.device;

import java.io.Serializable;

/**
 * A device guid: the first 5 characters name the device type, the rest the single device.
 */
public class DeviceGuid implements Serializable {

    public static final String ZeroGuid = "00000000000000000";

    private final String guid;

    public DeviceGuid(String guid) {
        this.guid = guid;
    }

    public String getGuid() {
        return guid;
    }

    public String getDeviceTypeId() {
        // A null guid or one shorter than five characters comes back unchanged. For example, "abc"
        // gives "abc".
        return guid != null && guid.length() >= 5 ? guid.substring(0, 5) : guid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceGuid && java.util.Objects.equals(guid, ((DeviceGuid) o).guid);
    }

    @Override
    public int hashCode() {
        return guid == null ? 0 : guid.hashCode();
    }

    @Override
    public String toString() {
        return guid;
    }
}
