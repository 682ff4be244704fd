/*
 * Upgrade dialog steps, from check through connect, update and result, numbered 1 through 11.
 */
package com.valmebex.roki.utils.ota;

/**
 * 弹框步骤
 */
enum StepEnum {
    NEXT(1),
    CHECK(2),
    CHECK_FAIL(3),
    CANCEL(4),
    LATEST_VERSION(5),
    NEW_VERSION(6),
    CONNECT(7),
    CONNECT_FAIL(8),
    UPDATE(9),
    SUCCESS(10),
    FAIL(11);
    int value;

    StepEnum(int value) {

        this.value = value;
    }
}
