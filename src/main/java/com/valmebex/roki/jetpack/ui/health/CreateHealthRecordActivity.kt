/*
 * Runs a three-page health record wizard inside a ViewFlipper that collects a gender, a birthday
 * from three wheel pickers, height and weight from two rulers, and tags from two lists. Every
 * input is written straight into the HealthViewModel's LiveData fields and tag lists, and
 * updateProfile is only called from the last page. tv_next moves forward, the overridden finish
 * steps backward, and pageChanged restyles the progress bars and button after each move. When
 * updateHealthRecordResult arrives with rc 0, the screen opens FamilyHealthActivity and closes.
 */
package com.valmebex.roki.jetpack.ui.health

import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.recyclerview.widget.RecyclerView

import com.hjq.toast.ToastUtils
import com.elsaria.events.BaseEventBean
import com.elsaria.utils.EventUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.ui.health.adapter.HealthStateAdapter
import com.valmebex.roki.jetpack.ui.health.bean.HealthStateBean
import com.valmebex.roki.ui.mdialog.PickerLayoutManager
import com.valmebex.roki.ui.view.RecycleGridDivider
import com.valmebex.roki.ui.view.RulerView
import com.valmebex.roki.utils.DensityUtil

import java.util.Calendar
import java.util.Locale

/**
 * 创建健康档案
 * 设置健康档案
 */
class CreateHealthRecordActivity : BaseVmActivity<HealthViewModel>() {

    /**
     * Gender codes stored in mViewModel.gender. The page-0 check treats any value below 1 as no
     * gender chosen, including an unset value, which is read as 0.
     */
    val MALE = 1
    val FEMALE = 2

    private val ll_male: LinearLayout by lazy { findViewById(R.id.ll_male) }
    private val ll_female: LinearLayout by lazy { findViewById(R.id.ll_female) }
    private val iv_male_header: ImageView by lazy { findViewById(R.id.iv_male_header) }
    private val iv_female_header: ImageView by lazy { findViewById(R.id.iv_female_header) }
    private val iv_header_selected: ImageView by lazy { findViewById(R.id.iv_header_selected) }
    private val ll_special: LinearLayout by lazy { findViewById(R.id.ll_special) }
    private val ruler_height: RulerView by lazy { findViewById(R.id.ruler_height) }
    private val ruler_weight: RulerView by lazy { findViewById(R.id.ruler_weight) }

    private val tv_next: TextView by lazy { findViewById(R.id.tv_next) }

    private val rv_year: RecyclerView by lazy { findViewById(R.id.rv_year) }
    private val rv_month: RecyclerView by lazy { findViewById(R.id.rv_month) }
    private val rv_day: RecyclerView by lazy { findViewById(R.id.rv_day) }

    /**
     * Holds the three pages. Its displayedChild, 0 to 2, drives tv_next, pageChanged and finish.
     */
    private val vf_content: ViewFlipper by lazy { findViewById(R.id.vf_content) }

    private val v_gender: View by lazy { findViewById(R.id.v_gender) }
    private val v_height: View by lazy { findViewById(R.id.v_height) }
    private val v_state: View by lazy { findViewById(R.id.v_state) }

    private val rv_special: RecyclerView by lazy { findViewById(R.id.rv_special) }
    private val rv_state: RecyclerView by lazy { findViewById(R.id.rv_state) }

