/*
 * Reuses DeviceFan5910Page unchanged and adds no members of its own.
 */
package com.valmebex.roki.ui.page.device.fan;

public class DeviceFan5910SPage extends DeviceFan5910Page {
}
