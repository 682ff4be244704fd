/*
 * Callback that also produces a result in the background and offers a pre-execution hook.
 */
package com.elsaria;

public interface IAsyncTask<Result> extends Callback<Result> {
    Result doInBackground(Object... tasks) throws Exception;   //可使用try-catch-throw捕获、抛出异常，而不发生警告

    void onPreExecute();

}
