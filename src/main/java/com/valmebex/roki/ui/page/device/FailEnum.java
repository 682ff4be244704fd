/*
 * Failure kinds, each tagged with an integer code from zero through three.
 */
package com.valmebex.roki.ui.page.device;

enum FailEnum {
    FAIL_SCAN_DEVICE(0),
    FAIL_NOT_CONNECTED(1),
    FAIL_INCORRECT_PASSWORD(2),
    FAIL_OTHER(3),;
    int value;
    FailEnum(int value) {
        this.value = value;
    }
}
