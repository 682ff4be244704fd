/*
 * Fan page for Fan5910, with all behaviour inherited from DeviceFanRevisionPage.
 */
package com.valmebex.roki.ui.page.device.fan;

import com.valmebex.common.pojos.device.fan.Fan5910;

public class DeviceFan5910Page extends DeviceFanRevisionPage<Fan5910> {
}
