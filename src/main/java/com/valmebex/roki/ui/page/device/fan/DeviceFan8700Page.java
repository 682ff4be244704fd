/*
 * Fan page for Fan8700, with all behaviour inherited from DeviceFanRevisionPage.
 */
package com.valmebex.roki.ui.page.device.fan;

import com.valmebex.common.pojos.device.fan.Fan8700;

public class DeviceFan8700Page extends DeviceFanRevisionPage<Fan8700> {
}
