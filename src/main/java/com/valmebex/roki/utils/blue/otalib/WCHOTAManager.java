package com.valmebex.roki.utils.blue.otalib;

import android.content.Context;

import com.valmebex.roki.utils.blue.otalib.callback.ConCallback;
import com.valmebex.roki.utils.blue.otalib.callback.IProgress;
import com.valmebex.roki.utils.blue.otalib.entry.CurrentImageInfo;

import java.io.File;

/**
 * Stand-in for the WCH BLE OTA engine (vendor firmware-update protocol), which this build does not
 * carry: it accepts init and answers every connection and update with an error, so the pulse
 * device's upgrade page reports failure instead of hanging.
 */
public final class WCHOTAManager {

    private static final WCHOTAManager INSTANCE = new WCHOTAManager();
    private static final String MISSING = "WCH OTA engine not in this build";

    private WCHOTAManager() {
    }

    public static WCHOTAManager getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up without the engine. */
    public void init(Context context) {
    }

    public void connect(String mac, ConCallback callback) {
        callback.OnError(mac, new UnsupportedOperationException(MISSING));
    }

    public CurrentImageInfo getCurrentImageInfo() {
        return null;
    }

    public void startOTAUpdate(int type, File file, CurrentImageInfo info, IProgress progress) {
        progress.onError(MISSING);
    }
}
