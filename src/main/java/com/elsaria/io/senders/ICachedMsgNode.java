/*
 * Pending-message entry that exposes its sync key and tells whether it has outlived a given
 * timeout.
 */
package com.elsaria.io.senders;

import com.elsaria.ITag;

public interface ICachedMsgNode extends ITag {

    String getSyncKey();

    boolean isTimeout(long timeout);

}
