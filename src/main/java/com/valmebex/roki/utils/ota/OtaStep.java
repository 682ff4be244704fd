/*
 * Steps for checking and downloading an upgrade file, numbered 1 through 9.
 */
package com.valmebex.roki.utils.ota;

/**
 * ota 下载步骤
 */
enum OtaStep{
    NONE(1),
    GET_INFO(2),
    GET_FAIL(3),
    NEW_VERSION(4),
    NEW_VERSION_IGNORE(5),
    LAST_VERSION(6),
    DOWN(7),
    DOWN_FAIL(8),
    DOWN_FINISH(9),
    ;
    int value;

    OtaStep(int value) {
        this.value=value;
    }
}
