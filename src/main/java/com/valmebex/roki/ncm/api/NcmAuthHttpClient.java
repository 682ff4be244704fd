/*
 * Builds one shared NcmAuthApi from RestfulService on first use and hands that same instance to
 * every caller.
 */
package com.valmebex.roki.ncm.api;

import com.elsaria.services.RestfulService;

final class NcmAuthHttpClient {

    private static volatile NcmAuthApi api;

    private NcmAuthHttpClient() {
    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the inner
     * null check stops two threads from both creating an instance.
     */
    static NcmAuthApi getApi() {
        if (api == null) {
            synchronized (NcmAuthHttpClient.class) {
                if (api == null) {
                    api = RestfulService.getInstance().createApi(NcmAuthApi.class);
                }
            }
        }
        return api;
    }
}
