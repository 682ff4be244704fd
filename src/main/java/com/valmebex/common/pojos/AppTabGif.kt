package com.valmebex.common.pojos

/** The home tab bar's animated labels, one entry per tab. */
data class AppTabGif(val tabs: List<AppTabGifTab>? = null)

data class AppTabGifTab(val tabCode: String? = null, val label: AppTabGifLabel? = null)

data class AppTabGifLabel(val url: String? = null)