    /**
     * The year list runs from this year minus 100 up to this year inclusive, so yearData has 101
     * entries and index i maps to mStartYear + i. Both years are read once, when the activity is
     * constructed.
     */
    val mStartYear =
        Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) - 100 // 起始年 - 100年前

    val endYear = Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) // 终止年
    /**
     * Display strings for the wheels. onPicked uses their sizes as the modulus for picker
     * positions, and it rebuilds dayData to match the chosen month's length.
     */
    val yearData = ArrayList<String>()
    val monthData = ArrayList<String>()
    val dayData = ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.activity_create_health_record
    }

    /**
     * Fills the view model's tag lists, which the adapters in initStateView display.
     */
    override fun loadNetData() {
        mViewModel.listHealthTags()
    }

    override fun observe() {
        mViewModel.updateHealthRecordResult.observe(this) {
            // Only rc 0 counts as success, and any other response leaves the user on the last
            // page. Because the result is now non-null, the overridden finish falls through to
            // super.finish instead of stepping back.
            if (it != null && it.rc == 0) {

                val intent = Intent(this, FamilyHealthActivity::class.java)
                startActivity(intent)

                finish()

                EventUtils.postEvent(BaseEventBean(7, ""))
            }
        }
    }

    /**
     * Order matters here. initDateView writes the default birthday, height and weight into the
     * view model before any picker or ruler callback can overwrite them. The button starts dimmed
     * because no gender is chosen yet.
     */
    override fun initData() {
        setTitleText("创建健康档案")
        initDateView()
        initStateView()

        setNextButtonBg(false)

        ll_male.setOnClickListener {
            iv_header_selected.setImageResource(R.mipmap.ic_male_selected)
            iv_male_header.setImageResource(R.mipmap.ic_male_selected)
            iv_female_header.setImageResource(R.mipmap.ic_female_unselect)

            // The special list is shown only for female. Choosing male hides it but leaves any
            // checks already made in it.
            ll_special.visibility = View.GONE

            mViewModel.gender.value = MALE

            // Lights the button immediately, because a gender tap does not run pageChanged.
            tv_next.setBackgroundResource(R.drawable.shape_c_ff00a0e9_rd_24)
        }

        ll_female.setOnClickListener {
            iv_header_selected.setImageResource(R.mipmap.ic_female_selected)
            iv_female_header.setImageResource(R.mipmap.ic_female_selected)
            iv_male_header.setImageResource(R.mipmap.ic_male_unselect)

            ll_special.visibility = View.VISIBLE

            mViewModel.gender.value = FEMALE

            tv_next.setBackgroundResource(R.drawable.shape_c_ff00a0e9_rd_24)
        }

        ruler_height.setOnChooseResulterListener(object : RulerView.OnChooseResulterListener {
            override fun onScrollResult(result: String) {
            }

            override fun onEndResult(resultS: String, resultF: Float) {
                // Height is stored as a whole number, so a ruler result of 170.6 becomes 170,
                // while weight keeps the fraction.
                mViewModel.height.value = resultF.toInt()
            }

        })

        ruler_weight.setOnChooseResulterListener(object : RulerView.OnChooseResulterListener {
            override fun onScrollResult(result: String) {
            }

            override fun onEndResult(resultS: String, resultF: Float) {
                mViewModel.weight.value = resultF
            }

        })

        // Page 0 refuses to advance until a gender is set, and page 1 always advances. Page 2
        // submits through updateProfile and stays put until the result arrives.
        tv_next.setOnClickListener {
            when (vf_content.displayedChild) {
                0 -> {
                    if ((mViewModel.gender.value ?: 0) < 1) {
                        ToastUtils.show("请完善您的性别")
                        return@setOnClickListener
                    }
                    vf_content.showNext()
                }
                1 -> {
                    vf_content.showNext()
                }
                2 -> {
                    mViewModel.updateProfile()
                }
            }

            // pageChanged is queued to run after this click rather than called inline. The early
            // return on page 0 skips it, so the styling stays unchanged.
            vf_content.post {
                pageChanged()
            }
        }
    }

    /**
     * Progress bars fill cumulatively: on page n, the first n+1 bars get the highlighted shape and
     * the rest get the faint one. The button reads "完成" only on the last page.
     */
    private fun pageChanged() {
        when (vf_content.displayedChild) {
            0 -> {
                (mViewModel.gender.value ?: 0).run {
                    setNextButtonBg(this > 0)
                }

                v_gender.setBackgroundResource(R.drawable.shape_c_ff00a0e9_rd_3)
                v_height.setBackgroundResource(R.drawable.shape_c_1a000000_rd_3)
                v_state.setBackgroundResource(R.drawable.shape_c_1a000000_rd_3)

                tv_next.setText("下一步")
            }
            1 -> {
                setNextButtonBg(true)

                v_gender.setBackgroundResource(R.drawable.shape_c_ff00a0e9_rd_3)
                v_height.setBackgroundResource(R.drawable.shape_c_ff00a0e9_rd_3)
                v_state.setBackgroundResource(R.drawable.shape_c_1a000000_rd_3)

                tv_next.setText("下一步")
            }
            2 -> {
                setNextButtonBg(true)

                v_gender.setBackgroundResource(R.drawable.shape_c_ff00a0e9_rd_3)
                v_height.setBackgroundResource(R.drawable.shape_c_ff00a0e9_rd_3)
                v_state.setBackgroundResource(R.drawable.shape_c_ff00a0e9_rd_3)

                tv_next.setText("完成")
            }
        }
    }

    /**
     * 设置按钮状态
     */
    private fun setNextButtonBg(clickable: Boolean) {
        // Only the background changes. tv_next stays clickable either way, and the click handler
        // does the real gender check.
        if (clickable) {
            tv_next.setBackgroundResource(R.drawable.shape_c_ff00a0e9_rd_24)
        } else {
            tv_next.setBackgroundResource(R.drawable.shape_c_6600a0e9_rd_24)
        }
    }

    /**
     * Acts as a back step: on page 1 or 2, with no update result yet, it shows the previous page
     * instead of closing. On page 0, or once a result exists, it closes normally.
     */
    override fun finish() {
        if (vf_content.displayedChild != 0 && mViewModel.updateHealthRecordResult.value == null) {
            vf_content.showPrevious()
            vf_content.post {
                pageChanged()
            }
        } else {
            super.finish()
        }
    }

    private fun initStateView() {
        // 给RecyclerView添加间隔
        rv_special.addItemDecoration(
            RecycleGridDivider(
                DensityUtil.dip2px(
                    mActivity,
                    10f
                )
            )
        )

        rv_state.addItemDecoration(
            RecycleGridDivider(
                DensityUtil.dip2px(
                    mActivity,
                    10f
                )
            )
        )

        // Single choice: the tapped row's old state is saved, every item in the view model's
        // specialList is cleared, and then the tapped row is set to the opposite of its saved
        // state. Tapping a checked row therefore leaves none checked. A full refresh is needed
        // because another row may have been unchecked.
        rv_special.adapter =
            HealthStateAdapter(false).apply {
                setList(mViewModel.specialList)
                setOnItemClickListener { adapter, view, position ->
                    (data[position] as HealthStateBean).run {
                        val selectThis = this.isChecked
                        for (bean in mViewModel.specialList) {
                            bean.isChecked = false
                        }
                        (data[position] as HealthStateBean).isChecked = !selectThis
                        notifyDataSetChanged()
                    }
                }
            }

        // The state list allows several checks at once, so only the tapped row is toggled and
        // redrawn. The adapter holds the view model's own list, which listHealthTags fills.
        rv_state.adapter = HealthStateAdapter(false).apply {
            setNewInstance(mViewModel.stateList)

            setOnItemClickListener { adapter, view, position ->
                (data[position] as HealthStateBean).run {
                    // Toggles only this row, and other rows keep their state.
                    this.isChecked = !this.isChecked
                }

                notifyItemChanged(position)
            }
        }
    }

    private fun initDateView() {
        // This default matches the starting wheel positions set below: year 1990, with month and
        // day at index 0.
        mViewModel.birthday.value = "1990-01-01"
        mViewModel.height.value = 165

        mViewModel.weight.value = 50f

        val yearAdapter = PickerAdapter(mActivity)
        val monthAdapter = PickerAdapter(mActivity)
        val dayAdapter = PickerAdapter(mActivity)

        // Each wheel gets its own manager, since a manager holds its own pickPosition and the
        // adapter is told which manager it belongs to.
        val yearManager =
            PickerLayoutManager.Builder(mActivity).setAlpha(true).setScale(0.7f).setMaxItem(5)
                .build()
        val monthManager =
            PickerLayoutManager.Builder(mActivity).setAlpha(true).setScale(0.7f).setMaxItem(5)
                .build()
        val dayManager =
            PickerLayoutManager.Builder(mActivity).setAlpha(true).setScale(0.7f).setMaxItem(5)
                .build()

        // 年
        for (i in mStartYear..endYear) {
            yearData.add("$i ${getString(R.string.common_year)}")
        }

        // 月
        for (i in 1..12) {
            monthData.add("$i ${getString(R.string.common_month)}")
        }

        // 日
        for (i in 1..31) {
            dayData.add("$i ${getString(R.string.common_day)}")
        }

        yearAdapter.setData(yearData)
        monthAdapter.setData(monthData)
        dayAdapter.setData(dayData)

        yearAdapter.setPickerLayoutManager(yearManager)
        monthAdapter.setPickerLayoutManager(monthManager)
        dayAdapter.setPickerLayoutManager(dayManager)

        rv_year.layoutManager = yearManager
        rv_month.layoutManager = monthManager
        rv_day.layoutManager = dayManager

        rv_year.adapter = yearAdapter
        rv_month.adapter = monthAdapter
        rv_day.adapter = dayAdapter

        val defaultYear = 1990

        // Positions start far into the list at a multiple of each list's size, so position modulo
        // size gives the index. With 101 years, the year wheel starts at 101000000 + (1990 -
        // mStartYear), whose remainder maps back to 1990. Month and day start at remainder 0, the
        // first entry.
        rv_year.scrollToPosition(yearData.size * 1000000 + defaultYear - mStartYear)
        yearManager.pickPosition = yearData.size * 1000000 + defaultYear - mStartYear
        rv_month.scrollToPosition(monthData.size * 1000000)
        monthManager.pickPosition = monthData.size * 1000000
        rv_day.scrollToPosition(dayData.size * 1000000)
        dayManager.pickPosition = dayData.size * 1000000

        yearManager.setOnPickerListener { recyclerView, position ->
            onPicked()
        }
        monthManager.setOnPickerListener { recyclerView, position ->
            onPicked()
        }
        dayManager.setOnPickerListener { recyclerView, position ->
            onPicked()
        }

        // message queue 所有任务执行完毕后才开始执行
        Looper.myQueue().addIdleHandler {
            // Returning false removes the handler after one run. onPicked therefore runs once,
            // when the queue goes idle after the pickers have laid out, and syncs the birthday
            // with what the wheels show.
            onPicked()
            false
        }
    }

    /**
     * Reads each wheel's pickedPosition modulo its list size and clamps a future date to today.
     * Otherwise it trims or extends the day list to the chosen month's length. It then writes the
     * birthday as year-month-day without zero padding, for example 1990-3-7.
     */
    fun onPicked() {
        val year = rv_year.layoutManager as PickerLayoutManager
        val month = rv_month.layoutManager as PickerLayoutManager
        val day = rv_day.layoutManager as PickerLayoutManager

        // Month and day indexes are zero-based, hence the +1, while the year index is an offset
        // from mStartYear.
        val picked_y = mStartYear + year.pickedPosition % yearData.size
        val picked_m = month.pickedPosition % monthData.size + 1
        val picked_d = day.pickedPosition % dayData.size + 1

        // A date counts as future if its year is at or past the current one and either its month
        // is later, or its month matches and its day is later. For example, if today is day 10 of
        // month 5 and the wheels show day 12 of month 5 this year, all three wheels jump to
        // today's entries and the birthday becomes today.
        val current = Calendar.getInstance(Locale.CHINA)

        // 如果选中时间比当前时间大，强制设置为当前日期
        if ((picked_y >= current.get(Calendar.YEAR) && picked_m == current.get(Calendar.MONTH) + 1 && picked_d > current.get(
                Calendar.DAY_OF_MONTH
            )) ||
            (picked_y >= current.get(Calendar.YEAR) && picked_m > current.get(Calendar.MONTH) + 1)
        ) {
            // yearData.size - 1 is the last year in the list, which is the current year. It is written
            // to both pickPosition and posTemp so the manager's state matches the scroll.
            rv_year.scrollToPosition(yearData.size * 1000000 + (yearData.size - 1))
            year.pickPosition = yearData.size * 1000000 + (yearData.size - 1)
            year.posTemp = year.pickPosition
            // Calendar.MONTH is already zero-based, so it is used directly as the month index,
            // while the day index subtracts 1 from DAY_OF_MONTH.
            rv_month.scrollToPosition(monthData.size * 1000000 + current.get(Calendar.MONTH))
            month.pickPosition = monthData.size * 1000000 + current.get(Calendar.MONTH)
            month.posTemp = month.pickPosition
            rv_day.scrollToPosition(dayData.size * 1000000 + current.get(Calendar.DAY_OF_MONTH) - 1)
            day.pickPosition = dayData.size * 1000000 + current.get(Calendar.DAY_OF_MONTH) - 1
            day.posTemp = day.pickPosition
            rv_year.adapter!!.notifyDataSetChanged()
            rv_month.adapter!!.notifyDataSetChanged()
            rv_day.adapter!!.notifyDataSetChanged()
            mViewModel.birthday.value =
                "${current.get(Calendar.YEAR)}-${current.get(Calendar.MONTH) + 1}-${current.get(Calendar.DAY_OF_MONTH)}"
            return
        }

        // Sets the first of the picked month so that getActualMaximum returns that month's length,
        // for example 28 or 29 for February depending on the year.
        current.set(picked_y, picked_m - 1, 1)

        rv_year.adapter!!.notifyDataSetChanged()
        rv_month.adapter!!.notifyDataSetChanged()

        val num = current.getActualMaximum(Calendar.DAY_OF_MONTH)

        // Rebuilds the day list only when its length changes. If the old pick no longer exists,
        // such as day 31 after moving to a 30-day month, the wheel moves to the last day;
        // otherwise it keeps the same day. Positions are recomputed with the new size so the
        // modulus still lands on the right index.
        if (dayData.size != num) {
            dayData.clear()
            for (i in 1..num) {
                dayData.add("$i ${getString(R.string.common_day)}")
            }
            if (num < picked_d) {
                rv_day.scrollToPosition(dayData.size * 1000000 + num - 1)
                day.pickPosition = dayData.size * 1000000 + num - 1
                day.posTemp = dayData.size * 1000000 + num - 1
            } else {
                rv_day.scrollToPosition(dayData.size * 1000000 + picked_d - 1)
                day.pickPosition = dayData.size * 1000000 + picked_d - 1
                day.posTemp = dayData.size * 1000000 + picked_d - 1
            }
        }

        rv_day.adapter!!.notifyDataSetChanged()

        // The day part uses day.pickedPosition modulo the possibly rebuilt dayData size.
        mViewModel.birthday.value =
            "${mStartYear + year.pickedPosition % yearData.size}-${month.pickedPosition % monthData.size + 1}-${day.pickedPosition % dayData.size + 1}"
    }

    /**
     * Reapplies the view model's height and weight as the rulers' starting scale, with the same
     * 165 and 50 defaults as initDateView.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // 重新设置标尺的初始刻度
        ruler_height.setFirstScale((mViewModel.height.value ?: 165).toFloat())
        ruler_weight.setFirstScale(mViewModel.weight.value ?: 50f)
    }

}
