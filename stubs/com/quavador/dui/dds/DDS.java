// Stand-in for the speech SDK's entry com.quavador.dui.dds.DDS. init brings up the local
// agent and reports completion on the main thread; there is no DUI authorization service, so authorization is refused.
package com.quavador.dui.dds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavador.dui.dds.agent.Agent;
import com.quavador.dui.dds.exceptions.DDSNotInitCompleteException;

public class DDS {
    private static final DDS INSTANCE = new DDS();
    private Agent agent;
    public DDSConfig config;
    public int debugMode;
    public boolean audioDebug;

    public static DDS getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(int mode) {
        debugMode = mode;
    }

    public void setAudioDebug(boolean enable) throws DDSNotInitCompleteException {
        if (agent == null) throw new DDSNotInitCompleteException();
        audioDebug = enable;
    }

    /** The agent, or null before init. */
    public Agent getAgent() {
        return agent;
    }

    public void init(Context context, DDSConfig config, DDSInitListener initListener, DDSAuthListener authListener) {
        this.config = config;
        if (agent == null) agent = new Agent();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (initListener != null) initListener.onInitComplete(true);
            if (authListener != null) authListener.onAuthFailed("-1", "no DUI authorization service in this build");
        });
    }

    public void release() {
        if (agent != null) agent.stopDialog();
    }
}
