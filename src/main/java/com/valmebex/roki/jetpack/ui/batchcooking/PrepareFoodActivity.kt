/*
 * Shows a package's recipes in a horizontal list and the preparation steps of the selected recipe
 * in a vertical list below it. Loading requests cooking-time info and the package cookbooks; each
 * cookbooks emission adds those cookbooks to the recipe list and only then requests the prepare
 * steps. The steps map, keyed by recipe id as a string, is the shared state read by setStep, which
 * moves the checked mark using lastCheckedIndex. The start button opens the step overview with the
 * package id and the distinct device guids of the cookbooks.
 */
package com.valmebex.roki.jetpack.ui.batchcooking

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsaria.plat.services.DeviceService
import com.valmebex.base.BaseDialog
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ui.batchcooking.adapter.PrepareFoodRecipeAdapter
import com.valmebex.roki.jetpack.ui.batchcooking.adapter.PrepareStepAdapter
import com.valmebex.roki.jetpack.ui.batchcooking.bean.PrepareStepBean
import com.valmebex.roki.jetpack.ui.batchcooking.bean.TodayRecipeBean
import com.valmebex.roki.ui.mdialog.MessageDialog

/**
 * 统一备菜页面
 */
class PrepareFoodActivity : BaseVmActivity<BatchCookingViewModel>() {
    private val rv_recipe by lazy { findViewById<RecyclerView>(R.id.rv_recipe) }
    private val rv_step by lazy { findViewById<RecyclerView>(R.id.rv_step) }
    private val tv_start by lazy { findViewById<TextView>(R.id.tv_start) }

    /**
     * Falls back to 0 when the intent carries no packageId extra.
     */
    private val packageId by lazy { intent.getIntExtra("packageId", 0) }

    /**
     * Starts at 0, so the first setStep(0) unchecks and then rechecks the same recipe.
     */
    private var lastCheckedIndex = 0
    /**
     * Stays null until prepareSteps emits, and recipe taps are ignored while it is null or empty.
     */
    private var steps: HashMap<String, MutableList<PrepareStepBean>>? = null
    private val recipes = mutableListOf<TodayRecipeBean>()

    //所有设备（含子设备）
    private val devices by lazy { DeviceService.getInstance().queryAllIncludeSubset() }

    private val stepAdapter by lazy { PrepareStepAdapter() }
    private val recipeLayoutManager by lazy { LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) }

    override fun initData() {
        setTitleText("备菜")

        tv_start.setOnClickListener {
            // The set removes duplicate guids, so cookbooks on A, A, B give [A, B]. Every cookbook
            // needs a non-null deviceGuid here, and the list is empty if cookbooks never emitted.
            val guids = mViewModel.cookbooks.value?.map { it.deviceGuid!! }?.toMutableSet()?.toMutableList() ?: mutableListOf()
            startActivity(Intent(this, StepOverviewActivity::class.java).apply {
                putExtra("packageId", packageId)
                putStringArrayListExtra("guids", ArrayList(guids))
            })
        }

        rv_step.layoutManager = LinearLayoutManager(this)
        rv_step.adapter = stepAdapter
    }

    override fun loadNetData() {
        mViewModel.getCookingTimeInfo(packageId)
        mViewModel.listPackageCookbooks(packageId)
    }

    override fun observe() {
        mViewModel.cookbooks.observe(this) {
            recipes.addAll(it)
            mViewModel.listPackagePrepareSteps(packageId)

            rv_recipe.layoutManager = recipeLayoutManager
            val adapter = PrepareFoodRecipeAdapter(R.layout.item_prepare_food_recipe, recipes)
            // Tapping switches steps only once steps are loaded and a different recipe is tapped.
            adapter.setOnItemClickListener { _, _, position ->
                if (!steps.isNullOrEmpty() && lastCheckedIndex != position) {
                    setStep(position)
                }
            }
            rv_recipe.adapter = adapter
        }

        mViewModel.prepareSteps.observe(this) {
            //备菜步骤，按菜谱id区分
            steps = it
            // Selects the first recipe when steps arrive; with no recipes nothing is selected.
            if (recipes.isNotEmpty()) setStep(0)
        }
    }

    private fun setStep(index: Int) {
        // A null recipe id gives a null key, which finds no steps.
        val key = recipes[index].id?.toString()
        recipes[lastCheckedIndex].setChecked(false)
        recipes[index].setChecked(true)
        lastCheckedIndex = index
        // A recipe with no entry in the map clears the step list instead of keeping the previous
        // recipe's steps.
        stepAdapter.setNewInstance(if (steps?.get(key) == null) arrayListOf() else steps!![key])
        rv_recipe.adapter?.notifyDataSetChanged()
        // Runs once the queue is idle, after the adapter refresh has been laid out; returning
        // false removes the handler after one run.
        Looper.myQueue().addIdleHandler {
            // Scrolls one item before the selection so the previous recipe stays visible, e.g.
            // index 3 scrolls to 2, while index 0 stays at 0.
            recipeLayoutManager.scrollToPosition(if (index == 0) index else index - 1)
            false
        }
    }

    private fun checkedDeviceIsOnline(): Boolean {
        // Returns false when cookbooks have not been loaded yet.
        val count = mViewModel.cookbooks.value?.map { it.deviceGuid }?.toMutableSet()?.toMutableList() ?: return false
        for (i in devices.indices) {
            for (j in count.indices) {
                // Guids that match no known device are skipped, so they never cause a false
                // result.
                if (count[j] == devices[i].guid?.guid) {
                    if (!devices[i].isConnected) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * 当前设备不支持全部菜品烹饪弹窗
     */
    private fun showOfflineHintDialog() {
        MessageDialog.Builder(this)
                .setTitle("请调整菜单")
                .setMessage("当前在线设备无法支持部分菜品烹饪")
                .setConfirm("知道了")
                .setCancel(null)
                .setListener { dialog ->
                    val intent = Intent()
                    // Sends the user back to recipe selection with the chosen recipes shown, and
                    // closes this page.
                    intent.setClass(this@PrepareFoodActivity, SelectRecipeActivity::class.java)
                    intent.putExtra("showSelectedRecipe", true)
                    startActivity(intent)
                    finish()
                }.show()
    }

    /**
     * 开始烹饪确认弹窗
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
                        // Unlike the start button, this passes only the package id and no device
                        // guids.
                        startActivity(Intent(this@PrepareFoodActivity, StepOverviewActivity::class.java).apply {
                            putExtra("packageId", packageId)
                        })
                    }

                    override fun onCancel(dialog: BaseDialog) {

                    }
                }).show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_prepare_food
    }
}
