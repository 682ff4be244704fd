/*
 * Completion notification that carries no value.
 */
package com.elsaria;

public interface VoidCallback2 {
    void onCompleted();
}
