/*
 * Serializable photo group holding its work name, update time and media URLs, plus a mutable
 * checked flag and per-photo entries that the list adapters change in place.
 */
package com.valmebex.roki.jetpack.ui

import java.io.Serializable

data class MyPhotoBean(
    val createTime: Long,
    val deviceGuid: String,
    val existImage: Boolean,
    val id: String,
    val mediaUrlList: List<String>,
    val mediaUrlOnTimeList: Any,
    val shootType: Int,
    val updateTime: Long,
    val userId: String,
    val workName: String,
    val workSequence: String,
    var isChecked: Boolean,
    var myPhotoSecondBeanList: MutableList<MyPhotoSecondBean>
) : Serializable
