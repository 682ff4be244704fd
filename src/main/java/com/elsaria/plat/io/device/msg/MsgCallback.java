/*
 * Binds the IMsgCallback type parameter to Msg for device message callbacks.
 */
package com.elsaria.plat.io.device.msg;

import com.elsaria.io.msgs.IMsgCallback;

public interface MsgCallback extends IMsgCallback<Msg> {}
