/*
 * Fan page for Fan8230C, with all behaviour inherited from DeviceFanRevisionPage.
 */
package com.valmebex.roki.ui.page.device.fan;

import com.valmebex.common.pojos.device.fan.Fan8230C;

public class DeviceFan8230CPage extends DeviceFanRevisionPage<Fan8230C> {
}
