/*
 * Fan page for Fan66A2H, with all behaviour inherited from DeviceFanRevisionPage.
 */
package com.valmebex.roki.ui.page.device.fan;

import com.valmebex.common.pojos.device.fan.Fan66A2H;

public class DeviceFan66A2HPage extends DeviceFanRevisionPage<Fan66A2H> {
}
