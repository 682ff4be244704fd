/*
 * Callback narrowed to message types; it adds nothing beyond the generic Callback.
 */
package com.elsaria.io.msgs;

import com.elsaria.Callback;

public interface IMsgCallback<T extends IMsg> extends Callback<T> {
}
