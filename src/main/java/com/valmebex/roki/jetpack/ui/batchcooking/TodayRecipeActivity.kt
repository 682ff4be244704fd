/*
 * Shows a batch-cooking package's menu: its recipes, time estimates and saved time, with entry
 * points to the materials and food-preparation screens. The package id comes from the launching
 * intent and is forwarded to every screen opened from here. loadNetData asks the view model for
 * time info and the package's cookbooks, and the two observers render whatever those LiveData
 * emit. After the cookbooks arrive, the offline banner is toggled by checking the devices those
 * cookbooks name.
 */
package com.valmebex.roki.jetpack.ui.batchcooking

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsaria.plat.Plat
import com.valmebex.base.BaseDialog
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ui.batchcooking.adapter.TodayRecipeAdapter
import com.valmebex.roki.jetpack.ui.batchcooking.bean.StartCookingReq
import com.valmebex.roki.ui.mdialog.MessageDialog
import kotlin.math.roundToInt

class TodayRecipeActivity : BaseVmActivity<BatchCookingViewModel>() {
    private val ll_offline: LinearLayout by lazy { findViewById(R.id.ll_offline) }
    private val rv_recipe: RecyclerView by lazy { findViewById(R.id.rv_recipe) }
    private val rv_step: RecyclerView by lazy { findViewById(R.id.rv_step) }
    private val tv_scheduled_time: TextView by lazy { findViewById(R.id.tv_scheduled_time) }
    private val tv_normal_time: TextView by lazy { findViewById(R.id.tv_normal_time) }
    private val tv_save_time: TextView by lazy { findViewById(R.id.tv_save_time) }
    private val tv_start: TextView by lazy { findViewById(R.id.tv_start) }
    private val tv_full_screen: TextView by lazy { findViewById(R.id.tv_full_screen) }
    private val ll_materials: LinearLayout by lazy { findViewById(R.id.ll_materials) }
    /**
     * Read lazily, so the intent is available when first used; falls back to 0 when the extra is
     * absent.
     */
    private val packageId: Int by lazy { intent.getIntExtra("packageId", 0) }

    override fun getLayoutId() = R.layout.activity_today_recipe

    override fun initData() {
        setTitleText("今日菜单")
        ll_materials.setOnClickListener {
            val intent = Intent(this, MaterialsActivity::class.java)
            intent.putExtra("packageId", packageId)
            startActivity(intent)
        }
        tv_start.setOnClickListener {
            val intent = Intent(this, PrepareFoodActivity::class.java)
            intent.putExtra("packageId", packageId)
            startActivity(intent)
        }

        // Same destination and extra as the start button, so both controls lead to the same
        // preparation flow.
        tv_full_screen.setOnClickListener {
            val intent = Intent(this, PrepareFoodActivity::class.java)
            intent.putExtra("packageId", packageId)
            startActivity(intent)
        }
    }

    override fun loadNetData() {
        mViewModel.getCookingTimeInfo(packageId)
        mViewModel.listPackageCookbooks(packageId)
    }

    override fun observe() {
        mViewModel.cookTime.observe(this) {
            // Strike-through is added to the existing paint flags, keeping the others.
            tv_normal_time.paint.flags = tv_normal_time.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            tv_normal_time.text = "普通烹饪 ${it.normalTotalTime}"
            // A null totalTime is formatted as 0 seconds rather than skipped.
            tv_scheduled_time.text = "预计烹饪耗时 ${mViewModel.secToTime1(it.totalTime ?: 0)}"
            // Converts saveTime to whole minutes by rounding; for example 150 becomes 2.5 and then
            // "3".
            val value = (it.saveTime!! / 60f).roundToInt().toString()
            SpannableStringBuilder("已为您节省 ${value}分钟").let { spanTxt ->
                spanTxt.setSpan(StyleSpan(Typeface.BOLD), 6, 6 + value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The true flag makes 24 a dp size rather than pixels.
                spanTxt.setSpan(AbsoluteSizeSpan(24, true), 6, 6 + value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_save_time.text=spanTxt
            }
        }

        // Each emission builds a fresh layout manager and adapter instead of updating the existing
        // one.
        mViewModel.cookbooks.observe(this) { books ->
            rv_recipe.layoutManager = LinearLayoutManager(this)
            val adapter = TodayRecipeAdapter(this, true, true)
            adapter.setNewInstance(books!!)
            rv_recipe.adapter = adapter

            // The banner is shown only when the online check returns false.
            ll_offline.visibility = if (checkedDeviceIsOnline()) View.GONE else View.VISIBLE
        }
    }

    private fun checkedDeviceIsOnline(): Boolean {
        // Cookbooks without a device guid are dropped and duplicates removed; if no cookbooks are
        // loaded, null is passed on.
        val guids = mViewModel.cookbooks.value?.mapNotNull { it.deviceGuid }?.distinct()?.toMutableList()
        return mViewModel.checkedDeviceIsOnline(guids)
    }

    /**
     * 离线提示弹窗
     */
    private fun showOfflineHintDialog() {
        MessageDialog.Builder(this)
            .setTitle("请调整菜单")
            .setMessage("当前在线设备无法支持部分菜品烹饪")
            .setConfirm("知道了")
            .setCancel(null)
            .setListener { dialog ->
                val intent = Intent()
                // Confirming sends the user to recipe selection with the selected-recipe view
                // requested.
                intent.setClass(this, SelectRecipeActivity::class.java)
                intent.putExtra("showSelectedRecipe", true)
                startActivity(intent)
                // Finishing removes this menu from the back stack so the user returns to an
                // adjusted menu rather than this one.
                finish()
            }
            .show()
    }

    /**
     * 开始烹饪提示弹窗
     */
    private fun showStartHintDialog() {
        MessageDialog.Builder(this)
            .setTitle("开始烹饪")
            .setMessage("即将开始烹饪，请确认菜品准备完毕？")
            .setConfirm("确认")
            .setConfirmTextColor(Color.WHITE)
            .setCancel("取消")
            .setConfirmViewBg(R.drawable.shape_button_0e9_bg)
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog) {
                    // The current account id is converted to Long to build the start request with
                    // this package id.
                    val userId = Plat.accountService.currentUserId.toLong()
                    mViewModel.startAutoCooking(StartCookingReq(packageId, userId))
                }

                // Cancelling triggers no further action.
                override fun onCancel(dialog: BaseDialog) {
                }

            })
            .show()
    }
}
