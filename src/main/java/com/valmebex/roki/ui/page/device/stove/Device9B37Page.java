/*
 * Stove device page for the Stove9B37 model; all behaviour is inherited.
 */
package com.valmebex.roki.ui.page.device.stove;

import com.valmebex.common.pojos.device.Stove.Stove9B37;

public class Device9B37Page extends AbsDeviceStovePage<Stove9B37> {
}
