/*
 * Declares a pause and restore pair for devices whose running state can be suspended and later
 * resumed.
 */
package com.valmebex.common.pojos.device;

public interface IPauseable {

    void pause();

    void restore();
}
