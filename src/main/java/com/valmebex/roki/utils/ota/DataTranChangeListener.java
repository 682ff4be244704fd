/*
 * Callback through which the transfer helper reports each send, with total and sent counts, or a
 * failure.
 */
package com.valmebex.roki.utils.ota;

interface DataTranChangeListener {
    void dataTranChange(DataTran dataTran, int total, int value);
}
