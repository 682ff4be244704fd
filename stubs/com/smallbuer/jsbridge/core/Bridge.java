// Stand-in for com.smallbuer.jsbridge.core.Bridge (JsBridge library): global bridge switches.
package com.smallbuer.jsbridge.core;

public enum Bridge {
    INSTANCE;
    boolean log;

    public void openLog() { log = true; }
}
