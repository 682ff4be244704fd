package com.elsaria.plat;

import android.util.Log;

import com.elsaria.io.exceptions.SyncTimeoutException;
import com.elsaria.io.msgs.IMsg;
import com.elsaria.io.msgs.IMsgCallback;
import com.elsaria.io.protocols.IProtocol;
import com.elsaria.io.senders.IMsgSyncDecider;
import com.elsaria.plat.io.device.IDeviceFinder;
import com.elsaria.plat.io.device.finder.FinderFactory;
import com.elsaria.plat.io.device.mqtt.IMqttMsg;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.services.TaskService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device transport over MQTT. Requests are encoded by the marshaller and published on their
 * topic; arriving payloads are decoded, handed to the request they answer (same device, paired
 * by the sync decider) or else to the notice receiver. A {@link Link} connected with {@link #connect}
 * carries the bytes; the first device subscribed connects the broker of ServerOpt ({@link MqttLink}).
 * A device gets the app's frames on its guid (Msg.getTopic) and sends its own on guid + {@link #STATUS}.
 */
public class DcMqtt {

    /** The broker connection: publishes bytes on a topic. */
    public interface Link {
        void publish(String topic, byte[] payload) throws Exception;

        /** Asks the broker for what arrives on topic. */
        default void subscribe(String topic) throws Exception {
        }

        /** Ends the connection. */
        default void close() {
        }
    }

    /** Suffix of the topic a device sends its frames on, after its guid. */
    public static final String STATUS = "/status";

    private static final String TAG = "DcMqtt";

    private final IProtocol marshaller;
    private final IMsgSyncDecider decider;
    private final INoticeReceiver receiver;
    private final List<Pending> pendings = new ArrayList<>();
    private volatile Link link;
    /** Guids of the devices listened to. */
    private final Set<String> guids = ConcurrentHashMap.newKeySet();

    private static class Pending {
        final String key;
        final IMsgCallback<IMsg> callback;

        Pending(String key, IMsgCallback<IMsg> callback) {
            this.key = key;
            this.callback = callback;
        }
    }

    public DcMqtt(IProtocol marshaller, IMsgSyncDecider decider, INoticeReceiver receiver) {
        this.marshaller = marshaller;
        this.decider = decider;
        this.receiver = receiver;
    }

    public void connect(Link link) {
        this.link = link;
    }

    public boolean isConnected() {
        return link != null;
    }

    /** Listens for the frames of device guid; the first device connects the broker link. */
    public synchronized void subscribe(String guid) {
        if (guid == null || !guids.add(guid)) {
            return;
        }
        try {
            if (link == null) {
                connect(new MqttLink(this, Plat.serverOpt.getMqttUrl(), guids));
            } else {
                link.subscribe(guid + STATUS);
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot subscribe " + guid, e);
        }
    }

    /** Ends the broker link and forgets the devices (logout); the next device connects again. */
    public synchronized void disconnect() {
        Link l = link;
        link = null;
        guids.clear();
        if (l != null) {
            l.close();
        }
    }

    /** Wi-Fi provisioning finder of the device modules. */
    public IDeviceFinder getDeviceFinder() {
        return FinderFactory.getDefault();
    }

    /** Publishes msg; callback (may be null) gets the paired reply or a SyncTimeoutException. */
    @SuppressWarnings("unchecked")
    public void asyncSend(IMqttMsg msg, IMsgCallback<? extends IMsg> callback) {
        final Pending pending = callback == null ? null
                : new Pending(keyOf(msg), (IMsgCallback<IMsg>) callback);
        if (pending != null) {
            synchronized (pendings) {
                pendings.add(pending);
            }
            TaskService.getInstance().postUiTask(() -> {
                if (remove(pending)) {
                    pending.callback.onFailure(new SyncTimeoutException());
                }
            }, decider.getSyncTimeout());
        }
        try {
            byte[] payload = marshaller.encode(msg);
            Link l = link;
            if (l != null) {
                l.publish(msg.getTopic(), payload);
            } else {
                Log.w(TAG, "no broker link, dropped msg " + msg.getID() + " to " + msg.getTopic());
            }
        } catch (Exception e) {
            if (pending != null && remove(pending)) {
                pending.callback.onFailure(e);
            }
        }
    }

    /** A payload arrived from the broker on topic. */
    public void onMessageArrived(String topic, byte[] payload) {
        List<IMsg> msgs;
        try {
            msgs = marshaller.decode(payload, topic);
        } catch (Exception e) {
            Log.w(TAG, "undecodable payload on " + topic, e);
            return;
        }
        if (msgs == null) {
            return;
        }
        for (IMsg msg : msgs) {
            Pending matched = null;
            String key = keyOf(msg);
            synchronized (pendings) {
                for (Iterator<Pending> it = pendings.iterator(); it.hasNext(); ) {
                    Pending p = it.next();
                    if (p.key.equals(key)) {
                        it.remove();
                        matched = p;
                        break;
                    }
                }
            }
            if (matched != null) {
                final Pending p = matched;
                TaskService.getInstance().postUiTask(() -> p.callback.onSuccess(msg));
            } else if (receiver != null) {
                receiver.onReceivedMsg(msg);
            }
        }
    }

    /** Pairs a reply with its request: same device, same pairs key. */
    private String keyOf(IMsg msg) {
        String guid = msg instanceof Msg ? ((Msg) msg).getDeviceGuid() : null;
        return guid + ":" + decider.getPairsKey(msg);
    }

    private boolean remove(Pending pending) {
        synchronized (pendings) {
            return pendings.remove(pending);
        }
    }
}
