package com.valmebex.roki.jetpack.ui.homedevice

import kotlinx.coroutines.CoroutineScope

/** 设备加载完成后通知切换家庭（延时 1 秒发送 changeFamily 事件）。 */
internal suspend fun CoroutineScope.onEventDeviceLoadCompletedCoroutine() = ChangeFamilyEventPoster().invoke(this)

/** 推送跳设备详情：等待目标家庭加载、切换家庭后再打开设备页。 */
internal suspend fun CoroutineScope.consumePendingPushDeviceDetailCoroutine(familyId: String, fragment: DeviceFragment, deviceGuid: String?) =
    PendingPushFamilyWaiter(familyId, fragment, deviceGuid).invoke(this)
