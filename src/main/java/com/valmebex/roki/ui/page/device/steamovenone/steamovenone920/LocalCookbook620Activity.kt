/*
 * Reads a category tree from the "function" config in the bdLocalCookbook bundle. Each category
 * except code "ckno" becomes a tab, and the selected category's recipes fill a two-column grid.
 * Tapping a recipe asks for confirmation. Confirming parses the recipe's functionParams for mode
 * and time, runs the pre-checks for the device type, and sends the auto-recipe command. The guid
 * read in initData is the key used at send time to look the device up again.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.VoidCallback
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions
import com.elsaria.plat.services.DeviceService
import com.google.android.material.tabs.TabLayout
import com.hjq.toast.ToastUtils
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.common.pojos.device.steameovenone.AbsSteamOvenBase
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.roki.R
import com.valmebex.roki.factory.RokiDialogFactory
import com.valmebex.roki.ui.activity3.AppActivity
import com.valmebex.roki.ui.activity3.device.steamoven.other.Util

import org.json.JSONObject

/**
 * The device's built-in (local) recipes: one tab per category of the "localCookbook" function,
 * a grid of its recipes. A confirmed recipe is started on the device and the page returns
 * RESULT_OK, so the caller moves to the work page.
 */
class LocalCookbook620Activity : AppActivity() {

    private val tabs by lazy { findViewById<TabLayout>(R.id.tab_layout) }
    private val rvRecipes by lazy { findViewById<RecyclerView>(R.id.rv_recipe) }
    private var guid: String? = null
    /**
     * Starts empty; show swaps in a whole new list on each tab change.
     */
    private val adapter = object : BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder>(R.layout.item_local_cookbook_620) {
        override fun convert(holder: BaseViewHolder, item: DeviceConfigurationFunctions) {
            holder.setText(R.id.tv_name, item.functionName)
            Glide.with(context).load(item.backgroundImg).into(holder.getView<ImageView>(R.id.iv_recipe))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_local_cookbook_620

    override fun initView() {
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
        rvRecipes.layoutManager = GridLayoutManager(this, 2)
        rvRecipes.adapter = adapter
        // The tapped position indexes the adapter's current list, which is the selected category's
        // recipes.
        adapter.setOnItemClickListener { _, _, position -> confirm(adapter.getItem(position)) }
    }

    override fun initData() {
        // Without the bundle, the config function or its category list, the page stays empty
        // instead of failing.
        val bundle = intent.getBundleExtra(bdLocalCookbook) ?: return
        guid = bundle.getString("guid")
        val function = bundle.getSerializable("function") as? DeviceConfigurationFunctions ?: return
        findViewById<TextView>(R.id.tv_title).text = function.functionName
        val categories = function.subView?.subViewModelMap?.subViewModelMapSubView?.deviceConfigurationFunctions
            ?.filter { it.functionCode != "ckno" } ?: return
        for (category in categories) {
            tabs.addTab(tabs.newTab().setText(category.functionName))
        }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // tab.position indexes categories directly, which holds because the tabs were added in
            // the same order.
            override fun onTabSelected(tab: TabLayout.Tab) = show(categories[tab.position])
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The listener is attached after the tabs, so the first tab's selection never reached it,
        // and the first category is shown here instead.
        if (categories.isNotEmpty()) show(categories[0])
    }

    private fun show(category: DeviceConfigurationFunctions) {
        // A category without a recipe subtree gives a null list, which clears the grid.
        adapter.setNewInstance(category.subView?.subViewModelMap?.subViewModelMapSubView?.deviceConfigurationFunctions?.toMutableList())
    }

    private fun confirm(recipe: DeviceConfigurationFunctions) {
        val dialog = RokiDialogFactory.createDialogByType(this, 1034)
        dialog.setContentText("是否要运行 ${recipe.functionName} 菜谱？")
        dialog.setOkBtn("开始烹饪") {
            dialog.dismiss()
            // Nothing is sent to the device until the user confirms in the dialog.
            start(recipe)
        }
        dialog.show()
    }

    /** functionParams: model.value is the recipe number, setTimeDef/defaultSetTime the minutes. */
    private fun start(recipe: DeviceConfigurationFunctions) {
        // The device is looked up again at send time, so a device that dropped offline after the
        // page opened is caught here.
        val device = DeviceService.getInstance().queryById(guid) as? AbsSteamOvenBase
        if (device == null || !device.isConnected) {
            ToastUtils.show("设备已离线")
            return
        }
        // Missing params parse as an empty object, giving mode 0 and time 0. For example,
        // {"model":{"value":3},"setTimeDef":{"value":20}} gives mode 3 and time 20, and setTimeDef
        // wins over defaultSetTime.
        val params = JSONObject(recipe.functionParams ?: "{}")
        val mode = params.optJSONObject("model")?.optInt("value") ?: 0
        val time = (params.optJSONObject("setTimeDef") ?: params.optJSONObject("defaultSetTime"))?.optInt("value") ?: 0
        // Integrated stoves and AbsSteameOvenOneNew ovens each run their own pre-check, while any
        // other steam oven goes straight to sending.
        val pass = when (device) {
            is AbsIntegratedStove -> Util.workBeforeCheck(mode, device, true, false, true, false)
            is AbsSteameOvenOneNew -> Util.workBeforeCheckRecipe(mode, device, true, false)
            else -> true
        }
        if (!pass) return
        device.setSteamOvenAutoRecipe(mode, time, 0L, 0, false, object : VoidCallback {
            override fun onSuccess() {
                // RESULT_OK is set only after the device accepts the command; a failure shows a
                // toast and keeps the page open.
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onFailure(t: Throwable?) {
                ToastUtils.show("指令下发失败")
            }
        })
    }

    companion object {
        const val bdLocalCookbook = "bdLocalCookbook"
        const val ISFINISH = "isFinish"
    }
}
