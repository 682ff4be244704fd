/*
 * Device property message: a string-keyed value map plus message id, type and timestamp.
 */
package com.valmebex.common.iot

import com.elsaria.plat.pojos.RCReponse

data class IotPropertiesBean(
    val data: HashMap<String,Any>,
    val deviceId: String?,
    val messageId: String,
    val messageType: String,
    val timestamp: Long
) : RCReponse()
