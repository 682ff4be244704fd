/*
 * Connects to a single broker through Paho in the background, using an in-memory store, a
 * generated client id, automatic reconnect and clean sessions. Under MQTT clean sessions the
 * broker forgets subscriptions on each connect, so connectComplete subscribes guid + STATUS for
 * every guid in the set it shares with DcMqtt each time a connection comes up. subscribe from
 * DcMqtt acts only while connected and leaves later devices to that path. If the very first
 * connect fails, it is retried once after FIRST_RETRY through the UI task queue. Arriving frames
 * on STATUS topics reach DcMqtt with the suffix stripped; all other frames are ignored.
 */
package com.elsaria.plat;

import android.util.Log;

import com.elsaria.services.TaskService;
import com.valmebex.roki.tls.RokiTrace;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.Arrays;
import java.util.Set;

/**
 * DcMqtt's broker link over Eclipse Paho. Connects in the background and subscribes the status
 * topic of each device in guids on every (re)connect; paho reconnects a dropped link by itself.
 * What arrives goes to DcMqtt under its device guid. Reports through RokiTrace.
 */
class MqttLink implements DcMqtt.Link, MqttCallbackExtended {

    private static final String TAG = "MqttLink";
    /**
     * At-least-once delivery, used for both publishing and subscribing.
     */
    private static final int QOS = 1;
    private static final long FIRST_RETRY = 5000;

    private final DcMqtt dcMqtt;
    /**
     * This is DcMqtt's own set, read again on each connect so that devices added while
     * disconnected are included.
     */
    private final Set<String> guids;
    private final MqttAsyncClient client;

    MqttLink(DcMqtt dcMqtt, String serverUri, Set<String> guids) throws MqttException {
        this.dcMqtt = dcMqtt;
        this.guids = guids;
        client = new MqttAsyncClient(serverUri, MqttAsyncClient.generateClientId(), new MemoryPersistence());
        // The callback is set before connect so that connectComplete of the first connection is
        // not missed.
        client.setCallback(this);
        MqttConnectOptions options = new MqttConnectOptions();
        options.setAutomaticReconnect(true);
        options.setCleanSession(true);
        RokiTrace.INSTANCE.mqttLink("connecting", null, null, null);
        client.connect(options, null, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
            }

            @Override
            public void onFailure(IMqttToken token, Throwable e) {
                RokiTrace.INSTANCE.mqttLink("error", false, String.valueOf(e), null);
                // paho reconnects only a link it once had: hand it the first one after a while
                TaskService.getInstance().postUiTask(() -> {
                    try {
                        RokiTrace.INSTANCE.mqttLink("reconnect", null, null, null);
                        client.reconnect();
                    } catch (MqttException ex) {
                        Log.w(TAG, "reconnect", ex);
                    }
                }, FIRST_RETRY);
            }
        });
    }

    @Override
    public void publish(String topic, byte[] payload) throws Exception {
        // Published without the retained flag, so the broker keeps no copy for later subscribers.
        client.publish(topic, payload, QOS, false);
    }

    @Override
    public void subscribe(String topic) throws Exception {
        // While disconnected nothing is sent; the topic is subscribed by connectComplete because
        // the guid is already in guids.
        if (client.isConnected()) {
            subscribe(new String[] {topic});
        }
    }

    private void subscribe(final String[] topics) throws MqttException {
        // For two topics this gives qos {1, 1}, one level per topic as the subscribe call
        // requires.
        int[] qos = new int[topics.length];
        Arrays.fill(qos, QOS);
        client.subscribe(topics, qos, null, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
                RokiTrace.INSTANCE.mqttSubscribe(true, String.join(",", topics), topics.length, null);
            }

            @Override
            public void onFailure(IMqttToken token, Throwable e) {
                RokiTrace.INSTANCE.mqttSubscribe(false, String.join(",", topics), topics.length, String.valueOf(e));
            }
        });
    }

    @Override
    public void close() {
        RokiTrace.INSTANCE.mqttLink("disconnect", null, null, null);
        try {
            // A connected client is disconnected first; otherwise close(true) forces the close.
            if (client.isConnected()) {
                client.disconnect();
                client.close();
            } else {
                client.close(true);
            }
        } catch (MqttException e) {
            Log.w(TAG, "close", e);
        }
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        RokiTrace.INSTANCE.mqttLink("connected", true, null, null);
        // Takes a snapshot of the concurrent set, so guids added during the loop wait for the next
        // connect.
        String[] topics = guids.toArray(new String[0]);
        if (topics.length == 0) {
            return;
        }
        // For example, guid g1 becomes topic g1/status.
        for (int i = 0; i < topics.length; i++) {
            topics[i] += DcMqtt.STATUS;
        }
        try {
            subscribe(topics);
        } catch (MqttException e) {
            RokiTrace.INSTANCE.mqttSubscribe(false, String.join(",", topics), topics.length, String.valueOf(e));
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        RokiTrace.INSTANCE.mqttLink("lost", false, String.valueOf(cause), null);
        // Nothing is called here; Paho's automatic reconnect restores the link, and
        // connectComplete then subscribes again.
        RokiTrace.INSTANCE.mqttLink("reconnect", null, null, null);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        byte[] payload = message.getPayload();
        RokiTrace.INSTANCE.mqttMessageThrottled(topic, payload.length);
        // For g1/status, DcMqtt receives g1 as the topic.
        if (topic.endsWith(DcMqtt.STATUS)) {
            dcMqtt.onMessageArrived(topic.substring(0, topic.length() - DcMqtt.STATUS.length()), payload);
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
