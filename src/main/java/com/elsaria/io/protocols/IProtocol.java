/*
 * Codec contract that encodes one message to bytes and decodes a byte chunk into a list of
 * messages, with optional tags passed in as decoding context.
 */
package com.elsaria.io.protocols;

import com.elsaria.IDispose;
import com.elsaria.Initialization;
import com.elsaria.io.msgs.IMsg;

import java.util.List;

public interface IProtocol extends Initialization, IDispose {

    byte[] encode(IMsg bean) throws Exception;

    List<IMsg> decode(byte[] data, Object... tags) throws Exception;

}
