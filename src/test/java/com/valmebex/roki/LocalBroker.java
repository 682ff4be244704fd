package com.valmebex.roki;

import com.elsaria.plat.DcMqtt;
import com.elsaria.plat.Plat;
import com.elsaria.plat.ServerOpt;

import io.moquette.BrokerConstants;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Stand-in for the vendor's MQTT broker: the served moquette broker on 127.0.0.1 for tests, one per JVM, started beside {@link LocalCloud}: every app
 * built after it connects to it ({@link ServerOpt#PROP_MQTT}). {@link Devices} plays devices on it. Its state is
 * held in JDK types only, as LocalCloud's.
 */
public final class LocalBroker {

    /** client id → topics it listens to; the broker's URI; client id → drop its connection. */
    private static Object[] state() {
        return (Object[]) System.getProperties().get("LocalBroker");
    }

    /** Starts the broker once and points the apps built later at it. */
    static void serve() throws Exception {
        Object[] state = state();
        if (state == null) {
            Map<String, Set<String>> subs = new ConcurrentHashMap<>();
            Properties p = new Properties();
            p.setProperty(BrokerConstants.HOST_PROPERTY_NAME, "127.0.0.1");
            p.setProperty(BrokerConstants.PORT_PROPERTY_NAME, "0");
            p.setProperty(BrokerConstants.WEB_SOCKET_PORT_PROPERTY_NAME, BrokerConstants.DISABLED_PORT_BIND);
            p.setProperty(BrokerConstants.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
            p.setProperty(BrokerConstants.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
            p.setProperty(BrokerConstants.ENABLE_TELEMETRY_NAME, "false");
            Server server = new Server();
            server.startServer(new MemoryConfig(p), Collections.singletonList(new AbstractInterceptHandler() {
                @Override
                public String getID() {
                    return "LocalBroker";
                }

                @Override
                public void onSubscribe(InterceptSubscribeMessage m) {
                    subs.computeIfAbsent(m.getClientID(), k -> ConcurrentHashMap.newKeySet()).add(m.getTopicFilter());
                }

                @Override
                public void onDisconnect(InterceptDisconnectMessage m) {
                    subs.remove(m.getClientID());
                }

                @Override
                public void onConnectionLost(InterceptConnectionLostMessage m) {
                    subs.remove(m.getClientID());
                }

                @Override
                public void onSessionLoopError(Throwable t) {
                }
            }));
            // the bound port is read on the broker's own thread
            for (int i = 0; i < 200 && server.getPort() == 0; i++) pause(10);
            state = new Object[] {subs, "tcp://127.0.0.1:" + server.getPort(), (Consumer<String>) server::disconnectClient};
            System.getProperties().put("LocalBroker", state);
        }
        System.setProperty(ServerOpt.PROP_MQTT, (String) state[1]);
    }

    /** Ends the link of the app built before (its Plat stays in the sandbox), as a logout does. */
    static void closeAppLink() {
        if (Plat.dcMqtt != null) {
            Plat.dcMqtt.disconnect();
        }
    }

    @SuppressWarnings("unchecked")
    private static String listener(String guid) {
        for (Map.Entry<String, Set<String>> e : ((Map<String, Set<String>>) state()[0]).entrySet()) {
            if (e.getValue().contains(guid + DcMqtt.STATUS)) return e.getKey();
        }
        return null;
    }

    /** Waits (at most 10 s) until a client listens to device guid's frames; its client id, or null. */
    public static String awaitListener(String guid) {
        for (int i = 0; i < 200 && listener(guid) == null; i++) pause(50);
        return listener(guid);
    }

    /** The broker drops the connection of the client that listens to guid, as a lost network does. */
    @SuppressWarnings("unchecked")
    public static void dropListener(String guid) {
        String client = awaitListener(guid);
        ((Consumer<String>) state()[2]).accept(client);
        for (int i = 0; i < 100 && client.equals(listener(guid)); i++) pause(10);
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Devices played on the broker: the frames the app sends them and the frames they send. */
    public static final class Devices {
        /** Each frame the app sent to a played device, in order. */
        public final List<byte[]> frames = new CopyOnWriteArrayList<>();
        private final MqttClient client;

        /** Plays the devices whose guid matches the topic filter ("+": all). */
        public Devices(String filter) throws Exception {
            client = new MqttClient((String) state()[1], MqttClient.generateClientId(), new MemoryPersistence());
            client.connect();
            client.subscribe(filter, 1, (topic, message) -> frames.add(message.getPayload()));
        }

        /** The last frame of command id the app sent, waiting for one at most 10 s; null when none came. */
        public byte[] frame(int id) {
            for (int n = 0; n < 200; n++) {
                for (int i = frames.size() - 1; i >= 0; i--) {
                    if ((frames.get(i)[0] & 0xFF) == id) return frames.get(i);
                }
                pause(50);
            }
            return null;
        }

        /** Device guid sends frame, once the app listens to it. */
        public void send(String guid, byte[] frame) throws Exception {
            if (awaitListener(guid) == null) throw new AssertionError("the app does not listen to " + guid);
            client.publish(guid + DcMqtt.STATUS, frame, 1, false);
        }
    }
}
