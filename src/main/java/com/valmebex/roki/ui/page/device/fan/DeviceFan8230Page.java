/*
 * Fan page for Fan8230, with all behaviour inherited from DeviceFanRevisionPage.
 */
package com.valmebex.roki.ui.page.device.fan;

import com.valmebex.common.pojos.device.fan.Fan8230;

public class DeviceFan8230Page extends DeviceFanRevisionPage<Fan8230> {
}
