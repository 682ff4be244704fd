/*
 * Callback interface that delivers one device result, as a string, to its implementer.
 */
package com.valmebex.roki.listener;

public interface IUdpServiceListener {

    void onDeviceResult(String str);
}
