/*
 * Runs a search-result card that asks the backend to generate a recipe for the current search key,
 * moving between initial, result and failed layouts. A create tap checks login, starts a 30-second
 * fake progress count and rotating title copy, then calls generateAigcId and polls generateAigc
 * with the returned id every five seconds until a recipe name arrives or the wait budget is spent.
 * Polls and title steps share one main-looper Handler, so cancelTimer clears them together. A
 * token captured per request lets callbacks from an earlier run be dropped, and onDestroy marks
 * the view so nothing touches it afterwards.
 */
package com.valmebex.widget.view

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.elsaria.Callback
import com.elsaria.plat.Plat
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.common.pojos.Recipe
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.loadImageCircle
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper
import com.valmebex.roki.utils.HashMapBuilder
import com.valmebex.roki.utils.StringConstantsUtil
import com.umeng.analytics.MobclickAgent

/**
 * The card itself is the layout root, and its whole surface becomes clickable only while a result
 * is shown.
 */
class CookCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Avatar slots for the first two entries of the result's userFigureList.
     */
    private lateinit var head2: ImageView
    private lateinit var head: ImageView
    // 视图组件
    private lateinit var titleContainer: FrameLayout
    private lateinit var title: TextView
    private lateinit var titleNext: TextView
    private lateinit var desc: TextView
    private var layout_initial: LinearLayout? = null    // 初始创建页
    private var layout_result: LinearLayout? = null      // 创建结果页
    private var layout_failed: LinearLayout? = null      // 创建失败页
    private lateinit var btn_create: TextView
    private lateinit var btn_progress: TextView
    private lateinit var name: TextView
    private lateinit var introduction: TextView
    private lateinit var iv_gif: ImageView

    // 状态变量
    private var isCreating = false          // 是否正在创建（进行中）
    private var isTitleAnimating = false    // 标题文案翻页动画中
    private var isViewDestroyed = false     // 视图是否已销毁
    /**
     * Once true, startCreate refuses to run until resetToInitialState clears it, so a failed card
     * stays failed for the current search key.
     */
    private var showFailed = false              // 当前是否展示失败卡片
    private var createToken = 0                 // 每次开始创建递增，用于丢弃旧请求的回调

    private var searchKey: String = ""  // 搜索关键字

    // 轮询与标题文案轮播使用的 Handler
    private val mHandler = Handler(Looper.getMainLooper())

    // 进度条对应 倒计时
    private var countDownTimer: CountDownTimer? = null

    /**
     * A value of -1 means no copy has been shown yet in this rotation, so the first pick may be
     * any index.
     */
    private var lastCopyIndex = -1
    /**
     * Self-rescheduling step of the title rotation: each run slides in a new copy and queues the
     * next one a second later, and it stops once creation ends or the view is destroyed.
     */
    private val titleCopyRunnable = Runnable {
        if (isCreating && !isViewDestroyed) {
            animateTitleTo(pickRandomCreatingCopy())
            scheduleNextTitleCopy()
        }
    }

    // 轮询相关
    private val POLL_INTERVAL = 5000L        // 轮询间隔 5秒
    /**
     * With 5-second steps, 20 empty poll responses bring pollTotalTime to 100000, and the next
     * doPolling call fails without sending another request. Request latency is not counted, so the
     * real wait is longer than this.
     */
    private val MAX_POLL_TIME = 100 * 1000L // 轮询最大等待时长,100秒
    private var pollTotalTime = 0L           // 已轮询共多长时间,单位 毫秒
    /**
     * The progress count does not follow the real API wait, so the button can sit at 99% while
     * polling goes on up to MAX_POLL_TIME.
     */
    private val PROGRESS_TIME=30 * 1000L // 进度条展示 毫秒

    init {
        init()
    }

    /**
     * A new key always returns the card to its initial layout; since the reset clears isCreating,
     * callbacks from a generation already in flight become stale and are ignored.
     */
    fun setSearchKey(key: String) {
        this.searchKey = key
        resetToInitialState()
    }

    private fun init() {
        inflate(context, R.layout.view_cook_card, this)
        titleContainer = findViewById(R.id.title_container)
        title = findViewById(R.id.title)
        titleNext = findViewById(R.id.title_next)
        desc = findViewById(R.id.desc)
        layout_initial = findViewById(R.id.layout_initial)
        layout_result = findViewById(R.id.layout_result)
        layout_failed = findViewById(R.id.layout_failed)
        btn_create = findViewById(R.id.btn_create)
        btn_progress = findViewById(R.id.btn_progress)
        name = findViewById(R.id.name)
        introduction = findViewById(R.id.introduction)
        head = findViewById(R.id.head)
        head2 = findViewById(R.id.head2)
        iv_gif = findViewById(R.id.iv_gif)
        // Must come after every findViewById above, because the reset touches the lateinit views.
        resetToInitialState()

        btn_create.radius(SizeUtils.dp2px(18f))
        btn_progress.radius(SizeUtils.dp2px(18f))

        btn_create.setOnClickListener { startCreate() }
    }

    /**
     * 重置到初始状态 — 正确暂停 GifDrawable
     */
    private fun resetToInitialState() {
        // Cancelling first ensures no pending poll or title step fires after the layout has been
        // reset.
        cancelTimer()
        isCreating = false
        showFailed = false
        pollTotalTime = 0L
        // Removes the result card's click-through to the recipe page.
        setOnClickListener(null)

        layout_initial?.visibility = View.VISIBLE
        layout_result?.visibility = View.GONE
        layout_failed?.visibility = View.GONE

        btn_create.visibility = View.VISIBLE
        btn_progress.visibility = View.GONE
        btn_progress.text = "生成中 0%"
        resetTitleAnimation()
        title.text = "发现一道还没面世的新菜！"
        desc.text = "与食神共创菜谱，传给更多人"

        Glide.with(this).asGif().load(R.mipmap.aigc).centerCrop().into(iv_gif)
        iv_gif.radius(SizeUtils.dp2px(0f))
        // The stop is posted, so it runs after the current message; if the drawable is not a
        // GifDrawable by then, the safe cast yields null and nothing is stopped. startCreate later
        // starts this animation.
        iv_gif.post {
            (iv_gif.drawable as? GifDrawable)?.stop()
        }
    }

    /**
     * AIGC 生成失败：展示失败卡片
     */
    private fun handleAigcGenerateFailed() {
        // Ignored after onDestroy; otherwise it leaves showFailed set, which blocks startCreate
        // until the next reset.
        if (isViewDestroyed) return
        cancelTimer()
        isCreating = false
        showFailed = true
        pollTotalTime = 0L
        setOnClickListener(null)

        layout_initial?.visibility = View.GONE
        layout_result?.visibility = View.GONE
        layout_failed?.visibility = View.VISIBLE

        Glide.with(this)
            .load(R.mipmap.create_failed)
            .centerCrop()
            .into(iv_gif)
        iv_gif.radius(SizeUtils.dp2px(8f))
    }

    /**
     * 点击生成按钮：
     * 1. 切换到生成中状态
     * 2. 调用 generateAigcId 获取 aigcCookbookId
     * 3. 用 aigcCookbookId 轮询 generateAigc，name 非空即成功
     */
    fun startCreate() {
        // The analytics event is sent before the login check, so taps by logged-out users are
        // counted too.
        MobclickAgent.onEventObject(
            context,
            "click_cook_search_airecipe_create",
            HashMapBuilder().buildCommonParams()
        )
        // A logged-out user is sent to the login flow and no creation starts; the tap must be
        // repeated after login.
        if (!Plat.accountService.isLogon) {
            CmccLoginHelper.getInstance().toLogin()
            return
        }
        // Only the initial card can start a run: a running creation, a failed card and a visible
        // result card all swallow the tap.
        if (isCreating || showFailed) return
        if (layout_result?.visibility == View.VISIBLE) return
        isCreating = true
        // Bumping the token makes every callback captured under the previous value stale, even if
        // isCreating is true again.
        createToken++
        showFailed = false
        layout_initial?.visibility = View.VISIBLE
        layout_result?.visibility = View.GONE
        layout_failed?.visibility = View.GONE

        startTitleCopyRotation()
        desc.text = "别着急退出，很快就好哦"
        btn_create.visibility = View.GONE
        btn_progress.visibility = View.VISIBLE

        (iv_gif.drawable as? GifDrawable)?.start()

        startCountDown()
        callApi()
    }

    // 开始倒计时
    private fun startCountDown() {
        // Cancels any earlier countdown so that two timers never write to the button.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(PROGRESS_TIME, 100) {
            override fun onTick(millisUntilFinished: Long) {
                // Maps elapsed time onto 0–99 using Long integer division: with 15000 ms left, 99
                // * 15000 / 30000 = 49 (49.5 truncated). 100 is never shown, because success
                // switches to the result layout instead.
                val progress = (99 * (PROGRESS_TIME - millisUntilFinished) / PROGRESS_TIME).toInt()
                btn_progress.text = "生成中 $progress%"
            }

            override fun onFinish() {
                // The last tick can land before zero, so the finish pins the text to 99%.
                btn_progress.text = "生成中 99%"
            }
        }.start()
    }

    /** A callback is stale once the view is destroyed, creation stopped, or a newer creation began. */
    private fun isStale(token: Int): Boolean =
        isViewDestroyed || !isCreating || token != createToken

    private fun callApi() {
        // The token is captured before the request so the callbacks can tell whether this run is
        // still the current one.
        val token = createToken
        RokiRestHelper.generateAigcId(searchKey, object : Callback<Recipe> {
            override fun onSuccess(result: Recipe?) {
                if (isStale(token)) return
                val aigcCookbookId = result?.aigcCookbookId
                // An empty or missing id counts as a failure, not as a reason to retry.
                if (aigcCookbookId.isNullOrEmpty()) {
                    handleAigcGenerateFailed()
                    return
                }
                startPollingAigc(aigcCookbookId)
            }

            // Like onSuccess, a failure from an earlier creation is ignored.
            override fun onFailure(t: Throwable) {
                if (isStale(token)) return
                handleAigcGenerateFailed()
            }
        })
    }

    /** 开始轮询 */
    private fun startPollingAigc(aigcCookbookId: String) {
        // Restarts the wait budget for this id.
        pollTotalTime = 0L
        doPolling(aigcCookbookId)
    }

    private fun doPolling(aigcCookbookId: String) {
        // 超过最大等待时长, 标记为失败
        if (pollTotalTime >= MAX_POLL_TIME) {
            handleAigcGenerateFailed()
            return
        }

        // Captured for each request, so every poll round checks staleness against the token that
        // was current when it was sent.
        val token = createToken
        RokiRestHelper.generateAigc(aigcCookbookId, object : Callback<Recipe> {
            override fun onSuccess(result: Recipe?) {
                if (isStale(token)) return
                val recipeName = result?.name
                // A non-empty name is the only success signal; any other response, including a
                // null result, counts as still generating.
                if (!recipeName.isNullOrEmpty()) {
                    onApiSuccess(result)
                } else {
                    // 继续轮询
                    pollTotalTime += POLL_INTERVAL
                    // The delayed retry checks isCreating and isViewDestroyed again because it
                    // runs outside the callback. cancelTimer also drops it, since
                    // removeCallbacksAndMessages(null) clears every pending message on mHandler.
                    mHandler.postDelayed({
                        if (isCreating && !isViewDestroyed) {
                            doPolling(aigcCookbookId)
                        }
                    }, POLL_INTERVAL)
                }
            }

            // A single failed poll ends the run; errors are not retried.
            override fun onFailure(t: Throwable) {
                if (isStale(token)) return
                handleAigcGenerateFailed()
            }
        })
    }

    /**
     * 创建成功：展示结果卡片
     */
    private fun onApiSuccess(result: Recipe?) {
        // Clears the countdown, the title rotation and any queued poll before showing the result.
        cancelTimer()
        isCreating = false
        showFailed = false

        layout_initial?.visibility = View.GONE
        layout_failed?.visibility = View.GONE
        layout_result?.visibility = View.VISIBLE

        name.text = result?.name
        introduction.text = result?.introduction
        bindUserFigures(result?.userFigureList)
        Glide.with(this).load(result?.imgCover11).centerCrop().into(iv_gif)
        iv_gif.radius(SizeUtils.dp2px(8f))
        // The whole card opens the recipe page. The visibility check is a second guard next to
        // resetToInitialState and handleAigcGenerateFailed, which clear this listener.
        setOnClickListener {
            if (layout_result?.visibility == View.VISIBLE) {
                MobclickAgent.onEventObject(
                    context,
                    "click_cook_search_airecipe_detail",
                    HashMapBuilder().add("recipe_name", result?.name).buildCommonParams()
                )
                StringConstantsUtil.jumpToAiRecipeH5(result?.id, result?.aigcCookbookId)
            }
        }
    }

    private fun bindUserFigures(userFigureList: List<String>?) {
        // Both avatars are hidden first so a shorter list never leaves an earlier result's avatar
        // visible; entries past the second are ignored.
        head.visibility = View.GONE
        head2.visibility = View.GONE
        if (userFigureList.isNullOrEmpty()) return
        if (userFigureList.size >= 1) {
            head.visibility = View.VISIBLE
            head.loadImageCircle(userFigureList[0])
        }
        if (userFigureList.size >= 2) {
            head2.visibility = View.VISIBLE
            head2.loadImageCircle(userFigureList[1])
        }
    }

    /** 标题文案滚动：上翻 + 新句补位 */
    private fun startTitleCopyRotation() {
        // Clears any queued step and any half-finished slide before picking the first copy, so
        // repeated starts do not stack runnables.
        stopTitleCopyRotation()
        resetTitleAnimation()
        lastCopyIndex = -1
        title.text = pickRandomCreatingCopy()
        // Posted so the height is read later rather than during this call;
        // lockTitleContainerHeight falls back to lineHeight while the height is still 0.
        title.post { lockTitleContainerHeight() }
        scheduleNextTitleCopy()
    }

    private fun scheduleNextTitleCopy() {
        // Removing first keeps at most one pending rotation step in the queue.
        mHandler.removeCallbacks(titleCopyRunnable)
        mHandler.postDelayed(titleCopyRunnable, 1000)
    }

    private fun stopTitleCopyRotation() {
        mHandler.removeCallbacks(titleCopyRunnable)
        resetTitleAnimation()
    }

    private fun resetTitleAnimation() {
        // Cancelling the animators stops a pending withEndAction from overwriting the title, since
        // a cancelled ViewPropertyAnimator does not run its end action.
        title.animate().cancel()
        titleNext.animate().cancel()
        title.translationY = 0f
        titleNext.translationY = 0f
        titleNext.visibility = View.GONE
        isTitleAnimating = false
        // 行数不固定，恢复自适应高度
        titleContainer.layoutParams = titleContainer.layoutParams.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    private fun lockTitleContainerHeight() {
        // Uses the measured height when there is one, else the TextView's line height. Pinning the
        // container to one line puts the copy leaving above and the copy entering from below
        // outside the container's bounds.
        val lineHeight = title.height.takeIf { it > 0 } ?: title.lineHeight
        titleContainer.layoutParams = titleContainer.layoutParams.apply {
            height = lineHeight
        }
    }

    private fun animateTitleTo(newText: String) {
        // A slide still running when the next step fires is snapped back instead of queued.
        if (isTitleAnimating) {
            resetTitleAnimation()
        }
        lockTitleContainerHeight()
        val lineHeight = title.height.takeIf { it > 0 } ?: title.lineHeight
        titleNext.text = newText
        titleNext.visibility = View.VISIBLE
        // The incoming line starts one line-height below, and both views then move up by
        // lineHeight over 300 ms: with a 60 px line, title goes from 0 to -60 and titleNext from
        // 60 to 0.
        titleNext.translationY = lineHeight.toFloat()
        title.translationY = 0f
        isTitleAnimating = true

        title.animate()
            .translationY(-lineHeight.toFloat())
            .setDuration(300)
            .start()
        titleNext.animate()
            .translationY(0f)
            .setDuration(300)
            .withEndAction {
                // The new text moves into title and titleNext is hidden, so title is always the
                // resting view for the next step.
                title.text = newText
                title.translationY = 0f
                titleNext.visibility = View.GONE
                titleNext.translationY = 0f
                isTitleAnimating = false
            }
            .start()
    }

    private fun pickRandomCreatingCopy(): String {
        // With a single entry the retry loop below could never exit, because after the first pick
        // the only index equals lastCopyIndex.
        if (CREATING_COPIES.size == 1) return CREATING_COPIES[0]
        var index: Int
        // Draws again until the index differs from the last one shown, so the same copy never
        // appears twice in a row.
        do {
            index = CREATING_COPIES.indices.random()
        } while (index == lastCopyIndex)
        lastCopyIndex = index
        return CREATING_COPIES[index]
    }

    /** 取消所有正在运行的任务（倒计时、轮询、进度条） */
    private fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
        stopTitleCopyRotation()
        // Clears every pending Runnable on mHandler, which includes queued polls as well as the
        // title step.
        mHandler.removeCallbacksAndMessages(null)
    }

    /** View 从界面移除前调用，彻底停止所有异步 */
    fun onDestroy() {
        // Set first and never cleared, so from here on isStale is true for every callback and
        // handleAigcGenerateFailed returns at once.
        isViewDestroyed = true
        cancelTimer()
        isCreating = false
        showFailed = false
    }

    companion object {
        private const val COPY_ANIM_DURATION = 300L
        private const val COPY_ROTATE_INTERVAL = 1000L

        /**
         * Copies shown in the title while generating, one every second.
         */
        private val CREATING_COPIES = listOf(
            "食神正在挑最新鲜食材...",
            "食神正在跟卖鱼大叔砍价...",
            "食神正在系围裙蝴蝶结...",
            "食神正在用凉水洗菜...",
            "食神正在磨刀霍霍向猪羊...",
            "食神正在切完美的细丝...",
            "食神正在给大蒜脱衣服...",
            "食神正在构思摆盘艺术...",
            "食神正在挑选最好看的盘...",
            "食神正在起锅烧油...",
            "食神正在用手测试油温...",
            "食神正在爆香葱姜蒜...",
            "食神正在颠勺秀技术...",
            "食神正在疯狂翻炒锅气...",
            "食神正在精准控制火候...",
            "食神正在加秘制酱料...",
            "食神正在撒灵魂调料...",
            "食神正在给肉炒糖色...",
            "食神正在盖盖焖一会儿...",
            "食神正在揭盖香气扑鼻...",
            "食神正在尝尝咸淡...",
            "食神正在撒翠绿小葱花...",
            "食神正在装进漂亮盘子...",
            "食神正在擦盘边油渍...",
            "食神正在找角度拍菜...",
            "食神正在看着蒸汽发呆...",
            "食神正在端菜挤过厨房...",
            "食神正在端美食上桌...",
            "食神正在拍大蒜剁成末...",
            "食神正在给鱼肉抹盐腌...",
            "食神正在锅里烧水焯菜...",
            "食神正在把青菜过凉水...",
            "食神正在调一碗水淀粉...",
            "食神正在沿锅边淋香醋...",
            "食神正在出锅前淋香油...",
            "食神正在关小火慢慢收...",
            "食神正在用筷子尝汤汁...",
            "食神正在把盘子先预热...",
            "食神正在撒上白芝麻粒...",
            "食神正在插一片香菜叶...",
            "食神正在擦额头上的汗...",
            "食神正在对菜品深呼吸...",
            "食神正在微调整盘造型...",
            "食神正在把锅铲洗干净...",
            "食神正在盛出多余的油...",
            "食神正在给砂锅垫隔热...",
            "食神正在摆好筷子勺子...",
            "食神正在开窗散油烟味...",
            "食神正在给排骨焯水去腥...",
            "食神正在捞出浮沫不要扔...",
            "食神正在用温水冲洗肉类...",
            "食神正在把冻肉自然解冻...",
            "食神正在给鸡蛋冷水下锅...",
            "食神正在看着计时器倒数...",
            "食神正在用牙签扎肉试熟...",
            "食神正在听锅里咕嘟声...",
            "食神正在掀锅盖放一股气...",
            "食神正在把汤汁淋在肉上...",
            "食神正在用筷子戳进肉里...",
            "食神正在把肥油煸出来...",
            "食神正在把残渣过滤掉...",
            "食神正在把煮鸡蛋过凉水...",
            "食神正在给番茄烫去皮...",
            "食神正在把土豆泡水里...",
            "食神正在给茄子撒盐杀水...",
            "食神正在把苦瓜用盐腌...",
            "食神正在把莲藕切完泡醋...",
            "食神正在把山药削皮不手痒...",
            "食神正在给鱿鱼改花刀...",
            "食神正在把虾线挑干净...",
            "食神正在给螃蟹绑好绳子...",
            "食神正在把蛤蜊吐净沙...",
            "食神正在用盐水泡西兰花...",
            "食神正在把豆角掐头去尾...",
            "食神正在把玉米粒剥下来...",
            "食神正在把南瓜去皮切块...",
            "食神正在把豆腐淡盐水泡...",
            "食神正在把粉条温水泡软...",
            "食神正在把面条抖散下锅...",
            "食神正在煮到八分就捞出...",
            "食神正在过凉水更筋道...",
            "食神正在往面条上浇卤汁...",
            "食神正在把米饭打散透气...",
            "食神正在给蒸屉铺荷叶...",
            "食神正在往粽叶里塞糯米...",
            "食神正在扎紧粽子不露馅...",
            "食神正在把汤圆轻轻推开..."
        )
    }
}
