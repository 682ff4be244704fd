/*
 * Tracks requests until they are answered or expire. asyncSend stores a Node under its sync key
 * and then hands the message to the subclass's send. match later completes that node when the
 * decider gives the stored request and the reply the same pairs key. checkTimeout fails nodes
 * older than the decider's sync timeout. All three share the concurrent pendings map, which holds
 * at most one node per key, so a second request with the same key replaces the first.
 */
package com.elsaria.io.senders;

import com.elsaria.Helper;
import com.elsaria.io.exceptions.SyncTimeoutException;
import com.elsaria.io.msgs.IMsg;
import com.elsaria.io.msgs.IMsgCallback;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps each request until its reply comes (match) or it times out (checkTimeout); the subclass
 * puts the bytes on the wire in send.
 */
public abstract class AbsSender<Msg extends IMsg> implements ISender<Msg> {

    protected IMsgSyncDecider decider;
    protected final Map<String, Node> pendings = new ConcurrentHashMap<>();

    protected class Node implements ICachedMsgNode {
        final String syncKey;
        final Msg msg;
        final IMsgCallback<Msg> callback;
        final long sentAt = System.currentTimeMillis();
        Object tag;

        Node(String syncKey, Msg msg, IMsgCallback<Msg> callback) {
            this.syncKey = syncKey;
            this.msg = msg;
            this.callback = callback;
        }

        @Override
        public String getSyncKey() {
            return syncKey;
        }

        @Override
        public boolean isTimeout(long timeout) {
            return System.currentTimeMillis() - sentAt > timeout;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <Tag> Tag getTag() {
            return (Tag) tag;
        }

        @Override
        public <Tag> void setTag(Tag tag) {
            this.tag = tag;
        }
    }

    /** Puts the message on the wire. */
    protected abstract void send(Msg msg) throws Exception;

    @Override
    public void setMsgSyncDecider(IMsgSyncDecider decider) {
        this.decider = decider;
    }

    @Override
    public void asyncSend(String syncKey, Msg bean, IMsgCallback<Msg> callback) {
        // Only requests with a callback are tracked; without one the message is sent and nothing
        // waits for it.
        if (callback != null) {
            // Stored before send so that a reply handled while send is still running can find it.
            pendings.put(syncKey, new Node(syncKey, bean, callback));
        }
        try {
            send(bean);
        } catch (Exception e) {
            // remove rather than get, so the failure is reported only if match or checkTimeout has
            // not already taken the node.
            Node node = pendings.remove(syncKey);
            if (node != null) Helper.onFailure(node.callback, e);
        }
    }

    /** A reply answers the request of syncKey when the decider pairs their ids. */
    @Override
    public boolean match(String syncKey, Msg bean) {
        Node node = pendings.get(syncKey);
        // Without a decider nothing can be paired, so every reply is refused and the request stays
        // pending.
        if (node == null || decider == null || decider.getPairsKey(node.msg) != decider.getPairsKey(bean)) {
            return false;
        }
        pendings.remove(syncKey);
        Helper.onSuccess(node.callback, bean);
        return true;
    }

    /** Fails every request older than the decider's sync timeout. */
    protected void checkTimeout() {
        if (decider == null) return;
        long timeout = decider.getSyncTimeout();
        // A ConcurrentHashMap view's iterator tolerates concurrent puts, and it.remove deletes the
        // entry from the map itself.
        for (Iterator<Node> it = pendings.values().iterator(); it.hasNext(); ) {
            Node node = it.next();
            // With a timeout of 3000, a node sent 3500 ms ago fails, while one sent exactly 3000
            // ms ago does not, because the check is strictly greater.
            if (node.isTimeout(timeout)) {
                it.remove();
                Helper.onFailure(node.callback, new SyncTimeoutException());
            }
        }
    }

    @Override
    public void dispose() {
        // Pending callbacks are dropped without being called.
        pendings.clear();
    }
}
