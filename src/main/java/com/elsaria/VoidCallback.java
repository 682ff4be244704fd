/*
 * Success callback without a result; onFailure defaults to a no-op, so implementers may leave it
 * out.
 */
package com.elsaria;

public interface VoidCallback {
    void onSuccess();

    default void onFailure(Throwable t) {
    }
}
