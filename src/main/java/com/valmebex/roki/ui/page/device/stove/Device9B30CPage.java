/*
 * Stove device page for the Stove9B30C model; all behaviour is inherited.
 */
package com.valmebex.roki.ui.page.device.stove;

import com.valmebex.common.pojos.device.Stove.Stove9B30C;

public class Device9B30CPage extends AbsDeviceStovePage<Stove9B30C> {
}
