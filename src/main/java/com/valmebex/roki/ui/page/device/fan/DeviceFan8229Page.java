/*
 * Fan page for Fan8229, with all behaviour inherited from DeviceFanRevisionPage.
 */
package com.valmebex.roki.ui.page.device.fan;

import com.valmebex.common.pojos.device.fan.Fan8229;

public class DeviceFan8229Page extends DeviceFanRevisionPage<Fan8229> {
}
