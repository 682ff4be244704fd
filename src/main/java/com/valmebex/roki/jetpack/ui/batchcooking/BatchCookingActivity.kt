/*
 * Runs the batch-cooking screen for one package: every 3.5 s it asks the view model for the
 * package's progress overview and its step list, and the observers in observe() turn each reply
 * into screen state. The step-list observer compares the new steps with the previous ones and
 * passes each step through checkStatus, which raises toasts and dialogs and queues spoken alerts.
 * It then rebuilds runningSteps for the horizontal recipe strip, picks currentStep and restarts a
 * one-second local countdown. The progress observer updates the overall bar and remaining time,
 * announces completion and opens the completion screen once that speech ends. allSteps,
 * runningSteps and progressList back the adapters directly, so they are refilled in place before
 * notifyDataSetChanged, and speech is kept to one at a time through currentPlayId,
 * exceptionPlaying and playedIdList.
 */
package com.valmebex.roki.jetpack.ui.batchcooking

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DeviceUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.plat.Plat
import com.elsaria.plat.events.BatchCookingEvent
import com.elsaria.utils.EventUtils
import com.elsaria.utils.RBToast
import com.elsaria.utils.api.DisplayUtils
import com.elsaria.utils.speech.SpeechManager
import com.valmebex.base.BaseDialog
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.common.pojos.device.Stove.Stove
import com.valmebex.common.util.StoveConfigHelper
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.jetpack.ui.batchcooking.bean.ChangeStepReq
import com.valmebex.roki.jetpack.ui.batchcooking.bean.ChooseStoveHeadReq
import com.valmebex.roki.jetpack.ui.batchcooking.bean.ProgressBean
import com.valmebex.roki.jetpack.ui.batchcooking.bean.RecordDto
import com.valmebex.roki.jetpack.ui.batchcooking.bean.StepBean
import com.valmebex.roki.jetpack.ui.batchcooking.bean.StopCookingReq
import com.valmebex.roki.jetpack.ui.batchcooking.dialog.ChangeStepDialog
import com.valmebex.roki.jetpack.ui.batchcooking.dialog.ExitCookingDialog
import com.valmebex.roki.jetpack.ui.batchcooking.dialog.HyperpyrexiaDialog
import com.valmebex.roki.jetpack.ui.batchcooking.dialog.OpenStoveHintDialog
import com.valmebex.roki.jetpack.ui.batchcooking.dialog.ReOpenStoveHintDialog
import com.valmebex.roki.jetpack.ui.batchcooking.dialog.SelectStoveHeadDialog
import com.valmebex.roki.tls.RokiTrace
import com.valmebex.roki.ui.mdialog.MessageDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.LinkedList

/**
 * 批量烹饪页
 */
