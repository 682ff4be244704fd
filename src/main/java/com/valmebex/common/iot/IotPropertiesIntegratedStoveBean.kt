/*
 * Holds nullable readings for two ovens, a fan and a stove as one event.
 */
package com.valmebex.common.iot

data class IotPropertiesIntegratedStoveBean(
    val RZKY:IotPropertiesOvenOneBean?,
    val RZKY2:IotPropertiesOvenOneBean?,
    val RYYJ:IotPropertiesFanBean?,
    val RRQZ: IotPropertiesStoveBean?
):IotEventBean()
