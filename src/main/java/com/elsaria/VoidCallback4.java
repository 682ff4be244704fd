/*
 * Success or failure notification, with the failure passed as a plain Object instead of a
 * Throwable.
 */
package com.elsaria;

public interface VoidCallback4 {
    void onSuccess();

    void onFailure(Object t);
}
