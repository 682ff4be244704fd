/*
 * Single-method callback that hands over a result once an operation completes.
 */
package com.elsaria;

public interface Callback2<Result> {
    void onCompleted(Result result);
}
