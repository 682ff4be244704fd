package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.fragment

/**
 * This is the key the fragment uses for the device guid.
 */
private const val GUID="guid"
