/*
 * Shows a batch-cooking package as a vertical timeline: one ViewPager page per device, each
 * holding recipe cards placed by their step start times, next to a matching column of time labels
 * in fl_time, plus a press-and-hold button that starts cooking. When packageStepNavigation
 * arrives, observe() derives pixelsPerSecond from the shortest recipe, inflates every device view
 * into deviceViews, and only then builds the time columns with initTimeView(), because that reads
 * those views by index. Expanding or collapsing a recipe's step list goes through
 * onHeightChange(), which shifts the time labels, the device background and later recipe cards by
 * the same pixel delta. The NestedScrollView offset and the selected page feed onScroll(), which
 * toggles the up/down hints. The cookTime observer fills the finish time and duration, and a true
 * startCookingResult opens BatchCookingActivity and closes this screen.
 */
package com.valmebex.roki.jetpack.ui.batchcooking

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.elsaria.plat.Plat
import com.elsaria.plat.pojos.device.IDevice
import com.elsaria.utils.api.DisplayUtils
import com.valmebex.base.BaseDialog
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.setMargins
import com.valmebex.roki.jetpack.ui.batchcooking.adapter.StepBannerAdapter
import com.valmebex.roki.jetpack.ui.batchcooking.bean.FirstStep
import com.valmebex.roki.jetpack.ui.batchcooking.bean.StartCookingReq
import com.valmebex.roki.ui.mdialog.MessageDialog
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max
import kotlin.math.min

/**
 * The ViewModel supplies packageStepNavigation, cookTime, startCookingResult and cookbooks; every
 * view field below is looked up lazily by id, so it resolves on first use after the layout from
 * getLayoutId() is set.
 */
@SuppressLint("SetTextI18n")
class StepOverviewActivity : BaseVmActivity<BatchCookingViewModel>() {


    private val fl_start: FrameLayout by lazy { findViewById(R.id.fl_start) }

    /**
     * Holds one FrameLayout of time labels per device, added in device order, so child index
     * equals ViewPager page index.
     */
    private val fl_time: FrameLayout by lazy { findViewById(R.id.fl_time) }

    private val img_back: AppCompatImageView by lazy { findViewById(R.id.img_back) }

    private val ll_content: LinearLayout by lazy { findViewById(R.id.ll_content) }

    private val ll_down: LinearLayout by lazy { findViewById(R.id.ll_down) }

    private val ll_up: LinearLayout by lazy { findViewById(R.id.ll_up) }

    private val nsv: NestedScrollView by lazy { findViewById(R.id.nsv) }

    private val tv_complete_time: TextView by lazy { findViewById(R.id.tv_complete_time) }

    private val tv_estimated_duration: TextView by lazy { findViewById(R.id.tv_estimated_duration) }

    /**
     * Its width is animated by the touch listener on fl_start as a hold-progress fill, from 0 up
     * to fl_start's width.
     */
    private val v_cover: View by lazy { findViewById(R.id.v_cover) }

    private val vp_device: ViewPager by lazy { findViewById(R.id.vp_device) }

    private val vp_step: Banner<FirstStep, StepBannerAdapter> by lazy { findViewById(R.id.vp_step) }


    /**
     * Defaults to 0 when the extra is missing; the same id goes to both network requests, the
     * start request and the next activity's intent.
     */
    private val packageId by lazy { intent.getIntExtra("packageId", 0) }

    //存储展示设备的view
    private val deviceViews = mutableListOf<View>()

    /**
     * Last vertical scroll offset of nsv in pixels, written by the scroll listener and compared in
     * onScroll() with the current device's start and end positions.
     */
    private var currentScrollY = 0

    /**
     * Largest recipe count over all devices: below 3 the fold toggles and step descriptions are
     * built and onScroll() does nothing, at 3 or more the hints are managed instead.
     */
    private var maxRecipeCount = 0

    /**
     * The shortest recipe's total time maps to dp_50, e.g. dp_50 = 150px and a shortest recipe of
     * 300s give 0.5 px/s, so a step starting at 600s sits 300px down.
     */
    private var pixelsPerSecond = 0f

