/*
 * Kinds of transfer report: SEND carries progress and leads to the next command, and FAIL ends the
 * transfer.
 */
package com.valmebex.roki.utils.ota;

enum DataTran {
    SEND(0), //发送数据
    FAIL(1),
    ;

    DataTran(int value) {
        this.value = value;
    }

    int value;


}
