// Stand-in for FastBle's BleScanRuleConfig (BLE radio): name filter, autoConnect flag and scan timeout.
package com.clj.fastble.scan;

/**
 * Holds the name filter, the autoConnect flag and the scan timeout (10000 ms by default); with no
 * names set, BleManager matches every device.
 */
public class BleScanRuleConfig {
    private String[] names;
    private boolean fuzzy, autoConnect;
    private long scanTimeOut = 10000;

    public String[] getDeviceNames() { return names; }
    public boolean isFuzzy() { return fuzzy; }
    public boolean isAutoConnect() { return autoConnect; }
    public long getScanTimeOut() { return scanTimeOut; }

    public static class Builder {
        private final BleScanRuleConfig c = new BleScanRuleConfig();

        public Builder setDeviceName(boolean fuzzy, String... names) { c.fuzzy = fuzzy; c.names = names; return this; }
        public Builder setAutoConnect(boolean autoConnect) { c.autoConnect = autoConnect; return this; }
        public Builder setScanTimeOut(long ms) { c.scanTimeOut = ms; return this; }
        public BleScanRuleConfig build() { return c; }
    }
}
