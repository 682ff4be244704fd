/*
 * Fan page for Fan8231S, with all behaviour inherited from DeviceFanRevisionPage.
 */
package com.valmebex.roki.ui.page.device.fan;

import com.valmebex.common.pojos.device.fan.Fan8231S;

public class DeviceFan8231sPage extends DeviceFanRevisionPage<Fan8231S> {
}
