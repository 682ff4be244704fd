// Stand-in for the speech SDK's com.quavador.dui.dds.DDSConfig: the SDK's key/value settings.
package com.quavador.dui.dds;

import java.util.LinkedHashMap;
import java.util.Map;

public class DDSConfig {
    private final Map<String, Object> map = new LinkedHashMap<>();

    public void addConfig(String key, Object value) {
        map.put(key, value);
    }

    public Map<String, Object> getMap() {
        return map;
    }
}
