/*
 * Forwards success or failure outcomes to callbacks by wrapping each call in a Runnable and
 * handing it to the shared TaskService's postUiTask instead of calling it directly. The result or
 * Throwable is captured when the method is called and delivered when the Runnable runs. A null
 * callback is dropped before anything is posted. Overloads cover VoidCallback and
 * Callback<Result>.
 */
package com.elsaria;

import com.elsaria.services.TaskService;

public class Helper {

    /**
     * Fetched once when the class loads and used by all four methods.
     */
    static TaskService ts = TaskService.getInstance();

    public static void onSuccess(final VoidCallback callback) {
        if (callback == null)
            return;
        ts.postUiTask(new Runnable() {
            @Override
            public void run() {
                // Exceptions from the callback are printed rather than rethrown, so a throwing
                // callback does not propagate into whatever runs the posted task.
                try {
                    callback.onSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void onFailure(final VoidCallback callback, final Throwable t) {
        if (callback == null)
            return;
        ts.postUiTask(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onFailure(t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static <Result> void onSuccess(final Callback<Result> callback, final Result result) {
        if (callback == null)
            return;
        ts.postUiTask(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static <Result> void onFailure(final Callback<Result> callback, final Throwable t) {
        if (callback == null)
            return;
        ts.postUiTask(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onFailure(t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
