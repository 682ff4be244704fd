// Stand-in for the speech SDK's dialogue agent com.quavador.dui.dds.agent.Agent. It is the
// SDK's message bus: observers subscribed to a topic get every message published on it; dm.output passes through the
// DMTaskCallback first. It has no dialogue service: input and dialogue states are published, replies come only
// from publish() calls of a real engine.
package com.quavador.dui.dds.agent;

import com.quavador.ailog.AILog;
import com.quavador.dui.dds.exceptions.DDSNotInitCompleteException;
import com.quavador.dui.dsk.duiwidget.TextWidget;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Agent {
    private static final String TAG = "DDS-Agent";

    public enum DuplexMode { HALF_DUPLEX }

    private final Map<String, List<MessageObserver>> observers = new HashMap<>();
    private final TTSEngine ttsEngine = new TTSEngine();
    private final WakeupEngine wakeupEngine = new WakeupEngine();
    private final ASREngine asrEngine = new ASREngine();
    private DMTaskCallback dmTaskCallback;
    public DuplexMode duplexMode;
    public int ddsMode;
    public ContextIntent productContext;

    public TTSEngine getTtsEngine() {
        return ttsEngine;
    }

    public WakeupEngine getWakeupEngine() {
        return wakeupEngine;
    }

    public ASREngine getASREngine() {
        return asrEngine;
    }

    public void setDuplexMode(DuplexMode mode) throws DDSNotInitCompleteException {
        duplexMode = mode;
    }

    public void setDDSMode(int mode) {
        ddsMode = mode;
    }

    public void setDMTaskCallback(DMTaskCallback callback) {
        dmTaskCallback = callback;
    }

    public void updateProductContext(ContextIntent intent) throws DDSNotInitCompleteException {
        productContext = intent;
    }

    public synchronized void subscribe(String[] topics, MessageObserver observer) {
        for (String t : topics) {
            List<MessageObserver> list = observers.get(t);
            if (list == null) observers.put(t, list = new CopyOnWriteArrayList<>());
            if (!list.contains(observer)) list.add(observer);
        }
    }

    /** Delivers a message to the observers of its topic. */
    public void publish(String topic, String message) {
        if ("dm.output".equals(topic) && dmTaskCallback != null) {
            try {
                JSONObject data = new JSONObject(message);
                DMTaskCallback.Type type = DMTaskCallback.Type.getTypeByVal(data.optString("from"));
                message = dmTaskCallback.onDMTaskResult(data, type == null ? DMTaskCallback.Type.DM_OUTPUT : type).toString();
            } catch (JSONException e) {
                AILog.d(TAG, "dm task callback: " + e);
            }
        }
        List<MessageObserver> list;
        synchronized (this) {
            list = observers.get(topic);
        }
        if (list != null) for (MessageObserver o : list) o.onMessage(topic, message);
    }

    public void sendText(String text) throws DDSNotInitCompleteException {
        publish("context.input.text", "{\"text\":" + JSONObject.quote(text) + "}");
    }

    /**
     * Only logs the widget, so no dialogue reply follows, unlike the SDK's agent, which hands the
     * native API's result back to the dialogue engine.
     */
    public void feedbackNativeApiResult(String topic, TextWidget widget) {
        AILog.d(TAG, "feedback " + topic + ": " + widget);
    }

    /**
     * Only publishes the listening state and starts no recognizer, unlike the SDK, where pressing
     * the avatar starts a dialogue that listens for speech.
     */
    public void avatarPress() throws DDSNotInitCompleteException {
        publish("sys.dialog.state", "listening");
    }

    public void avatarRelease() throws DDSNotInitCompleteException {
        stopDialog();
    }

    public void stopDialog() {
        try {
            asrEngine.stopListening();
        } catch (DDSNotInitCompleteException ignored) {
        }
        publish("sys.dialog.state", "idle");
    }
}
