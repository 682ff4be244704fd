/*
 * A keyed, tagged message with an Integer key that can render itself as raw bytes.
 */
package com.elsaria.io.msgs;

import com.elsaria.IKey;
import com.elsaria.ITag;

public interface IMsg extends IKey<Integer>, ITag {

    byte[] getBytes();

}
