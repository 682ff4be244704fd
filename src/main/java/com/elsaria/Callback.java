/*
 * Receives either a result on success or a Throwable on failure.
 */
package com.elsaria;

public interface Callback<Result> {
    void onSuccess(Result result);

    void onFailure(Throwable t);
}
