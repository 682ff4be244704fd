/*
 * Fan page for Fan8230S, with all behaviour inherited from DeviceFanRevisionPage.
 */
package com.valmebex.roki.ui.page.device.fan;

import com.valmebex.common.pojos.device.fan.Fan8230S;

public class DeviceFan8230sPage extends DeviceFanRevisionPage<Fan8230S> {
}
