/*
 * Reports caught exceptions by turning the stack trace into a string and logging it; postException
 * also forwards that string to a single process-wide callback set through setExceptionCallback.
 */
package com.quavador.dui.manager;

import android.util.Log;

import com.quavador.logging.Logger;

/**
 * 用来处理被catch掉的异常
 */
public class AIJavaException {
    public static final String TAG = "AIJavaException";

    public static volatile AIJavaException mInstance = new AIJavaException();
    public static ExceptionCallback mCallback;

    public interface ExceptionCallback {
        void onException(String exToString);
    }

    public static void postException(Exception e) {
        String exToString = Log.getStackTraceString(e);
        Logger.error(TAG, exToString);
        // The callback is read once into a local, so a concurrent change to null between the check
        // and the call cannot cause a NullPointerException.
        ExceptionCallback callback = mCallback;
        if (null != callback) {
            callback.onException(exToString);
        }
    }

    public static void printException(Exception e) {
        String exToString = Log.getStackTraceString(e);
        Logger.error(TAG, exToString);
    }

    public AIJavaException() {

    }

    public static void setExceptionCallback(ExceptionCallback callback) {
        mCallback = callback;
    }

}
