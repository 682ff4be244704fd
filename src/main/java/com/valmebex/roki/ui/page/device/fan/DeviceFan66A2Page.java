/*
 * Fan page for Fan66A2, with all behaviour inherited from DeviceFanRevisionPage.
 */
package com.valmebex.roki.ui.page.device.fan;

import com.valmebex.common.pojos.device.fan.Fan66A2;

public class DeviceFan66A2Page extends DeviceFanRevisionPage<Fan66A2> {
}
