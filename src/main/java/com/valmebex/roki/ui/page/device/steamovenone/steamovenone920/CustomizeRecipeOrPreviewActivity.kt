/*
 * Builds its layout in code as a vertical LinearLayout holding a title, the step list and, for a
 * program without a name yet, a name field and buttons. The steps list is the shared state.
 * onCreate fills it from the RECIPEBEAN extra, or onActivityResult replaces it with the record
 * that RecipeListActivity returns. showSteps renders that list and save sends it. Saving posts the
 * steps to the cloud and closes the page only when that succeeds.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.TimeUtils
import com.elsaria.Callback
import com.elsaria.plat.Plat
import com.elsaria.plat.pojos.RCReponse
import com.hjq.toast.ToastUtils
import com.valmebex.common.io.cloud.Requests
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.roki.net.request.bean.Data
import com.valmebex.roki.net.request.bean.MultiStepDto

/**
 * Preview of a multi-step program (extras guid, RECIPEBEAN steps, CREATEDATE of a history record,
 * RECIPENAME of a saved custom recipe). A program that is no custom recipe yet can be named and saved
 * as one; opened without steps, the steps are imported from a cooking record (MULTISTEPDTO result).
 */
class CustomizeRecipeOrPreviewActivity : AppCompatActivity() {
    companion object {
        const val MULTISTEPDTO = "multiStepDto"
        const val RECIPEBEAN = "recipeBean"
        const val CREATEDATE = "createDate"
        const val RECIPENAME = "recipeName"
        /**
         * Ties the import launch in onCreate to its answer in onActivityResult.
         */
        private const val REQUEST_RECORD = 1001
    }

    private var guid = ""
    /**
     * Step times are held in seconds, and both showSteps and save divide by 60 to get minutes.
     */
    private var steps = ArrayList<MultiStepDto>()
    private lateinit var tvSteps: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        guid = intent.getStringExtra("guid") ?: ""
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        (intent.getSerializableExtra(RECIPEBEAN) as? ArrayList<MultiStepDto>)?.let { steps = it }
        val recipeName = intent.getStringExtra(RECIPENAME)
        val date = intent.getStringExtra(CREATEDATE)?.toLongOrNull()

        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        // Converts 16 dp to pixels; for example, a density of 2.0 gives 32 px of padding.
        val pad = (16 * resources.displayMetrics.density).toInt()
        root.setPadding(pad, pad, pad, pad)
        val title = TextView(this)
        title.textSize = 18f
        // The recipe name wins if given, then the record date formatted from millis, then a
        // generic custom-recipe label. A CREATEDATE that is not a number counts as no date.
        title.text = recipeName ?: if (date != null) "烹饪记录 " + TimeUtils.millis2String(date) else "自定义菜谱"
        root.addView(title)
        tvSteps = TextView(this)
        root.addView(tvSteps)
        showSteps()
        // Only a program opened without RECIPENAME gets saving controls. RecipePreviewActivity
        // passes a name for custom recipes, so those stay read-only.
        if (recipeName == null) {
            val etName = EditText(this)
            etName.hint = "请输入菜谱名称"
            root.addView(etName)
            // The import button is added only when there are no steps at creation, and it stays on
            // screen after an import.
            if (steps.isEmpty()) {
                root.addView(Button(this).apply {
                    text = "从烹饪记录导入"
                    // The list opens with the same guid and ISCHOOSE set, and its answer comes
                    // back through onActivityResult under REQUEST_RECORD.
                    setOnClickListener {
                        @Suppress("DEPRECATION")
                        startActivityForResult(Intent(this@CustomizeRecipeOrPreviewActivity, RecipeListActivity::class.java)
                            .putExtra("guid", guid).putExtra(RecipeListActivity.ISCHOOSE, true), REQUEST_RECORD)
                    }
                })
            }
            root.addView(Button(this).apply {
                text = "保存"
                setOnClickListener { save(etName.text.toString().trim()) }
            })
        }
        setContentView(root)
    }

    private fun showSteps() {
        // Numbers each step from 1. Integer division drops leftover seconds: a time of 1800 shows
        // "30min" and 90 shows "1min".
        tvSteps.text = steps.mapIndexed { i, s ->
            "${i + 1}. ${s.modelName ?: ""} ${buildSingleStepHistoryDetail(s, guid)} ${s.time / 60}min"
        }.joinToString("\n")
    }

    private fun save(name: String) {
        // The checks run in order, so a page with no steps and no name reports the missing steps
        // first.
        when {
            steps.isEmpty() -> ToastUtils.show("请先添加烹饪步骤")
            name.isEmpty() -> ToastUtils.show("请输入菜谱名称")
            else -> {
                val request = Requests.saveMultiRecipeRequest()
                request.userId = Plat.accountService.currentUserId
                request.name = name
                request.deviceGuid = guid
                // Steps are renumbered from "1" by their position, and each time goes out as whole
                // minutes in a string, e.g. 1800 s becomes "30".
                request.multiStepDtoList = steps.mapIndexed { i, s ->
                    Requests.saveMultiRecipeList().apply {
                        no = (i + 1).toString()
                        modelCode = s.modelCode
                        modelName = s.modelName
                        temperature = s.temperature
                        downTemperature = s.downTemperature
                        steamQuantity = s.steamQuantity
                        time = (s.time / 60).toString()
                    }
                }
                RokiRestHelper.saveMultiRecipe(request, object : Callback<RCReponse> {
                    override fun onSuccess(res: RCReponse?) {
                        ToastUtils.show("保存成功")
                        // Only success closes the page. On failure the entered name and steps stay
                        // in place for another try.
                        finish()
                    }

                    override fun onFailure(t: Throwable?) {
                        ToastUtils.show("保存失败")
                    }
                })
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        @Suppress("DEPRECATION")
        val record = data?.getSerializableExtra(MULTISTEPDTO) as? Data
        // A cancelled pick, another request, or a result of another type leaves steps untouched.
        if (requestCode == REQUEST_RECORD && resultCode == RESULT_OK && record != null) {
            // The record's list replaces steps wholesale; the name field and buttons built in
            // onCreate stay as they are.
            steps = record.multiStepDtoList
            showSteps()
        }
    }
}
