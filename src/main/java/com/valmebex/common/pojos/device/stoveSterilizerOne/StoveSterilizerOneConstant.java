/*
 * Category codes that mark messages as stove or sterilizer traffic.
 */
package com.valmebex.common.pojos.device.stoveSterilizerOne;

public interface StoveSterilizerOneConstant {

    int STOVE_ONE = 32;
    int STRILIZE_ONE = 34;


}
