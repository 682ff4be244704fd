/*
 * Fan page for Fan9700, with all behaviour inherited from DeviceFanRevisionPage.
 */
package com.valmebex.roki.ui.page.device.fan;

import com.valmebex.common.pojos.device.fan.Fan9700;

public class DeviceFan9700Page extends DeviceFanRevisionPage<Fan9700> {
}