    /**
     * Keys of the map kept in each device view's tag, holding the pixel y of the device's first
     * step start and last step end.
     */
    private val START_Y_KEY = "START_Y_KEY"

    private val END_Y_KEY = "END_Y_KEY"

    private val firstStepBanner by lazy { vp_step }

    /**
     * Queried once, on the first call to checkedDeviceIsOnline().
     */
    private val devices: List<IDevice> by lazy { Plat.deviceService.queryAll() }

    /**
     * The running cover animation; every touch down or up cancels the previous one first, so only
     * one loop changes v_cover's width at a time.
     */
    var job: Job? = null

    val heightMap = mutableMapOf<Int, Int>()

    override fun getLayoutId(): Int {
        return R.layout.activity_step_overview
    }

    override fun initData() {
        setTitleText("")
        img_back.setOnClickListener {
            finish()
        }
    }

    /**
     * Results come back through cookTime and packageStepNavigation, which observe() handles.
     */
    override fun loadNetData() {
        mViewModel.getCookingTimeInfo(packageId)
        mViewModel.getPackageStepNavigation(packageId)
    }

    override fun observe() {
        // mintime below uses !!, so every device needs a non-null recipe list and every recipe a
        // non-null totalTime, or this observer throws; null lists elsewhere fall back to 0.
        mViewModel.packageStepNavigation.observe(this) {
            //返回设备列表
            val deviceDatas = it.deviceInfoList
            //最多的菜谱数量，决定折叠与上下提示的显示
            maxRecipeCount = it.deviceInfoList?.maxOf { it.cookbookInfoList?.size ?: 0 } ?: 0
            //菜谱所需要的最短时间，用于确定每一秒占据的屏幕像素
            val mintime =
                it.deviceInfoList!!.minOf { it.cookbookInfoList!!.minOf { it.totalTime!! } }
            //每一秒占据的屏幕像素，所有的偏移都以此为基数
            pixelsPerSecond =
                this.resources.getDimension(R.dimen.dp_50) / mintime
            //填充每个设备的详情
            deviceDatas?.forEach {
                // Start second of the device's first recipe's first step; a null list gives 0,
                // while an empty list makes first() throw.
                val deviceSt: Int =
                    it.cookbookInfoList?.first()?.stepInfoList?.first()?.st ?: 0
                // Treats the last recipe's last step as the device's end, so the span
                // deviceSt..deviceEt relies on recipes and steps being listed in time order.
                val deviceEt: Int =
                    it.cookbookInfoList?.last()?.stepInfoList?.last()?.et ?: 0
                //绘制item
                View.inflate(
                    this,
                    R.layout.layout_device_recipe,
                    null
                ).apply {
                    // Stored in pixels for onScroll(), e.g. st 120 and et 1800 at 0.5 px/s give 60
                    // and 900.
                    tag = mapOf(
                        START_Y_KEY to ((deviceSt) * pixelsPerSecond).toInt(),
                        END_Y_KEY to ((deviceEt) * pixelsPerSecond).toInt()
                    )
                    findViewById<TextView>(R.id.tv_step_device).text =
                        it.categoryName + "·" + it.deviceType
                    //设备展示属性
                    findViewById<TextView>(R.id.tv_property).text =
                        "${it.cookbookNum}道菜  |  ${it.stepNum}个步骤  |  预计需要 ${mViewModel.secToTime2(it.totalTime ?: 0)}"
                    //绘制这个设备对应的菜谱
                    it.cookbookInfoList?.forEach {
                        //首个步骤的st标识着距离顶端的距离
                        val headSpaceSt = it.stepInfoList?.first()?.st ?: 0
                        // All recipe cards share one FrameLayout (fl_recipe), so they are placed
                        // vertically only by this v_space height, the first step's start converted
                        // to pixels.
                        val marginTop = (headSpaceSt * pixelsPerSecond).toInt()
                        View.inflate(
                            this@StepOverviewActivity,
                            R.layout.item_device_recipe_preview,
                            null
                        ).apply {
                            findViewById<View>(R.id.v_space).layoutParams =
                                LinearLayout.LayoutParams(MATCH_PARENT, marginTop)
                            findViewById<TextView>(R.id.tv_recipe_name).text = it.name
                            // Integer division drops seconds, e.g. 150s shows as 2 minutes; a null
                            // totalTime throws here.
                            findViewById<TextView>(R.id.tv_step_count).text =
                                "${it.stepNum}步（${it.totalTime!! / 60}分钟）"
                            //菜谱数量不足三个时才支持折叠
                            if (maxRecipeCount < 3) {
                                // Only in this branch are the fold toggle and step descriptions
                                // set up; with three or more recipes ll_steps stays empty.
                                findViewById<LinearLayout>(R.id.ll_upfold).visibility =
                                    View.VISIBLE
                                // The label text of tv_upfold is the only fold state, so the
                                // layout's initial text decides what the first click does;
                                // initTimeView() reads the same label.
                                findViewById<LinearLayout>(R.id.ll_upfold).setOnClickListener {
                                    //展开为收起，收起为展开
                                    if (findViewById<TextView>(R.id.tv_upfold).text.toString() == "展开") {
                                        findViewById<LinearLayout>(R.id.ll_steps).visibility =
                                            View.VISIBLE
                                        findViewById<TextView>(R.id.tv_upfold).text = "收起"
                                        findViewById<ImageView>(R.id.iv_upfold).setImageResource(R.mipmap.ic_blue_up_arrow)
                                        // The idle handler and the post defer the call until
                                        // ll_steps has been laid out as VISIBLE, so its measured
                                        // height is real; returning false removes the handler
                                        // after one run.
                                        Looper.myQueue().addIdleHandler {
                                            findViewById<LinearLayout>(R.id.ll_steps).post {
                                                //展开之后按步骤高度重新调整时间视图
                                                onHeightChange(
                                                    headSpaceSt,
                                                    findViewById<LinearLayout>(R.id.ll_steps).height
                                                )
                                            }
                                            false
                                        }

                                    } else {
                                        //隐藏前记录高度
                                        findViewById<TextView>(R.id.tv_upfold).text = "展开"
                                        findViewById<ImageView>(R.id.iv_upfold).setImageResource(R.mipmap.ic_blue_down_arrow)
                                        // The height is read while ll_steps is still shown and
                                        // passed negated, so onHeightChange() undoes the same
                                        // pixel shift that expanding added.
                                        val temp =
                                            findViewById<LinearLayout>(R.id.ll_steps).height
                                        findViewById<LinearLayout>(R.id.ll_steps).visibility =
                                            View.GONE
                                        // Same deferral as on expand; onHeightChange() acts on the
                                        // page currently shown, which is the one holding the
                                        // clicked card.
                                        Looper.myQueue().addIdleHandler {
                                            findViewById<LinearLayout>(R.id.ll_steps).post {
                                                //折叠则负增长
                                                onHeightChange(headSpaceSt, -temp)
                                            }
                                            false
                                        }
                                    }
                                }
                                //添加步骤描述
                                it.stepInfoList?.forEach {
                                    // One padded, rounded TextView per step description; a null
                                    // step gives an empty text rather than being skipped.
                                    TextView(this@StepOverviewActivity).apply {
                                        setBackgroundResource(R.drawable.shape_recipe_step_bg)
                                        setTextColor(Color.parseColor("#99000000"))
                                        text = it?.stepDescription ?: ""
                                        textSize = 12f
                                        val padding = DisplayUtils.dip2px(context, 8f)
                                        setPadding(padding, padding, padding, padding)
                                        layoutParams =
                                            LinearLayout.LayoutParams(
                                                MATCH_PARENT,
                                                WRAP_CONTENT
                                            )
                                        setMargins(
                                            0,
                                            resources.getDimension(R.dimen.dp_8).toInt(),
                                            0,
                                            0
                                        )
                                        setLineSpacing(
                                            DisplayUtils.dip2px(context, 2f)
                                                .toFloat(), 1f
                                        )
                                    }.also {
                                        // Here this is the recipe card from the enclosing apply,
                                        // not the new TextView, so each step lands in its own
                                        // card's ll_steps.
                                        this.findViewById<LinearLayout>(R.id.ll_steps)
                                            .addView(it)
                                    }
                                }
                            }
                        }.also { view ->
                            //把一道菜的view放入展示该设备的容器里
                            findViewById<FrameLayout>(R.id.fl_recipe).addView(view)
                        }
                    }
                    //整个的高度即为end-st，但是要去掉首尾的间隔
                    initDvHeight(
                        this,
                        deviceSt,
                        deviceEt
                    )
                }.also {
                    //保存设备视图
                    deviceViews.add(it)
                }
            }
            // Only the last page shows the right spacer; last() throws if no device views were
            // built, and initTimeView() below must run after this loop because it reads
            // deviceViews.
            deviceViews.last().findViewById<View>(R.id.v_right_space).visibility = View.VISIBLE
            //动态添加时间标尺
            initTimeView()
            //左滑设备列表
            vp_device.pageMargin = this.resources.getDimension(R.dimen.dp_16).toInt()
            // Only page selection matters: the time column with the same index becomes visible,
            // the others INVISIBLE, then the scroll hints are re-evaluated for the new device.
            vp_device.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    //只显示当前设备的时间标尺
                    fl_time.children.forEachIndexed { index, view ->
                        view.visibility = if (index == position) View.VISIBLE else View.INVISIBLE
                    }
                    onScroll()
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            // Keeping every page attached means pages are never destroyed while swiping; the same
            // prebuilt views from deviceViews are handed back in instantiateItem.
            vp_device.offscreenPageLimit = deviceViews.size
            // Serves the prebuilt device views; each page's key object is the view itself, which
            // isViewFromObject compares by equality.
            vp_device.adapter = object : PagerAdapter() {
                override fun getCount(): Int = deviceViews.size

                override fun isViewFromObject(view: View, `object`: Any): Boolean =
                    view == `object`

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val view = deviceViews[position]
                    container.addView(view)
                    return view
                }

                override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                    container.removeView(`object` as View)
                }
            }
            //左滑步骤轮播
            it.firstStepList?.let { firstSteps ->
                val dip6 = DisplayUtils.dip2px(this, 6f)
                val dip14 = DisplayUtils.dip2px(this, 14f)
                // The step banner is only set up when firstStepList is non-null;
                // addBannerLifecycleObserver ties the banner to this activity's lifecycle.
                firstStepBanner.setAdapter(StepBannerAdapter(firstSteps, this), false)
                    .addBannerLifecycleObserver(this)
                    .setIndicator(RectangleIndicator(this))
                    .setIndicatorSelectedColor(Color.parseColor("#3D000000"))
                    .setIndicatorNormalColor(Color.parseColor("#1F000000"))
                    .setIndicatorWidth(dip6, dip14)
                    .setIndicatorHeight(dip6)
                    .setIndicatorRadius(DisplayUtils.dip2px(this, 3f))
                    .setIndicatorMargins(
                        IndicatorConfig.Margins(
                            0,
                            0,
                            0,
                            DisplayUtils.dip2px(this, 8f)
                        )
                    )
            }
            //监听nsv滚动
            nsv.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                currentScrollY = scrollY
                // Stores the new offset first, since onScroll() reads currentScrollY rather than
                // the callback arguments.
                onScroll()
            })
            //按下时遮罩逐渐铺满，抬起时逐渐退回
            fl_start.setOnTouchListener { view, event ->
                val viewWidth = view.width
                // Each 10 ms tick moves the cover by max(1, width/100) pixels, e.g. a 300px button
                // moves 3px per tick and fills in about 100 ticks; only DOWN and UP start a new
                // loop, other actions leave the current job running.
                when (event.action) {
                    // Release shrinks the cover at the same rate until width 0; max(width, 0)
                    // treats a negative width such as MATCH_PARENT or WRAP_CONTENT as 0.
                    MotionEvent.ACTION_UP -> {
                        job?.cancel()
                        var isReleasing = true
                        // The IO coroutine only waits; each width change runs inside
                        // withContext(Main) because views may only be touched on the main thread.
                        job = lifecycleScope.launch(Dispatchers.IO) {
                            while (isReleasing) {
                                delay(10)
                                withContext(Dispatchers.Main) {
                                    val coverLp = v_cover.layoutParams
                                    coverLp.width =
                                        max(max(coverLp.width, 0) - max(1, viewWidth / 100), 0)
                                    v_cover.layoutParams = coverLp
                                    if (coverLp.width <= 0) {
                                        isReleasing = false
                                    }
                                }
                            }
                        }
                        job?.start()
                    }

                    // Press grows the cover toward viewWidth; releasing before it is full cancels
                    // this job through ACTION_UP, so no dialog appears.
                    MotionEvent.ACTION_DOWN -> {
                        job?.cancel()
                        var isPressing = true
                        job = lifecycleScope.launch(Dispatchers.IO) {
                            while (isPressing) {
                                delay(10)
                                withContext(Dispatchers.Main) {
                                    val coverLp = v_cover.layoutParams
                                    coverLp.width =
                                        min(max(coverLp.width, 0) + max(1, viewWidth / 100), viewWidth)
                                    v_cover.layoutParams = coverLp
                                    //铺满后检查设备并弹出提示
                                    if (coverLp.width >= viewWidth) {
                                        isPressing = false
                                        // The online check and the dialog run on the main thread
                                        // inside the same tick that filled the cover.
                                        if (checkedDeviceIsOnline()) {
                                            showStartHintDialog()
                                        } else {
                                            showOfflineHintDialog()
                                        }
                                    }
                                }
                            }
                        }
                        job?.start()
                    }
                }
                // Returning true consumes every touch, so fl_start never receives click events
                // from its own handling.
                true
            }
        }
        mViewModel.cookTime.observe(this) {
            //完成时间只保留前5位
            var completedTime = it.complatedTime ?: ""
            // Keeps only the first five characters, e.g. "18:30:00" becomes "18:30"; shorter or
            // null values pass through unchanged (null as empty).
            if (completedTime.length > 5) {
                completedTime = completedTime.substring(0, 5)
            }
            tv_complete_time.text = completedTime
            mViewModel.secToTime1(it.totalTime ?: 0).let {
                // The spans are placed by locating the unit words in the formatted duration;
                // indexOf finds only the first occurrence of each.
                val spannableString = SpannableStringBuilder(it)
                val hourIndex = it.indexOf("小时")
                val minuteIndex = it.indexOf("分")
                val secondIndex = it.indexOf("秒")

                // The hour unit is two characters long, hence the end index of hourIndex + 2;
                // AbsoluteSizeSpan with dip true means 16dp.
                if (hourIndex > -1) {
                    // "小时"字体16，正常
                    spannableString.setSpan(
                        StyleSpan(Typeface.NORMAL),
                        hourIndex,
                        hourIndex + 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableString.setSpan(
                        AbsoluteSizeSpan(16, true),
                        hourIndex,
                        hourIndex + 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                if (minuteIndex > -1) {
                    // "分"字体16，正常
                    spannableString.setSpan(
                        StyleSpan(Typeface.NORMAL),
                        minuteIndex,
                        minuteIndex + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableString.setSpan(
                        AbsoluteSizeSpan(16, true),
                        minuteIndex,
                        minuteIndex + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                if (secondIndex > -1) {
                    // "秒"字体16，正常
                    spannableString.setSpan(
                        StyleSpan(Typeface.NORMAL),
                        secondIndex,
                        secondIndex + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableString.setSpan(
                        AbsoluteSizeSpan(16, true),
                        secondIndex,
                        secondIndex + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                tv_estimated_duration.text = spannableString
            }
        }
        // Only true proceeds; false or null leave the screen open. finish() removes this screen
        // from the back stack.
        mViewModel.startCookingResult.observe(this) {
            if (it == true) {
                val intent = Intent(this, BatchCookingActivity::class.java)
                intent.putExtra("packageId", packageId)
                mViewModel.cookbooks.value?.forEach {
                    // Each cover URL is stored under the cookbook id as a string key; cookbooks
                    // without imgCover11 add no extra.
                    it.imgCover11?.let { url -> intent.putExtra(it.id.toString(), url) }
                }
                startActivity(intent)
                finish()
            }

        }
    }

    /**
     * 滚动监听
     */
    private fun onScroll() {
        //菜谱数量不足三个时不显示上下提示
        if (maxRecipeCount < 3) {
            // Matches the fold rule in observe(): with fewer than three recipes the hints stay as
            // they are.
            return
        }
        //滚动过程中要去管理下滑的按钮是否要显示以及上滑反向同理
        val currentDv = deviceViews[vp_device.currentItem]
        // Reads the tag map built in observe(); missing keys fall back to 0.
        val cdvConfig = currentDv.tag as Map<String, Int>
        val dvStart = cdvConfig[START_Y_KEY] ?: 0
        // The end starts as the last step's pixel end and grows by every card's ll_steps height,
        // so expanded step lists push the end further down.
        var dvEnd = cdvConfig[END_Y_KEY] ?: 0
        val flRecipe = currentDv.findViewById<ViewGroup>(R.id.fl_recipe)
        for (childView in flRecipe.children) {
            //单独拿出来是因为不知道哪一个item中有的会被展开
            val llSteps = childView.findViewById<LinearLayout>(R.id.ll_steps)
            dvEnd += llSteps.height
        }
        // E.g. scroll 0, viewport 800px and a device starting at 900px shows ll_up; scrolling more
        // than 60dp past the end shows ll_down; otherwise both are hidden.
        if (dvStart > currentScrollY + nsv.height) {
            ll_up.visibility = View.VISIBLE
            ll_down.visibility = View.INVISIBLE
        } else if (currentScrollY > dvEnd + DisplayUtils.dip2px(this@StepOverviewActivity, 60F)) {
            ll_up.visibility = View.INVISIBLE
            ll_down.visibility = View.VISIBLE
        } else {
            ll_up.visibility = View.INVISIBLE
            ll_down.visibility = View.INVISIBLE
        }
    }

    /**
     * 更新展示设备的负载背景
     */
    private fun initDvHeight(deview: View?, st: Int, end: Int) {
        // Sizes the device background between the first start and the last end, inset by dp_20:
        // with st 120, end 1800, 0.5 px/s and dp_20 = 60px, height is 840 - 60 = 780 and top
        // margin 60 + 60 = 120.
        deview?.let { view ->
            view.findViewById<FrameLayout>(R.id.fl_dv2).layoutParams = FrameLayout.LayoutParams(
                WRAP_CONTENT,
                ((end - st) * pixelsPerSecond).toInt() - view.resources.getDimension(R.dimen.dp_20)
                    .toInt()
            )
            // Margins are set after the fresh LayoutParams are assigned, since new params carry
            // none.
            view.findViewById<View>(R.id.fl_dv2).setMargins(
                0,
                (st * pixelsPerSecond).toInt() + view.resources.getDimension(R.dimen.dp_20)
                    .toInt(),
                0,
                view.resources.getDimension(R.dimen.dp_20).toInt()
            )
        }
    }


    /**
     * 改变展开后的高度信息
     */
    private fun onHeightChange(heightChangeSt: Int, heightChangeValue: Int) {
        // heightChangeSt is the toggled recipe's first step start in seconds and heightChangeValue
        // the pixel delta, positive on expand and negative on collapse; it returns early if the
        // data or the current device's recipe list is missing.
        val stepNavigation = mViewModel.packageStepNavigation.value
        val cookbooks =
            stepNavigation?.deviceInfoList?.get(vp_device.currentItem)?.cookbookInfoList
                ?: return
        val currentDv = deviceViews[vp_device.currentItem]
        //处理时间视图的更新
        val flTime = fl_time.getChildAt(vp_device.currentItem) as FrameLayout
        val flTimeParam = flTime.layoutParams as? ViewGroup.MarginLayoutParams
        val timeTemp1 = flTimeParam?.topMargin ?: 0
        val timeTemp2 = flTimeParam?.bottomMargin ?: 0
        val flTimeLp =
            flTime.layoutParams
        // The new height adds the delta to the measured height, and the saved top and bottom
        // margins are reapplied afterwards.
        flTimeLp.height = flTime.height + heightChangeValue
        flTime.layoutParams = flTimeLp
        flTime.setMargins(0, timeTemp1, 0, timeTemp2)
        fl_time.requestLayout()
        // Deferred until fl_time has been measured again, so ll_content copies its updated height.
        Looper.myQueue().addIdleHandler {
            fl_time.post {
                //内容高度与时间视图一致
                ll_content.layoutParams = (ll_content.layoutParams).apply {
                    height = fl_time.height
                }
                // Labels line up with recipes by index; only labels whose recipe starts after
                // heightChangeSt move, e.g. delta 200 and toggled start 300 move a label at top
                // 450 for a recipe starting at 900s to 650, while the toggled recipe's own label
                // stays.
                flTime.children.forEachIndexed { index, view ->
                    val stepsInfoList = cookbooks[index].stepInfoList
                    val childVewSt =
                        stepsInfoList?.first()?.st ?: 0
                    val endDvSt = cookbooks[index].stepInfoList?.last()?.et ?: 0
                    val layoutParams = view.layoutParams as? MarginLayoutParams
                    view.setMargins(
                        0,
                        (layoutParams?.topMargin ?: 0) + if (childVewSt > heightChangeSt) heightChangeValue else 0,
                        0,
                        (pixelsPerSecond * (endDvSt - childVewSt)).toInt() + resources.getDimension(
                            R.dimen.dp_8
                        ).toInt()
                    )
                }
                flTime.requestLayout()
                val flDV2 = currentDv.findViewById<FrameLayout>(R.id.fl_dv2)

                val dv2TempTop = (flDV2.layoutParams as? MarginLayoutParams)?.topMargin ?: 0
                // The existing bottom margin is reused as the new bottom margin.
                val dv2TempBot = (flDV2.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
                // The background grows by the same delta; the margins read above are restored
                // because the new LayoutParams start without them.
                flDV2.layoutParams = FrameLayout.LayoutParams(
                    WRAP_CONTENT,
                    flDV2.height + heightChangeValue
                )
                flDV2.setMargins(0, dv2TempTop, 0, dv2TempBot)
                val flRecipe = currentDv.findViewById<ViewGroup>(R.id.fl_recipe)
                // Cards that start after the toggled recipe get a taller v_space, so they stay
                // below its expanded steps; card index matches cookbooks index.
                flRecipe.children.forEachIndexed { index, view ->
                    //拿到这个菜谱的头部
                    val stepsInfoList = cookbooks[index].stepInfoList
                    val childVewSt =
                        stepsInfoList?.first()?.st ?: 0
                    if (childVewSt > heightChangeSt) {
                        view.findViewById<View>(R.id.v_space).layoutParams =
                            LinearLayout.LayoutParams(
                                MATCH_PARENT,
                                view.findViewById<View>(R.id.v_space).height + heightChangeValue
                            )
                    }
                }
            }
            // Returning false removes the idle handler after this single run.
            false
        }
    }


    /**
     * 添加一条时间轴
     */
    private fun initTimeView() {
        // Builds one label column per device; each label sits at stepSt * pixelsPerSecond, e.g.
        // stepSt 600 and stepEt 1200 at 0.5 px/s with dp_8 = 24px give top margin 300 and bottom
        // margin 324.
        mViewModel.packageStepNavigation.value?.deviceInfoList?.forEachIndexed { dvIndex, info ->
            // 添加一个FrameLayout容器到fl_time中
            val frameLayoutContainer = FrameLayout(this@StepOverviewActivity)
            frameLayoutContainer.layoutParams = FrameLayout.LayoutParams(
                MATCH_PARENT,
                WRAP_CONTENT
            )
            info.cookbookInfoList?.forEachIndexed { index, cookbookInfo ->
                //根据当前的菜谱状态先拿到偏移的高度
                val childView =
                    deviceViews[dvIndex].findViewById<FrameLayout>(R.id.fl_recipe).getChildAt(index)
                var heightChangeValue = 0
                val heightChangeSt =
                    if (childView.findViewById<TextView>(R.id.tv_upfold).text.toString() == "收起") {
                        heightChangeValue =
                            childView.findViewById<LinearLayout>(R.id.ll_steps).height
                        //重点是取下标0的位置作为折叠阈值
                        cookbookInfo.stepInfoList?.first()?.st ?: 0
                    } else 0
                val stepSt = cookbookInfo.stepInfoList?.first()?.st ?: 0
                val stepEt = cookbookInfo.stepInfoList?.last()?.et ?: 0
                // 创建TextView并设置属性
                val textView = TextView(this@StepOverviewActivity)
                textView.setTextColor(Color.parseColor("#99000000"))
                textView.textSize = 11f
                textView.text =
                    mViewModel.secToTime3(stepSt)
                textView.layoutParams =
                    FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                val marginTop = (stepSt * pixelsPerSecond).toInt()
                textView.setMargins(
                    0,
                    marginTop + if (stepSt > heightChangeSt) heightChangeValue else 0,
                    0,
                    (pixelsPerSecond * (stepEt - stepSt)).toInt() + resources.getDimension(
                        R.dimen.dp_8
                    ).toInt()
                ) // 加上dp_8的文本框高度补偿

                // 将TextView添加到FrameLayout容器中
                frameLayoutContainer.addView(textView)
            }
            // Only the first column starts visible, matching page 0; INVISIBLE rather than GONE
            // keeps the others measured in fl_time.
            if (dvIndex != 0) frameLayoutContainer.visibility = View.INVISIBLE
            fl_time.addView(frameLayoutContainer)
        }
    }

    /**
     * 检查设备连接状态
     */
    private fun checkedDeviceIsOnline(): Boolean {
        // Returns false when the guids extra is missing; otherwise false only if a known device
        // matching a listed guid is not connected, while guids with no matching device are ignored
        // and an empty list yields true.
        intent.getStringArrayListExtra("guids")?.let {
            devices.forEach { iDevice ->
                it.forEach { guid ->
                    if (guid == iDevice.guid?.guid) {
                        if (!iDevice.isConnected) {
                            return false
                        }
                    }
                }
            }
        } ?: kotlin.run {
            return false
        }
        return true
    }

    /**
     * 设备离线提示，引导用户重新选择菜单
     */
    private fun showOfflineHintDialog() {
        // Has no cancel button; confirming opens SelectRecipeActivity with showSelectedRecipe set
        // and closes this screen.
        MessageDialog.Builder(this)
            .setTitle("请调整菜单")
            .setMessage("当前在线设备无法支持部分菜品烹饪")
            .setConfirm("知道了")
            .setCancel(null)
            .setListener{
                val intent=Intent()
                intent.setClass(this@StepOverviewActivity,SelectRecipeActivity::class.java)
                intent.putExtra("showSelectedRecipe",true)
                startActivity(intent)
                finish()
            }
            .show()
    }

    /**
     * 开始烹饪确认
     */
    private fun showStartHintDialog() {
        // Confirming only sends the start request; navigation happens later in the
        // startCookingResult observer, and cancelling does nothing.
        MessageDialog.Builder(this)
            .setTitle("开始烹饪")
            .setMessage("即将开始烹饪，请确认菜品准备完毕？")
            .setConfirm("确认")
            .setConfirmTextColor(Color.WHITE)
            .setCancel("取消")
            .setConfirmViewBg(R.drawable.shape_button_0e9_bg)
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog) {
                    // Sends the current account id together with packageId.
                    val userId = Plat.accountService.currentUserId.toLong()
                    mViewModel.startAutoCooking(
                        StartCookingReq(packageId, userId)
                    )
                }

                override fun onCancel(dialog: BaseDialog) {}
            })
            .show()
    }

    override fun onDestroy() {
        // Stops a running cover animation so no tick changes v_cover after the activity is
        // destroyed.
        job?.cancel()
        super.onDestroy()
    }


}