class BatchCookingActivity :
    BaseVmActivity<BatchCookingViewModel>() {
    /**
     * Snaps the target item to the start in both orientations, so scrolling to a step puts it at
     * the top of rv_step. LinearSmoothScroller's default would only bring the item into view.
     */
    class SmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_batch_cooking


    /**
     * Every server reply reaches the screen through these four observers; the polling loop in
     * initData and loadNetData only trigger the requests.
     */
    override fun observe() {
        // 监听状态同步的状态
        mViewModel.changeStepResult.observe(this) { changed ->
            if (changed == true) {
                // Reloads the step list as soon as a step change succeeds, so the newly selected
                // step shows without waiting up to 3.5 s for the next poll.
                mViewModel.listAllStepForPackage(packageId)
            }
        }

        // Null or empty replies are dropped, so allSteps keeps the last non-empty list and the
        // screen does not go blank on a bad response.
        mViewModel.allSteps.observe(this) { d ->
            if (d.isNullOrEmpty()) {
                return@observe
            }
            // Any exception here is only printed; a step with a null cookbookId or stepId hits a
            // !! and ends this refresh part-way, after some of the shared lists were already
            // cleared.
            try {
                // 预热完成 检测预热设备烹饪是否自动开始
                allSteps.forEachIndexed { index, old ->
                    if (d.size > index) {
                        // Steps are matched by position, so this relies on the server returning
                        // steps in the same order each time. Example: old[2] had status 8 and d[2]
                        // has status 1, so a toast reports that pre-heating on that step's device
                        // has finished.
                        if (old.recordStatus == 8 && d[index].recordStatus == 1) {
                            // 预热完成，开始烹饪
                            val device =
                                devices.find { it.getGuid().getGuid() == old.deviceGuid }
                            // The device is found by guid in the device list read once at startup;
                            // its name falls back to dt, then to an empty string.
                            var name = device?.name ?: device?.dt ?: ""
                            RBToast.show("${old.categoryName}${name}预热完成")
                        }
                    }
                }

                // allSteps is the stepAdapter's backing list, so it is refilled rather than
                // reassigned. pauseIdMap is emptied here and refilled by checkStatus for each step
                // that is still paused.
                allSteps.clear()
                allSteps.addAll(d)
                pauseIdMap.clear()

                // 有运行效果的状态
                val normalStatus =
                    mutableListOf(1, 2, 6, 8, 9, 11, 14, 16, 20, 21, 22, 24, 26, 28)
                // 有提示的状态
                val exceptionStatus =
                    mutableListOf(10, 12, 13, 15, 17, 19, 23,)
                // 记录上次正在烹饪的步骤
                lastRunning = runningSteps.filter { it.recordStatus == 1 }.toMutableList()
                lastNormalRecipeIds.associateBy { }

                // Snapshot of the cookbook ids that were in a normal status on the previous
                // refresh, taken before lastNormalRecipeIds is cleared and rebuilt below.
                val lastRecipeIds = mutableListOf<Int>()
                val useStepBeenList = mutableListOf<StepBean>()
                lastRecipeIds.addAll(lastNormalRecipeIds)

                runningSteps.clear()
                exceptionRecipeMap.clear()
                lastNormalRecipeIds.clear()
                // checkStatus runs for every step before classification. A normal status always
                // puts the step up for display. An exception status does so only when its cookbook
                // was normal on the previous refresh and its status differs from the one stored
                // for that stepId. Example: cookbook 5 ran last time, now shows 10, so it is shown
                // once; on the next refresh cookbook 5 is no longer in lastRecipeIds and drops
                // out.
                d.forEach {
                    // 检查是不是有异常状态
                    checkStatus(it)
                    if (normalStatus.contains(it.recordStatus)) {
                        // !! throws for a step without a cookbookId; the catch below swallows it.
                        lastNormalRecipeIds.add(it.cookbookId!!)
                        useStepBeenList.add(it)
                    } else if (lastRecipeIds.contains(it.cookbookId!!) && exceptionStatus.contains(
                            it.recordStatus
                        )
                    ) {
                        // 异常菜谱先播异常，恢复后都要播当前需要使用的
                        val old = runningExceptionStepMap[it.stepId!!]
                        // runningExceptionStepMap is keyed by stepId and is not cleared each
                        // refresh, so the same exception status is not offered twice for one step.
                        if (old?.recordStatus != it.recordStatus) {
                            runningExceptionStepMap[it.stepId!!] = it
                            useStepBeenList.add(it)
                        }
                    }else if(it.recordStatus == 0){
                        // Returning to status 0 forgets the step's exception record, so the same
                        // exception can be shown again if it recurs later.
                        runningExceptionStepMap.remove(it.stepId)
                    }
                }

                // 根据菜谱排重，用于菜谱展示
                runningSteps.addAll(
                    useStepBeenList.distinctBy { it.cookbookId }.distinctBy { it.deviceGuid })
                // 展示的菜谱 （正在烹饪）
                if (runningSteps.size > 1) {
                    // distinctBy keeps the first step for each cookbookId and then the first for
                    // each deviceGuid, in list order, so two recipes on one device collapse into
                    // one card. The strip is shown only for two or more cards, sorted by ascending
                    // recordStatus.
                    runningSteps.sortBy { it.recordStatus }
                    rv_recipe.visibility = View.VISIBLE
                    rv_recipe.adapter?.notifyDataSetChanged()

                } else {
                    // With zero or one card the strip is hidden, but runningSteps still decides
                    // currentStep below.
                    rv_recipe.visibility = View.GONE
                }

                // lastRunning holds the previous cards, whose remainTime was counted down locally.
                // If the server's value for the same step and status is higher by less than 6 s,
                // the local value is kept so the timer does not jump back. Example: local 120,
                // server 123, so 120 is kept; server 130 differs by 10, so 130 is taken.
                lastRunning?.forEach {
                    val connected = runningSteps.firstOrNull { step ->
                        step.stepId == it.stepId && step.recordStatus == it.recordStatus
                    }
                    connected?.run {
                        val lastTime = it.remainTime ?: 0
                        val time = remainTime ?: 0
                        if (lastTime < time && time - lastTime < 6) {
                            remainTime = it.remainTime
                        }
                    }
                }

                // After the ascending sort, currentStep is the card with the highest recordStatus,
                // or null when there are no cards.
                runningSteps.sortBy { it.recordStatus }
                currentStep = runningSteps.lastOrNull()

                stepAdapter.notifyDataSetChanged()

                // On the first refresh with no card, the header image and device panel are filled
                // from the first step; firstRequest makes this happen at most once.
                if (currentStep == null && firstRequest) {
                    firstRequest = false
                    setImage(d[0])
                    setDeviceInfo(d[0])
                }
                // Only steps chosen this round with status 1 or 8 are narration candidates.
                // speaker returns while currentPlayId is set, so once one step starts speaking the
                // others wait for a later refresh.
                var playStep =
                    useStepBeenList.filter { it.recordStatus == 1 || it.recordStatus == 8 }
                playStep.forEach {
                    if (!playedIdList.contains(it.stepId)) {
                        speaker(it)
                    }
                }
                // Restarts the per-step countdown on the new runningSteps objects. These are the
                // same instances held by allSteps, so both adapters show the decremented times.
                stepTimeCountDown()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        mViewModel.processLiveData.observe(this) {
            if (it == null) {
                return@observe
            }
            try {
                // Once any device is back online, showedAllOffline is reset so the offline dialog
                // can appear again on the next full outage.
                if (it.allDeviceOffline == true) {
                    // 展示离线弹窗
                    showOfflineDialog()
                } else {
                    showedAllOffline = false
                }
                // Announces completion once (playedOver) unless muted. speakComplete stays false
                // until the speech callback runs, and the early return skips the rest of this
                // update. While muted nothing is spoken and speakComplete stays true, so
                // completion can jump right away.
                if (it.voiceBox == true) {
                    if (!silence) {
                        if (!playedOver) {
                            playedOver = true
                            speakComplete = false
                            SpeechManager.getInstance()
                                .startSpeaking2("烹饪完成，请享用美味吧") { speakComplete = true }
                            return@observe
                        }
                    }
                }
                // Same under-6-second smoothing as the step times, compared with the previous
                // server value. Example: last 300, new 303, so 300 is kept.
                lastProgressBean?.let { last ->
                    val lastTime = last.remainingTime ?: 0
                    val time = it.remainingTime ?: 0
                    if (lastTime < time && time - lastTime < 6) {
                        it.remainingTime = lastTime
                    }
                }
                // The bar shows elapsed time, total minus remaining. Example: total 1800,
                // remaining 600, so the bar reads 1200 of 1800.
                pb_all.max = it.totalTime ?: 0
                pb_all.progress = (it.totalTime ?: 0) - (it.remainingTime ?: 0)
                // The text uses parallelRemainingTime, a separate field from the remainingTime
                // that drives the bar; totalRemainTimeCountDown decrements this text value between
                // polls.
                tv_cooking_time.text = mViewModel.secToTime1(it.parallelRemainingTime ?: 0)

                // The jump waits for the completion speech to finish; while it is still playing,
                // later polls arrive and the first one after speakComplete turns true performs the
                // jump.
                if (it.cookCompleted == true) {
                    if (speakComplete) {
                        jumpToComplete()
                        return@observe
                    }
                }

                // Total dishes counts every record, and the completed count is the records with
                // status 4, the status the progress list labels as finished.
                tv_total_count.text = "${it.recordDtoList?.size ?: 0}道"
                tv_complete_count.text =
                    "${it.recordDtoList?.count { o -> o.recordStatus == 4 } ?: 0}道"

                progressList.clear()
                it.recordDtoList?.let { d -> progressList.addAll(d) }
                // The adapter is notified only while the preview panel is open; the arrow toggle
                // in initProgress notifies it when the panel is opened.
                if (ll_preview.visibility == View.VISIBLE) {
                    progressAdapter.notifyDataSetChanged()
                }
                // Kept for the next poll's smoothing and as the object whose parallelRemainingTime
                // the countdown below decrements.
                lastProgressBean = it
                totalRemainTimeCountDown()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // A successful stop leaves through the same completion path as a finished cook.
        mViewModel.stopCookingResult.observe(this) {
            if (it == true) {
                jumpToComplete()
            }
        }
        // After a restart from the high-temperature or continue controls, the step list is
        // reloaded at once.
        mViewModel.reStartAutoCookingResult.observe(this) {
            if (it == true) {
                mViewModel.listAllStepForPackage(packageId)
            }
        }
    }

    /**
     * Maps stepId to the last recordStatus checkStatus acted on. It suppresses repeated toasts and
     * alerts while a status stays the same, and it closes dialogs once a step leaves the status
     * that opened them.
     */
    private val lastStepStatusMap = hashMapOf<Int, Int>()

    /**
     * Reacts to one step's status with toasts, dialogs and queued speech, then starts the next
     * queued alert if none is playing. Like the caller, it swallows its own exceptions.
     */
    private fun checkStatus(it: StepBean) {
        val device = devices.find { old -> old.getGuid().getGuid() == it.deviceGuid }
        var name = device?.name ?: device?.dt ?: ""

        try {
            // These statuses skip the duplicate filter below, so their dialogs are checked on
            // every refresh; each show method returns early if its dialog is already up.
            val status = mutableListOf(6, 9, 17, 24, 29)
            // 判断是否校验过，如果校验过但没关闭，自动关闭弹窗
            val last = lastStepStatusMap[it.stepId!!]

            // The stove-head, open-fire and re-open dialogs close themselves once the step leaves
            // status 6, 9, or 17 or 24, so a dialog left open does not outlive its cause.
            if (last == 6) {
                if (it.recordStatus != 6) {
                    stoveHeadDialog?.dismiss()
                }
            }
            if (last == 9) {
                if (it.recordStatus != 9) {
                    openStoveHintDialog?.dismiss()
                }
            }
            if ((last == 17 && it.recordStatus != 17) || (last == 24 && it.recordStatus != 24)) {
                reOpenStoveHintDialog?.dismiss()
            }


            // Leaving pause 2 or 11 forgets the step's stored status, so a later pause of the same
            // step is reported again.
            if ((last == 2 && it.recordStatus != 2) || (last == 11 && it.recordStatus != 11)) {
                lastStepStatusMap.remove(it.stepId)
            }

            // pauseIdMap (cookbookId, or 0 when null, mapped to the step's record id) is set
            // before the duplicate filter. This matters because the map is cleared on every
            // refresh at the top of the step observer.
            if (it.recordStatus == 2 || it.recordStatus == 11) {
                pauseIdMap[it.cookbookId ?: 0] = it.id!!
            }

            // Duplicate filter: for statuses outside the list above, an unchanged status ends the
            // call here with no toast or speech.
            if (!status.contains(it.recordStatus)) {
                if (lastStepStatusMap[it.stepId] == it.recordStatus) {
                    return
                }
            }

            // 存储上次的状态
            var statusContains = it.recordStatus
            when (it.recordStatus) {
                // Status 0 is not stored; it clears the record so the step's next status is always
                // handled.
                0 -> {
                    statusContains = -1
                    lastStepStatusMap.remove(it.stepId)
                }
                // A pause both shows a toast and queues the same text for speech.
                2, 11 -> {
                    // 烹饪暂停/预热暂停
                    pauseIdMap[it.cookbookId ?: 0] = it.id!!
                    RBToast.show("${it.name}${if (it.recordStatus == 2) "烹饪" else "预热"}暂停")
                    exceptionList.add("${it.name}${if (it.recordStatus == 2) "烹饪" else "预热"}暂停")

                }
                4 -> {
                    // 已完成
                }
                6 -> {
                    // 选择炉头弹窗
                    showSelectStoveHeadDialog(it)
                }

                // The open-fire prompt is spoken directly instead of being queued, once per step
                // record id; the device's dt is preferred over the category name.
                9 -> {
                    // 灶待开火
                    showOpenStoveHintDialog(it)
                    if (!playedOpenStoveHintStepIds.contains(it.id)) {
                        playedOpenStoveHintStepIds.add(it.id!!)
                        speakerException("请在${devices.find { old -> old.getGuid().getGuid() == it.deviceGuid }?.dt ?: it.categoryName}上开火")
                    }
                }
                // The duplicate filter already stops repeats for one step. exceptionRecipeMap,
                // cleared each refresh, makes several steps of the same recipe in this status
                // announce only once per refresh.
                10 -> {
                    // 设备离线
                    if (exceptionRecipeMap[it.cookbookId!!] != it.recordStatus!!) {
                        // 如果有一道设备离线 播报
                        exceptionRecipeMap[it.cookbookId!!] = it.recordStatus!!
                        RBToast.show("${it.categoryName}${name}已离线")
                        exceptionList.add("${it.categoryName}${name}已离线")

                    }
                }
                12 -> {
                    // 菜谱数据异常
                    RBToast.show("菜谱数据异常")
                    exceptionList.add("${it.categoryName}${name}菜谱数据异常")
                }
                13 -> {
                    // 设备故障
                    if (exceptionRecipeMap[it.cookbookId!!] != it.recordStatus!!) {
                        exceptionRecipeMap[it.cookbookId!!] = it.recordStatus!!
                        RBToast.show("${it.categoryName}${name}设备故障")
                        exceptionList.add("${it.categoryName}${name}设备故障")

                    }
                }

                14 -> {
                    // 设备门未关闭
                    RBToast.show("${it.categoryName}${name}门未关闭")
                    exceptionList.add("${it.categoryName}${name}门未关闭")

                }
                16 -> {
                    // 设备被占用
                    RBToast.show("${it.categoryName}${name}设备被占用")
                    exceptionList.add("${it.categoryName}${name}设备被占用")
                }

                // Statuses 17 and 24 both show the re-open prompt; stoveHead 0 gives the left
                // burner and any other value the right.
                17 -> {
                    // 重新开火提示
                    showReOpenStoveDialog(it.categoryName ?: "", if (it.stoveHead == 0) "左灶" else "右灶")
                }
                19 -> {
                    // 设备异常
                    if (exceptionRecipeMap[it.cookbookId!!] != it.recordStatus!!) {
                        exceptionRecipeMap[it.cookbookId!!] = it.recordStatus!!
                        RBToast.show("${it.categoryName}${name}设备异常")
                        exceptionList.add("${it.categoryName}${name}设备异常")

                    }
                }
                20 -> {
                    // 水箱未复位
                    RBToast.show("${it.categoryName}${name}水箱未复位，请检查水箱")
                    exceptionList.add("${it.categoryName}${name}水箱未复位，请检查水箱")
                }
                21 -> {
                    // 缺水报警
                    showNoWaterDialog()
                    exceptionList.add("${it.categoryName}${name}水箱缺水")
                }
                22 -> {
                    // 废水箱已满
                    RBToast.show("${it.categoryName}${name}废水箱已满，请清理")
                    exceptionList.add("${it.categoryName}${name}废水箱已满，请清理")
                }
                23 -> {
                    // 蒸汽使用达上限
                    RBToast.show("蒸汽使用达上限，请除垢")
                    exceptionList.add("${it.categoryName}${name}蒸汽使用达上限，请除垢")
                }

                24 -> {
                    // 重新开火提示
                    showReOpenStoveDialog(it.categoryName ?: "", if (it.stoveHead == 0) "左灶" else "右灶")
                }
                25 -> {
                    // 批量烹饪-正在同步(灶)
                }
                26 -> {
                    // 批量烹饪-正在同步
                }
                // Queues the network message only when it is not already the last item, so several
                // steps in status 27 in a row queue it once.
                27 -> {
                    // 批量烹饪-获取状态超时停止
                    if (exceptionList.isNullOrEmpty() || exceptionList.last != "网络通信不稳定,步骤中止") {
                        exceptionList.add("网络通信不稳定,步骤中止")
                    }
                }
                28 -> {
                    // 批量烹饪-正在同步(灶)
                }
                // The dialog opens only when highTempAlarm is true; otherwise the adapters offer a
                // continue button for status 29.
                29 -> {
                    // 高温预警
                    if (it.highTempAlarm == true) { // 如果显示触发超温预警，弹窗
                        showHyperpyrexiaDialog(it.id!!)
                    }
                }
                else -> {
                    // 其他状态不保存
                    statusContains = -1
                }
            }

            // -1 marks statuses that are not stored, so the duplicate filter never blocks them.
            if (statusContains != -1) {
                lastStepStatusMap[it.stepId!!] = statusContains!!
            }

            // FIFO alert queue: at most one alert is taken per checkStatus call and only while
            // none is playing; the rest wait for later calls. Example: three alerts queued in one
            // refresh are spoken over three later calls.
            if (!exceptionPlaying && exceptionList.isNotEmpty()) {
                val first = exceptionList.removeFirst()
                speakerException(first)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal var stoveHeadDialog: SelectStoveHeadDialog? = null

    /**
     * 弹出选择炉头弹窗
     */
    private fun showSelectStoveHeadDialog(deviceDto: StepBean) {
        try {
            // Single-instance guard; while the dialog is up, the refreshes that re-check status 6
            // do nothing.
            if (stoveHeadDialog != null && (stoveHeadDialog?.isShowing == true)) {
                return
            }
            // The as-cast throws ClassCastException if the matched device is not a Stove; the
            // catch below swallows it.
            val stove =
                devices.find { old -> old.getGuid()?.getGuid() == deviceDto.deviceGuid } as Stove?

            // 单灶灶具无需弹窗，直接下发对应灶头
            if (stove != null && StoveConfigHelper.isSingleIh(stove)) {
                val cachedHead = StoveConfigHelper.getSingleIhHeadIndex(stove)
                mViewModel.chooseStoveHead(ChooseStoveHeadReq(deviceDto.id!!, cachedHead)) { ok ->
                    if (true == ok) {
                        stoveHeadDialog?.dismiss()
                    }
                }
                if (tv_left_name.text.toString() == "灶位") {
                    tv_left_value.text = StoveConfigHelper.getIhFullLabel(stove, cachedHead)
                }
                return
            }

            if (stove != null) {
                // Left sends burner 0 and right sends burner 1. The dialog closes only when the
                // request succeeds, so after a failure the user can choose again. The header label
                // is updated right away, without waiting for the result.
                stoveHeadDialog = SelectStoveHeadDialog(this, stove, object : SelectStoveHeadDialog.CallBack {
                    override fun onLeft() {
                        mViewModel.chooseStoveHead(ChooseStoveHeadReq(deviceDto.id!!, 0)) { ok ->
                            if (true == ok) {
                                stoveHeadDialog?.dismiss()
                            }
                        }
                        if (tv_left_name.text.toString() == "灶位") {
                            tv_left_value.text = "左灶"
                        }
                    }

                    override fun onRight() {
                        mViewModel.chooseStoveHead(ChooseStoveHeadReq(deviceDto.id!!, 1)) { ok ->
                            if (true == ok) {
                                stoveHeadDialog?.dismiss()
                            }
                        }
                        if (tv_left_name.text.toString() == "灶位") {
                            tv_left_value.text = "右灶"
                        }
                    }

                })
                // The spoken prompt starts before the dialog appears and sets exceptionPlaying,
                // which holds back queued alerts until it finishes.
                speakerException("请确认工作炉头")
                stoveHeadDialog?.show()
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var openStoveHintDialog: OpenStoveHintDialog? = null

    /**
     * Shows the open-fire hint once at a time; checkStatus closes it when the step leaves status
     * 9.
     */
    private fun showOpenStoveHintDialog(deviceDto: StepBean) {
        if (openStoveHintDialog != null && (openStoveHintDialog?.isShowing == true)) {
            return
        }

        openStoveHintDialog = OpenStoveHintDialog(this, deviceDto.name).also { it.show() }

    }

    private var reOpenStoveNoPrompt = false
    private var reOpenStoveHintDialog: ReOpenStoveHintDialog? = null

    /**
     * Once the user ticks the no-prompt option in the callback, reOpenStoveNoPrompt stays true and
     * the prompt never returns during this activity.
     */
    private fun showReOpenStoveDialog(deviceName: String, stove: String) {
        if (reOpenStoveNoPrompt) {
            return
        }
        if (reOpenStoveHintDialog != null && (reOpenStoveHintDialog?.isShowing == true)) {
            return
        }
        reOpenStoveHintDialog = ReOpenStoveHintDialog(this, deviceName, stove) {
            reOpenStoveNoPrompt = it
        }.also { it.show() }

    }

    /**
     * Cancels the previous countdown and snapshots the status-1 steps. Each second it lowers each
     * remainTime by one, stopping at 0, and refreshes both adapters on the UI thread. The next
     * poll replaces the snapshot.
     */
    private fun stepTimeCountDown() {
        countdownJob?.cancel()
        countdownJob = lifecycleScope.launch(Dispatchers.IO) {
            val coutingStep =
                runningSteps.filter { it.recordStatus == 1 }
            if (coutingStep.isNullOrEmpty()) {
                return@launch
            }

            // The loop ends on cancellation; delay also throws CancellationException when the job
            // is cancelled during the wait.
            while (countdownJob?.isActive == true) {
                delay(1000L)
                coutingStep.forEach {
                    if ((it.remainTime ?: 0) > 0) {
                        it.remainTime = it.remainTime?.minus(1)
                    }
                }
                runOnUiThread {
                    stepAdapter.notifyDataSetChanged()
                    rv_recipe.adapter?.notifyDataSetChanged()
                }
                if (coutingStep.isEmpty() || countdownJob?.isActive != true) {
                    break
                }
            }
        }
    }

    var countdownProgressJob: Job? = null
    private var lastProgressBean: ProgressBean? = null
    private var countdownJob: Job? = null
    /**
     * Lowers lastProgressBean.parallelRemainingTime by one each second and shows it, stopping at
     * 0. Example: 65 becomes 64 after a second. Each progress reply cancels this loop and restarts
     * it on the new object.
     */
    private fun totalRemainTimeCountDown() {
        countdownProgressJob?.cancel()
        lastProgressBean?.let {
            countdownProgressJob =
                lifecycleScope.launch(Dispatchers.IO) {
                    // 本地每秒刷新剩余时间
                    while (countdownProgressJob?.isActive == true) {
                        delay(1000L)
                        val time = it.parallelRemainingTime ?: 0
                        if (time <= 0) {
                            break
                        }
                        it.parallelRemainingTime = time - 1
                        runOnUiThread {
                            tv_cooking_time.text = mViewModel.secToTime1(it.parallelRemainingTime ?: 0)
                        }
                    }
                }
        }
    }

    private var hyperpyrexiaDialog: HyperpyrexiaDialog? = null
    /**
     * One dialog at a time. Confirming restarts the step and cancelling clears the alarm, both
     * sent with the step's record id.
     */
    fun showHyperpyrexiaDialog(id: Int) {
        if (hyperpyrexiaDialog != null && hyperpyrexiaDialog!!.isShowing) {
            return
        }
        hyperpyrexiaDialog = HyperpyrexiaDialog(this, object : HyperpyrexiaDialog.CallBack {
            override fun onSure() {
                mViewModel.reStartAutoCooking(ChangeStepReq(id))
            }


            override fun cancel() {
                mViewModel.highTempAlarmCancel(ChangeStepReq(id))
            }

        })
        hyperpyrexiaDialog?.show()
    }

    /**
     * First fetch of both data sets; after that the 3.5 s loop in initData refreshes them.
     */
    override fun loadNetData() {
        mViewModel.progressOverview(packageId)
        mViewModel.listAllStepForPackage(packageId)
    }

    /**
     * A failing tracking call is swallowed so it can never block the navigation. The completion
     * screen gets the same packageId, and the event is posted after finish().
     */
    private fun jumpToComplete() {
        try {
                    val params: MutableMap<String, String> = mutableMapOf(
                        "success" to "true",
                        "package_id"  to packageId.toString()
                    )
                    RokiTrace.track(
                        "action",
                        "batch_cooking_result",
                        extras = params
                    )
        } catch (e: Throwable) {
        }
        val intent = Intent(this, CookingCompleteActivity::class.java).apply {
            putExtra("packageId", packageId)
        }
        startActivity(intent)
        finish()
        EventUtils.postEvent(BatchCookingEvent())
    }

    /**
     * Sets up the screen and starts polling. The adapters are created here, and the step and
     * progress observers assume they exist when they notify them.
     */
    override fun initData() {
        setTitleText("烹饪中")
        try {
            val params: MutableMap<String, String> = mutableMapOf(
                "package_id" to packageId.toString()
            )


            RokiTrace.track(
                "action",
                "batch_cooking_start",
                extras = params
            )

        } catch (e: Throwable) {
        }
        batchCookingStatistic()
        SpeechManager.getInstance().init(this)
        rv_progress.layoutManager = LinearLayoutManager(mActivity)
        rv_step.layoutManager = stepLayoutManager
        img_edit.setImageResource(R.mipmap.icon_delete_flavor)
        img_edit
            .setOnClickListener { onBackPressed() }
        img_back.visibility = View.INVISIBLE
        img_back
            .setOnClickListener { }
        iv_cook.radius(DisplayUtils.dip2px(this, 12f))
        // The icon is switched to the new state before the flag flips. Muting stops any speech and
        // clears currentPlayId so step narration is not left blocked.
        iv_speaker.setOnClickListener {
            iv_speaker.setImageResource(if (silence) R.mipmap.ic_speaker else R.mipmap.ic_silence)
            silence = !silence
            if (silence) {
                currentPlayId = null
                SpeechManager.getInstance().stopSpeaking()
            }
        }
        initRecipeView()
        initStep()
        initProgress()
        // Poll loop: waits 3.5 s, then issues both requests on the main thread; it runs until
        // onDestroy cancels job.
        job = lifecycleScope.launch(Dispatchers.IO) {
            while (job?.isActive == true) {
                try {
                    delay(3500)
                    runOnUiThread {
                        mViewModel.progressOverview(packageId)
                        mViewModel.listAllStepForPackage(packageId)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Set from ChangeStepDialog; once true, tapping a step changes it without asking.
     */
    private var changeStepNoPrompt = false
    private var changeStepDialog: ChangeStepDialog? = null
    /**
     * playedOver limits the completion announcement to once; speakComplete starts true so
     * completion can jump when nothing is being spoken.
     */
    private var playedOver = false
    private var speakComplete = true


    private var exitCookingDialog: ExitCookingDialog? = null

    /**
     * 运行中出现异常的步骤（stepId -> 步骤）
     */
    private val runningExceptionStepMap = mutableMapOf<Int, StepBean>()
    private var job: Job? = null
    private var silence = false
    private var currentStep: StepBean? = null
    /**
     * Cards for the horizontal strip and backing list of rv_recipe's adapter; rebuilt on every
     * step refresh.
     */
    private val runningSteps: MutableList<StepBean> by lazy { mutableListOf<StepBean>() }
    /**
     * The device list is read once on first use, so devices added later are not found by guid
     * lookups on this screen.
     */
    private val devices by lazy { Plat.deviceService.queryAll() }
    /**
     * cookbookId (0 when null) mapped to the record id of that recipe's paused step; the strip's
     * continue button reads it.
     */
    private val pauseIdMap = hashMapOf<Int, Int>()
    /**
     * Cookbook ids that were in a normal status on the latest refresh; the next refresh compares
     * against them.
     */
    private val lastNormalRecipeIds = mutableSetOf<Int>()
    /**
     * cookbookId mapped to the exception status already announced this refresh; cleared at the
     * start of each step refresh.
     */
    private val exceptionRecipeMap = mutableMapOf<Int, Int>()
    private val allSteps: MutableList<StepBean> by lazy { mutableListOf<StepBean>() }
    private var firstRequest = true

    /**
     * FIFO queue of spoken alert texts, drained one at a time by checkStatus.
     */
    private val exceptionList = LinkedList<String>()
    private var exceptionPlaying = false
    /**
     * stepIds that were already narrated or marked as handled; stepChanged removes one so it can
     * be spoken again.
     */
    private val playedIdList = mutableListOf<Int>()
    /**
     * stepId being narrated, or null. While it is set, speaker does nothing; the speech callback,
     * muting or stepChanged clears it.
     */
    private var currentPlayId: Int? = null
    /**
     * Read from the launching Intent; 0 when the extra is missing.
     */
    private val packageId by lazy {
        intent.getIntExtra("packageId", 0)
    }

    private val img_back: AppCompatImageView by lazy {
        findViewById(R.id.img_back)
    }
    private val img_edit: AppCompatImageView by lazy {
        findViewById(R.id.img_edit)
    }
    private val iv_speaker: ImageView by lazy {
        findViewById(R.id.iv_speaker)
    }
    private val rv_recipe: RecyclerView by lazy {
        findViewById(R.id.rv_recipe)
    }
    private val iv_cook: ImageView by lazy {
        findViewById(R.id.iv_cook)
    }
    private val tv_center_name: TextView by lazy {
        findViewById(R.id.tv_center_name)
    }
    private val tv_left_name: TextView by lazy {
        findViewById(R.id.tv_left_name)
    }
    private val tv_right_value: TextView by lazy {
        findViewById(R.id.tv_right_value)
    }
    private val tv_left_value: TextView by lazy {
        findViewById(R.id.tv_left_value)
    }
    private val tv_center_value: TextView by lazy {
        findViewById(R.id.tv_center_value)
    }
    private val tv_right_name: TextView by lazy {
        findViewById(R.id.tv_right_name)
    }
    private val ll_device_info: LinearLayout by lazy {
        findViewById(R.id.ll_device_info)
    }
    private val rv_progress: RecyclerView by lazy {
        findViewById(R.id.rv_progress)
    }
    private val tv_total_count: TextView by lazy {
        findViewById(R.id.tv_total_count)
    }
    private val tv_complete_count: TextView by lazy {
        findViewById(R.id.tv_complete_count)
    }
    private val ll_preview: LinearLayout by lazy {
        findViewById(R.id.ll_preview)
    }
    private val iv_arrow: ImageView by lazy {
        findViewById(R.id.iv_arrow)
    }

    private val progressList: MutableList<RecordDto> by lazy { mutableListOf<RecordDto>() }

    private val pb_all: ProgressBar by lazy {
        findViewById(R.id.pb_all)
    }

    private val rv_step: RecyclerView by lazy {
        findViewById(R.id.rv_step)
    }

    internal val tv_cooking_time: TextView by lazy {
        findViewById(R.id.tv_cooking_time)
    }

    /**
     * Keyed by the step's record id, unlike playedIdList, which uses stepId.
     */
    private val playedOpenStoveHintStepIds: MutableList<Int> by lazy { mutableListOf<Int>() }

    private lateinit var stepAdapter: BaseQuickAdapter<StepBean, BaseViewHolder>
    private val stepLayoutManager by lazy { LinearLayoutManager(mActivity) }
    private lateinit var progressAdapter: BaseQuickAdapter<RecordDto, BaseViewHolder>
    /**
     * One shared scroller; each use sets a new targetPosition before starting it.
     */
    private val smoothScroller by lazy { SmoothScroller(this) }
    private var allOfflineDialog: BaseDialog? = null
    /**
     * True once the all-offline dialog was shown for the current outage; reset when any device is
     * reported online.
     */
    private var showedAllOffline = false
    private var noWaterDialog: BaseDialog? = null

    /**
     * Horizontal strip of running recipes backed by runningSteps. Each card shows image, time,
     * status tip and a continue button, and tapping it moves the step list to that recipe.
     */
    private fun initRecipeView() {

        rv_recipe.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        rv_recipe.adapter = object :
            BaseQuickAdapter<StepBean, BaseViewHolder>(R.layout.item_batch_cooking_recipe, runningSteps) {
            override fun convert(holder: BaseViewHolder, item: StepBean) {
                Glide.with(mActivity).load(item.imgCover11)
                    .into(holder.getView(R.id.iv_recipe_icon))
                holder.setText(R.id.tv_device_type, item.categoryName)
                // The time is blanked for paused statuses 2 and 11; a null remainTime leaves the
                // text as it was.
                item.remainTime?.let { time ->
                    holder.setText(
                        R.id.tv_left_time,
                        if (item.recordStatus == 2 || item.recordStatus == 11) "" else mViewModel.secToTime2(time)
                    )
                }
                // Highlights the card equal to currentStep, the card with the highest status after
                // the sort.
                if (item == currentStep) {
                    holder.itemView.setBackgroundResource(R.drawable.shape_rd12_sk1_c_6600a0e9)

                } else {
                    holder.itemView.setBackgroundResource(R.drawable.shape_rd12_sk1_c_0f000000)

                }
                // Finds the step by stepId in the step adapter's data. When it is found, the list
                // scrolls there and the header image and device panel show it; a missing step does
                // nothing.
                holder.itemView.setOnClickListener {
                    val index = stepAdapter.data.map { it.stepId }.indexOf(item.stepId)
                    if (index >= 0) {
                        smoothScroller.targetPosition = index
                        stepLayoutManager.startSmoothScroll(smoothScroller)
                        setImage(item)
                        setDeviceInfo(item)
                    }

                }
                // Tip text for error statuses. The tv_device_status line below shows it only for
                // the statuses in its list.
                var errorTip = ""
                when (item.recordStatus) {

                    6, 24 -> {
                        errorTip = "灶具待选择炉头"
                    }
                    10 -> {
                        errorTip = "设备离线"
                    }
                    12 -> {
                        errorTip = "数据异常"

                    }
                    13 -> {
                        errorTip = "设备故障"

                    }
                    14 -> {
                        errorTip = "门未关闭"

                    }
                    15, 17, 27 -> {
                        errorTip = "运行终止"

                    }
                    16 -> {
                        errorTip = "设备占用"

                    }
                    19 -> {
                        errorTip = "设备异常"

                    }
                    20 -> {
                        errorTip = "水箱未复位"

                    }
                    21 -> {
                        errorTip = "水箱缺水"

                    }
                    22 -> {
                        errorTip = "废水箱已满"

                    }
                    23 -> {
                        errorTip = "请除垢"
                    }

                }
                // 显示当前需要人为操作的继续按钮
                holder.setGone(
                    R.id.iv_recipe_continue,
                    !(item.recordStatus == 2 || item.recordStatus == 11 || (item.recordStatus == 29 && item.highTempAlarm != true))
                )
                // When status 29 has no active alarm the tap restarts the step; otherwise it
                // continues the paused step. If pauseIdMap has no entry, nothing is sent.
                holder.getView<ImageView>(R.id.iv_recipe_continue)?.setOnClickListener {
                    // pauseIdMap is keyed by cookbookId; a high-temperature step restarts by its
                    // own id.
                    val id = if (item.recordStatus == 29) item.id else pauseIdMap[item.cookbookId ?: 0]
                    id?.let {
                        if (item.recordStatus == 29 && item.highTempAlarm != true) {
                            mViewModel.reStartAutoCooking(ChangeStepReq(id))
                            return@setOnClickListener
                        }
                        mViewModel.continueRunning(id)

                    }
                }
                // The status label is visible only for these statuses.
                holder.setGone(
                    R.id.tv_device_status, !listOf(
                        6,
                        14,
                        16,
                        20,
                        21,
                        22,
                        24,
                        10,
                        12,
                        13,
                        15,
                        17,
                        19,
                        23
                    ).contains(item.recordStatus)
                )
                holder.setText(R.id.tv_device_status, errorTip)
                holder.setText(R.id.tv_recipe_name, item.name)
            }

        }
    }

    /**
     * The arrow toggles the preview list. The adapter is notified before showing because the
     * progress observer skips notifications while the panel is hidden.
     */
    private fun initProgress() {
        iv_arrow.setOnClickListener {
            progressAdapter.notifyDataSetChanged()
            // The icon is chosen from visibility before the toggle: GONE, about to open, gives the
            // up arrow.
            iv_arrow.setImageResource(if (ll_preview.visibility == View.GONE) R.mipmap.ic_arrow_up1 else R.mipmap.ic_arrow_down1)
            ll_preview.visibility =
                if (ll_preview.visibility != View.VISIBLE) View.VISIBLE else View.GONE
        }
        progressAdapter =
            object : BaseQuickAdapter<RecordDto, BaseViewHolder>(
                R.layout.item_cooking_progress,
                progressList
            ) {
                override fun convert(holder: BaseViewHolder, item: RecordDto) {
                    holder.itemView.findViewById<TextView>(R.id.tv_cook_name)
                        .setText(item.name)
                    holder.itemView.findViewById<ProgressBar>(R.id.pb_cooking)
                        .max = (item.totalTime ?: 0)
                    holder.itemView.findViewById<ProgressBar>(R.id.pb_cooking)
                        .progress = (item.totalTime ?: 0) - (item.remainingTime ?: 0)

                    // Status groups: running, paused or stopped, offline or error variants,
                    // finished and waiting. Each sets the label, icon and bar drawable.
                    when (item.recordStatus) {
                        1, 8, 26, 28 -> {
                            holder.itemView.findViewById<ProgressBar>(R.id.pb_cooking)
                                ?.progressDrawable = getDrawable(R.drawable.single_recipe_cooking_progress_bg)
                            holder.itemView.findViewById<TextView>(R.id.tv_status).setText("烹饪中")
                            holder.itemView.findViewById<ImageView>(R.id.iv_status)
                                .setImageResource(R.mipmap.ic_status_cooking)
                        }
                        2, 3, 7, 11, 14, 15, 16, 17, 18, 20, 21, 22, 24, 200, 27, 29 -> {
                            holder.itemView.findViewById<TextView>(R.id.tv_status).setText("烹饪暂停")
                            holder.itemView.findViewById<ProgressBar>(R.id.pb_cooking)
                                .progressDrawable = getDrawable(R.drawable.device_offline_progress_bg)
                            holder.itemView.findViewById<ImageView>(R.id.iv_status)
                                .setImageResource(R.mipmap.ic_status_pause)
                        }
                        10 -> {
                            holder.itemView.findViewById<TextView>(R.id.tv_status).setText("设备离线")
                            holder.itemView.findViewById<ProgressBar>(R.id.pb_cooking)
                                .progressDrawable = getDrawable(R.drawable.device_offline_progress_bg)
                            holder.itemView.findViewById<ImageView>(R.id.iv_status)
                                .setImageResource(R.mipmap.ic_status_offline)
                        }
                        12 -> {
                            holder.itemView.findViewById<TextView>(R.id.tv_status).setText("数据异常")
                            holder.itemView.findViewById<ProgressBar>(R.id.pb_cooking)
                                .progressDrawable = getDrawable(R.drawable.device_offline_progress_bg)
                            holder.itemView.findViewById<ImageView>(R.id.iv_status)
                                .setImageResource(R.mipmap.ic_status_offline)
                        }
                        13 -> {
                            holder.itemView.findViewById<TextView>(R.id.tv_status).setText("设备故障")
                            holder.itemView.findViewById<ProgressBar>(R.id.pb_cooking)
                                .progressDrawable = getDrawable(R.drawable.device_offline_progress_bg)
                            holder.itemView.findViewById<ImageView>(R.id.iv_status)
                                .setImageResource(R.mipmap.ic_status_device_malfunction)
                        }
                        19 -> {
                            holder.itemView.findViewById<TextView>(R.id.tv_status).setText("设备异常")
                            holder.itemView.findViewById<ProgressBar>(R.id.pb_cooking)
                                .progressDrawable = getDrawable(R.drawable.device_offline_progress_bg)
                            holder.itemView.findViewById<ImageView>(R.id.iv_status)
                                .setImageResource(R.mipmap.ic_status_device_exception)
                        }
                        23 -> {
                            holder.itemView.findViewById<TextView>(R.id.tv_status).setText("设备待除垢")
                            holder.itemView.findViewById<ProgressBar>(R.id.pb_cooking)
                                .progressDrawable = getDrawable(R.drawable.device_offline_progress_bg)
                            holder.itemView.findViewById<ImageView>(R.id.iv_status)
                                .setImageResource(R.mipmap.ic_status_descaling)
                        }
                        4 -> {
                            holder.itemView.findViewById<ProgressBar>(R.id.pb_cooking)
                                ?.progressDrawable = getDrawable(R.drawable.single_recipe_cooking_progress_bg)
                            holder.itemView.findViewById<TextView>(R.id.tv_status).setText("已完成")
                            holder.itemView.findViewById<ImageView>(R.id.iv_status)
                                .setImageResource(R.mipmap.ic_status_complete)
                        }
                        0, 5, 6, 9, 25 -> {
                            holder.itemView.findViewById<ProgressBar>(R.id.pb_cooking)
                                ?.progressDrawable = getDrawable(R.drawable.single_recipe_cooking_progress_bg)
                            holder.itemView.findViewById<TextView>(R.id.tv_status).setText("等待中")
                            holder.itemView.findViewById<ImageView>(R.id.iv_status)
                                .setImageResource(R.mipmap.ic_status_waiting)
                        }
                        else -> {
                            // Unlisted statuses only reset the bar drawable; the label and icon
                            // keep whatever this recycled view showed before.
                            holder.itemView.findViewById<ProgressBar>(R.id.pb_cooking)
                                ?.progressDrawable = getDrawable(R.drawable.single_recipe_cooking_progress_bg)
                        }
                    }


                }
            }
        rv_progress.adapter = progressAdapter
    }


    private var lastRunning: MutableList<StepBean>? = null

    /**
     * Only a finished (4) or not-started (0) step can be selected. The first time, a dialog asks
     * and may set the no-prompt flag; after that the change is sent directly. The result comes
     * back through changeStepResult, which reloads the steps.
     */
    private fun changeStep(step: StepBean) {
        if (step.recordStatus != 4 && step.recordStatus != 0) {
            return
        }
        if (changeStepNoPrompt) {
            mViewModel.changeStep(ChangeStepReq(step.id!!))
            stepChanged(step.stepId!!)
            return
        }
        changeStepDialog = ChangeStepDialog(this) {
            changeStepNoPrompt = it
            mViewModel.changeStep(ChangeStepReq(step.id!!))
            stepChanged(step.stepId!!)
        }.also { it.show() }
    }

    /**
     * Stops any narration in progress and removes the step from playedIdList, so the newly
     * selected step is narrated when it starts.
     */
    private fun stepChanged(stepId: Int) {
        currentPlayId?.let {
            if (currentPlayId != null) {
                SpeechManager.getInstance().stopSpeaking()
            }
            currentPlayId = null
        }
        playedIdList.remove(stepId)
    }

    /**
     * Vertical list of all steps backed by allSteps. Tapping a row calls changeStep; each row
     * shows number, description, time and exception hints.
     */
    private fun initStep() {

        stepAdapter =
            object : BaseQuickAdapter<StepBean, BaseViewHolder>(R.layout.item_cooking_step, allSteps) {
                override fun convert(holder: BaseViewHolder, item: StepBean) {
                    holder.itemView.setOnClickListener(View.OnClickListener {
                        changeStep(item)
                    })
                    holder.itemView.findViewById<TextView>(R.id.tv_item_name).setText(item.name)
                    holder.itemView.findViewById<TextView>(R.id.tv_manual_step)
                        .setText(item.stepDescription)
                    holder.itemView.findViewById<TextView>(R.id.tv_cooking_step_number)
                        .setText("${holder.layoutPosition + 1}")
                    // First styling pass: active statuses 1, 8, 25, 26 and 28 get the highlighted
                    // look, 10, 12, 13, 19 and 7 are greyed, and everything else uses the plain
                    // look.
                    when (item.recordStatus) {
                        1, 8, 25, 26, 28 -> {
                            // While active, the step's own number is shown in
                            // tv_cooking_step_number, so tv_step_number shows only "/total".
                            holder.itemView.findViewById<TextView>(R.id.tv_step_number)
                                .setText("/" + data.size)
                            holder.itemView.findViewById<TextView>(R.id.tv_cooking_step_number)
                                .visibility = View.VISIBLE
                            holder.itemView.findViewById<LinearLayout>(R.id.ll_manual_step)
                                .setBackgroundResource(R.drawable.shape_c_e3f6ff_rd_12)
                            holder.itemView.findViewById<TextView>(R.id.tv_item_name)
                                .setBackgroundResource(R.drawable.shape_c_ffffff_rd_4)
                            holder.itemView.findViewById<TextView>(R.id.tv_item_name)
                                .setTextColor(Color.parseColor("#E6000000"))
                            holder.itemView.findViewById<TextView>(R.id.tv_manual_step)
                                .setTextColor(Color.parseColor("#FF000000"))
                            // Within this branch, status 25 shows the sync indicator, and statuses
                            // above 8 (25, 26, 28) show the network-instability row.
                            holder.itemView.findViewById<RelativeLayout>(R.id.rl_state_sync).visibility =
                                if (item.recordStatus == 25) View.VISIBLE else View.GONE
                            //  状态同步相关表现
                            holder.itemView.findViewById<LinearLayout>(R.id.ll_network_instability).visibility =
                                if (item.recordStatus!! > 8) View.VISIBLE else View.GONE

                        }
                        10, 12, 13, 19, 7 -> {
                            holder.itemView.findViewById<RelativeLayout>(R.id.rl_state_sync).visibility =
                                View.GONE
                            holder.itemView.findViewById<TextView>(R.id.tv_step_number)
                                .setText("${holder.layoutPosition + 1}/${data.size}")
                            holder.itemView.findViewById<TextView>(R.id.tv_cooking_step_number)
                                .visibility = View.GONE
                            holder.itemView.findViewById<LinearLayout>(R.id.ll_network_instability).visibility =
                                View.GONE
                            holder.itemView.findViewById<LinearLayout>(R.id.ll_manual_step)
                                .setBackgroundResource(R.drawable.shape_rd12_c_08000000)
                            holder.itemView.findViewById<TextView>(R.id.tv_item_name)
                                .setBackgroundResource(R.drawable.shape_c_4d000000_sk_rd_4)
                            holder.itemView.findViewById<TextView>(R.id.tv_item_name)
                                .setTextColor(Color.parseColor("#66000000"))
                            holder.itemView.findViewById<TextView>(R.id.tv_manual_step)
                                .setTextColor(Color.parseColor("#66000000"))
                        }
                        else -> {
                            holder.itemView.findViewById<RelativeLayout>(R.id.rl_state_sync).visibility =
                                View.GONE
                            holder.itemView.findViewById<LinearLayout>(R.id.ll_network_instability).visibility =
                                View.GONE
                            holder.itemView.findViewById<TextView>(R.id.tv_step_number)
                                .setText("${holder.layoutPosition + 1}/${data.size}")
                            holder.itemView.findViewById<TextView>(R.id.tv_cooking_step_number)
                                .visibility = View.GONE
                            holder.itemView.findViewById<LinearLayout>(R.id.ll_manual_step)
                                .setBackgroundResource(R.drawable.shape_c_ffffff_rd_12)
                            holder.itemView.findViewById<TextView>(R.id.tv_item_name)
                                .setBackgroundResource(R.drawable.shape_c_4d000000_sk_rd_4)
                            holder.itemView.findViewById<TextView>(R.id.tv_item_name)
                                .setTextColor(Color.parseColor("#CC000000"))
                            holder.itemView.findViewById<TextView>(R.id.tv_manual_step)
                                .setTextColor(Color.parseColor("#CC000000"))
                        }
                    }
                    // The time row shows the countdown for status 1 and the pre-heating text for
                    // status 8, and is hidden when remainTime is null.
                    when (item.recordStatus) {
                        1, 8 -> {
                            // 烹饪中状态、预热中状态，显示时间
                            if (item.remainTime == null) {
                                holder.itemView.findViewById<LinearLayout>(R.id.ll_step_status).visibility =
                                    View.GONE
                            } else {
                                holder.itemView.findViewById<LinearLayout>(R.id.ll_step_status).visibility =
                                    View.VISIBLE
                                if (item.recordStatus == 1) {
                                    holder.itemView.findViewById<ImageView>(R.id.iv_step_tag).visibility =
                                        View.VISIBLE
                                    holder.itemView.findViewById<TextView>(R.id.tv_step_time)
                                        .setText(mViewModel.secToTime2(item.remainTime!!))
                                } else {
                                    holder.itemView.findViewById<ImageView>(R.id.iv_step_tag).visibility =
                                        View.GONE
                                    holder.itemView.findViewById<TextView>(R.id.tv_step_time)
                                        .setText("预热中")
                                }

                            }
                        }
                        else -> {
                            holder.itemView.findViewById<LinearLayout>(R.id.ll_step_status).visibility =
                                View.GONE
                        }
                    }
                    var tipTag = ""
                    when (item.recordStatus) {
                        2, 11 -> {
                            tipTag = "暂停中"
                        }
                        4 -> {
                            tipTag = "已完成"
                        }
                        16 -> {
                            tipTag = "设备占用"
                        }
                        3 -> {
                            tipTag = "手动结束"
                        }

                        7 -> {
                            tipTag = "异常结束"
                        }
                        14 -> {
                            tipTag = "门未关闭"
                        }
                        10 -> {
                            tipTag = "设备离线"
                        }
                        12 -> {
                            tipTag = "数据异常"
                        }
                        13 -> {
                            tipTag = "设备故障"
                        }
                        19 -> {
                            tipTag = "设备异常"
                        }
                    }
                    // A tag is computed for more statuses than shown; only 4, 12, 10, 3, 13 and 19
                    // make the top-right tag visible.
                    val tags1 = mutableListOf(4, 12, 10, 3, 13, 19)
                    holder.itemView.findViewById<TextView>(R.id.tv_right_top_tag)
                        .setText(tipTag)
                    holder.itemView.findViewById<TextView>(R.id.tv_right_top_tag)
                        .setVisibility(if (tags1.contains(item.recordStatus)) View.VISIBLE else View.GONE)
                    var tipText = ""
                    when (item.recordStatus) {
                        2, 11, 29 -> {
                            tipText = "点击继续"
                        }
                        14 -> {
                            tipText = "设备门未闭合，请检查设备"
                        }
                        20 -> {
                            tipText = "水箱未复位，请检查水箱"
                        }
                        23 -> {
                            tipText = "蒸汽使用达上限，请除垢"
                        }
                        21 -> {
                            tipText = "水箱缺水，请添加"
                        }
                        22 -> {
                            tipText = "废水箱已满，请清理"
                        }
                        15, 17, 24 -> {
                            tipText = "步骤运行中止，点击重新开始"
                        }
                        16 -> {
                            tipText = "设备占用中，请检查设备"
                        }
                        27 -> {
                            tipText = "状态同步超时，点击重新开始"
                        }
                    }

                    holder.itemView.findViewById<TextView>(R.id.tv_exception).setText(tipText)
                    // The exception row appears for statuses that need a user action, and for
                    // status 29 when the high-temperature alarm is not active.
                    holder.itemView.findViewById<RelativeLayout>(R.id.rl_exception).visibility =
                        if (listOf(2, 11, 21, 23, 22, 20, 14, 15, 17, 24, 16, 27).contains(item.recordStatus) || (item.recordStatus == 29 && item.highTempAlarm != true)) View.VISIBLE else View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_right_top_tag1)
                        .setVisibility(if (item.recordStatus == 2 || item.recordStatus == 11) View.VISIBLE else View.GONE)
                    holder.itemView.findViewById<ImageView>(R.id.iv_continue).visibility =
                        if (listOf(
                                2,
                                11,
                                15,
                                16,
                                17,
                                24,
                                27
                            ).contains(item.recordStatus) || (item.recordStatus == 29 && item.highTempAlarm != true)
                        ) View.VISIBLE else View.GONE
                    // A paused step (2 or 11) continues with its record id; every other status
                    // with this button restarts the step.
                    holder.itemView.findViewById<ImageView>(R.id.iv_continue).setOnClickListener {
                        if (item.recordStatus == 2 || item.recordStatus == 11) {
                            mViewModel.continueRunning(item.id!!)
                            return@setOnClickListener
                        }
                        mViewModel.reStartAutoCooking(ChangeStepReq(item.id!!))
                    }
                }

            }
        rv_step.adapter = stepAdapter
    }

    /**
     * Back toggles the exit dialog. Confirming stops the package for the current user, and the
     * result goes through stopCookingResult to the completion screen.
     */
    override fun onBackPressed() {
        if (exitCookingDialog?.isShowing == true) {
            exitCookingDialog?.dismiss()
            return
        } else {
            exitCookingDialog =
                ExitCookingDialog(this) {
                    mViewModel.stopAutoCooking(StopCookingReq(packageId, Plat.accountService.currentUserId.toLong()))
                }
                    .also { it.show() }
        }

    }

    /**
     * Releases the speech engine and cancels the polling loop and both countdowns before the base
     * teardown.
     */
    override fun onDestroy() {
        SpeechManager.getInstance().dispose()
        job?.cancel()
        countdownJob?.cancel()
        countdownProgressJob?.cancel()
        super.onDestroy()
    }

    /**
     * Narrates a step that is cooking or pre-heating. It returns when another narration holds
     * currentPlayId, when the step was already handled, or when an alert is playing. Otherwise it
     * scrolls to the step and updates the header before deciding whether to speak.
     */
    private fun speaker(stepBean: StepBean?) {
        if (currentPlayId != null) {
            return
        }
        stepBean?.let {
            try {
                if (it.recordStatus == 1 || it.recordStatus == 8) {
                    if (playedIdList.contains(it.stepId)) {
                        return
                    }
                    if (currentPlayId == stepBean.stepId) {
                        return
                    }
                    if (exceptionPlaying) {
                        return
                    }
                    currentPlayId = it.stepId
                    // indexOf uses equality against the adapter data; the observer passes objects
                    // from the same list that allSteps was refilled from.
                    smoothScroller.targetPosition =
                        stepAdapter.data.indexOf(it)
                    stepLayoutManager.startSmoothScroll(smoothScroller)
                    setImage(it)
                    setDeviceInfo(it)
                    // When muted, the header still follows the step but the step is not marked as
                    // played, so it can be narrated on a later refresh after unmuting.
                    if (silence) {
                        currentPlayId = null
                        return
                    }
                    // Narration continues only when voiceBox is exactly false. Null or true
                    // marks the step as handled and returns without speaking.
                    if (stepBean.voiceBox != false) {
                        playedIdList.add(it.stepId!!)
                        currentPlayId = null
                        return
                    }
                    playedIdList.add(it.stepId!!)
                    SpeechManager.getInstance()
                        .startSpeaking2(it.stepDescription) { currentPlayId = null }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * exceptionPlaying blocks queued alerts and step narration until the completion callback runs,
     * or is reset right away if starting the speech throws.
     */
    private fun speakerException(content: String) {
        try {
            exceptionPlaying = true
            SpeechManager.getInstance()
                .startSpeaking2(content) { exceptionPlaying = false }
        } catch (e: Exception) {
            e.printStackTrace()
            exceptionPlaying = false
        }
    }

    /**
     * Loads the step image into the header; a null step leaves the current image.
     */
    private fun setImage(stepBean: StepBean?) {
        stepBean?.let {
            Glide.with(this).load(it.stepImage).into(iv_cook)

        }
    }

    /**
     * Fills the three-column device panel from capabilityDto for oven-steam (RZKY) and stove
     * (RRQZ) steps; other categories leave the previous text. toInt throws NumberFormatException
     * for a time that is not an integer string.
     */
    private fun setDeviceInfo(stepBean: StepBean?) {

        if (stepBean == null) {
            return
        }
        val capability = stepBean.capabilityDto
        ll_device_info.visibility = if (stepBean.capabilityDto == null) View.GONE else View.VISIBLE
        capability?.let {
            when (stepBean.categoryCode) {
                "RZKY" -> {
                    // Mode uses the display name, temperature gets a ℃ suffix and the time in
                    // seconds is formatted by secToTime1; a missing time becomes "0".
                    val ovenSteamMode = capability["ovenSteamMode"]?.valueName ?: ""
                    val ovenSteamTemp = capability["ovenSteamTemp"]?.value ?: ""
                    val ovenSteamTime = capability["ovenSteamTime"]?.value ?: "0"
                    tv_left_name.text = "模式"
                    tv_left_value.text = ovenSteamMode
                    tv_center_name.text = "温度"
                    tv_center_value.text = "${ovenSteamTemp}℃"
                    tv_right_name.text = "时间"
                    tv_right_value.text = mViewModel.secToTime1(ovenSteamTime.toInt())
                }
                "RRQZ" -> {
                    // The stove layout sets the "灶位" label, which the stove-head handlers check
                    // before writing the chosen burner.
                    val stoveGear = it["stoveGear"]?.value ?: ""
                    val needTime = it["needTime"]?.value ?: "0"
                    tv_left_name.text = "灶位"
                    tv_center_name.text = "火力"
                    tv_center_value.text = "P${stoveGear}"
                    tv_right_name.text = "时间"
                    val value = it["stoveHead"]?.value ?: ""
                    // Burner "0" is the left burner and "1" the right; any other value is shown as
                    // it is.
                    tv_left_value.text = when (value) {
                        "0" -> {
                            "左灶"
                        }
                        "1" -> {
                            "右灶"
                        }
                        else -> {
                            value
                        }
                    }
                    tv_right_value.text = mViewModel.secToTime1(needTime.toInt())
                }

            }
        }
    }

    /**
     * Shown at most once per outage and never while already open; confirming stops cooking for the
     * package and current user.
     */
    private fun showOfflineDialog() {
        if (showedAllOffline) {
            return
        }
        if (allOfflineDialog != null && allOfflineDialog!!.isShowing) {
            return
        }
        showedAllOffline = true
        allOfflineDialog = MessageDialog.Builder(this)
            .setTitle("设备离线")
            .setMessage("烹饪所需设备离线\n请检查网络环境与设备通电状态")
            .setConfirm("结束烹饪")
            .setCancel(null)
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .setListener {
                mViewModel.stopAutoCooking(
                    StopCookingReq(
                        packageId,
                        Plat.accountService.currentUserId.toLong()
                    )
                )
            }
            .create()
        allOfflineDialog?.show()
    }

    /**
     * Only one no-water dialog at a time; it just informs and sends nothing.
     */
    private fun showNoWaterDialog() {
        if (noWaterDialog != null && noWaterDialog!!.isShowing) {
            return
        }
        noWaterDialog = MessageDialog.Builder(this)
            .setTitle("一体机")
            .setMessage("缺水报警，请添加水")
            .setConfirm("知道了")
            .setCancel(null)
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .create()
        noWaterDialog?.show()
    }

    /**
     * Sends a statistics event with the phone model, package id and entry source, taken from the
     * isHomePageEnter extra (false when missing).
     */
    private fun batchCookingStatistic() {
        val params: HashMap<String, Any> = HashMap()
        params["phoneModel"] = DeviceUtils.getModel()
        params["contentId"] = packageId
        val fromHomePage = intent.getBooleanExtra("isHomePageEnter", false)
        params["eventSource"] = if (fromHomePage) "入口进入" else "正常进入"
        val collect: HashMap<String, Any> = HashMap()
        collect["eventId"] = "auto_cooking_progress"
        collect["pathType"] = 0
        collect["params"] = params

        RokiRestHelper.getDataStatistics(collect)
    }
}
