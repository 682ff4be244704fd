package com.valmebex.roki.request.bean

/** One flavouring entry of a [FlavouringBean] reply. */
class FlavouringArray(var name: String = "")
