/*
 * Completion notification that carries one value of type T.
 */
package com.elsaria;

public interface VoidCallback3<T> {
    void onCompleted(T t);
}
