/*
 * Contract for sending a message asynchronously under a sync key, matching incoming messages
 * against that key, and plugging in the timeout and pairing decider.
 */
package com.elsaria.io.senders;

import com.elsaria.IDispose;
import com.elsaria.io.msgs.IMsg;
import com.elsaria.io.msgs.IMsgCallback;

public interface ISender<Msg extends IMsg> extends IDispose {

    void asyncSend(String syncKey, Msg bean, IMsgCallback<Msg> callback);

    boolean match(String syncKey, Msg bean);

    void setMsgSyncDecider(IMsgSyncDecider decider);


}
