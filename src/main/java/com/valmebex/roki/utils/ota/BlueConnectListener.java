/*
 * Callbacks for the link setup outcome and the final firmware-update result.
 */
package com.valmebex.roki.utils.ota;

interface BlueConnectListener {
    void onSuccess();
    void onFail();
    void otaSuccess();
    void otaFail();
}
