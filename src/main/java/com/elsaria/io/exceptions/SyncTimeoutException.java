/*
 * Checked TimeoutException for communication timeouts, with either a fixed default message or one
 * supplied by the caller.
 */
package com.elsaria.io.exceptions;

import java.util.concurrent.TimeoutException;

public class SyncTimeoutException extends TimeoutException {

    public SyncTimeoutException() {
        super("通讯超时");
    }

    public SyncTimeoutException(String message) {
        super(message);
    }
}
