// Stand-in for Volcengine TLS's com.volcengine.tls.android.producer.Log (not served): one log entry of key/value pairs.
package com.volcengine.tls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    final Map<String, String> contents = new LinkedHashMap<>();
    long logTime = System.currentTimeMillis();

    public void putContent(String key, String value) {
        contents.put(key, value);
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }
}
