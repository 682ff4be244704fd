/*
 * Finishes handling a push that points at a device in a given family. It polls FamilyHelp every
 * 200 ms, up to 25 times (about 5 s), for the family id. Whatever that poll finds, it then calls
 * the fragment's changeFamily without a toast. If the switch succeeds, a second poll on the
 * fragment's lifecycle scope checks up to 15 times (about 3 s) for the pushed device guid and
 * opens that device's detail layout. consumingPushDetail is cleared in the inner finally, in the
 * failure callback and in the outer catch. The MobApp push fields are cleared once the device is
 * opened or the poll gives up.
 */
package com.valmebex.roki.jetpack.ui.homedevice

import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.ToastUtils
import com.elsaria.plat.services.DeviceService
import com.valmebex.roki.MobApp
import com.valmebex.roki.jetpack.ui.family.FamilyHelp
import com.valmebex.roki.ui.alarm.PushAlarmLog
import com.valmebex.roki.ui.view.DeviceNewItemView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Waits until the pushed family is known, switches to it and then opens the detail page
 * of the pushed device once it shows up in the device list.
 */
class PendingPushFamilyWaiter(
    private val familyId: String,
    private val fragment: DeviceFragment,
    private val deviceGuid: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val pollMs = 200L

        try {
            var i = 0

            // The loop ends when the scope is cancelled, after 25 waits, or once the family id is
            // known. The switch below runs even if the id never appeared.
            while (scope.isActive && i < 25 && !FamilyHelp.hasFamilyId(this.familyId)) {
                // Logs only on attempts 0, 5, 10, 15 and 20.
                if (i == 0 || i % 5 == 0) {
                    PushAlarmLog.i("tag31 wait familyList attempt=$i")
                }
                delay(pollMs)
                i++
            }

            PushAlarmLog.i(
                "tag31 family wait done attempt=$i hasFamily=${FamilyHelp.hasFamilyId(this.familyId)}"
            )

            // showToast is false, so the switch shows no toast; the family name is looked up by
            // id.
            this.fragment.changeFamily(
                this.familyId,
                FamilyHelp.getFamilyNameById(this.familyId),
                false,
                object : Function0<Unit> {
                    override fun invoke() {
                        // Runs on the fragment's lifecycle scope, so the device poll is cancelled
                        // along with the fragment's lifecycle.
                        fragment.lifecycleScope.launch {
                            var attempt2: Int

                            try {
                                attempt2 = 0
                                while (attempt2 < 15) {
                                    // Returning when hasJumpDeviceDetail is already set stops this
                                    // poll from opening a detail page a second time.
                                    if (!isActive || fragment.hasJumpDeviceDetail) {
                                        return@launch
                                    }

                                    val deviceService = DeviceService.getInstance()
                                    // The list is queried again on each attempt, so a device that
                                    // appears after the switch can still be found.
                                    val devices = deviceService.queryAllIncludeSubset()

                                    val matched = devices.firstOrNull {
                                        // A null deviceGuid matches only a device whose inner guid
                                        // string is also null.
                                        it.getGuid().getGuid() == deviceGuid
                                    }

                                    if (matched != null) {
                                        // The flag is set and the MobApp push target is cleared
                                        // before the page opens.
                                        fragment.hasJumpDeviceDetail = true
                                        MobApp.pushDeviceFamilyId = null
                                        MobApp.pushDeviceGuid = null
                                        PushAlarmLog.i(
                                            "tag31 open device detail guid=$deviceGuid attempt=$attempt2"
                                        )

                                        DeviceNewItemView.layout(matched, fragment.mActivity as Context)

                                        return@launch
                                    }

                                    delay(pollMs)
                                    attempt2++
                                }

                                // Reached after 15 misses. The toast tells the user the device has
                                // been removed from the current family, and the push target is
                                // cleared.
                                if (!fragment.hasJumpDeviceDetail) {
                                    PushAlarmLog.w(
                                        "tag31 device not in family guid=$deviceGuid"
                                    )
                                    ToastUtils.show("设备已被移出当前家庭")
                                    MobApp.pushDeviceFamilyId = null
                                    MobApp.pushDeviceGuid = null
                                }
                            } finally {
                                // Runs on every exit from the launched body, including the early
                                // returns and cancellation.
                                fragment.consumingPushDetail = false
                            }
                        }
                    }
                },
                object : Function1<Throwable, Unit> {
                    override fun invoke(throwable: Throwable) {
                        // A failed switch never starts the device poll, so the flag is cleared
                        // here instead.
                        fragment.consumingPushDetail = false
                        PushAlarmLog.w(
                            "tag31 changeFamily fail guid=$deviceGuid err=${throwable.message}"
                        )
                    }
                }
            )
        } catch (throwable: Throwable) {
            // This also catches the CancellationException that delay throws if the scope is
            // cancelled during the family wait.
            fragment.consumingPushDetail = false
            PushAlarmLog.w("tag31 consume fail ${throwable.message}")
        }
    }
}
