/*
 * Shows one curve from the list item first, then again from the detail request; both passes go
 * through show(), and the steps list shared with FoodStepAdapter is refilled. CurveListApi replies
 * come back through OnRequestListener. A reply with the delete code ends the activity; otherwise a
 * CurveDetailCookBean result fills the page. The top-level helper gives the step adapter each
 * clip's length.
 */
package com.valmebex.roki.ui.page.curve

import android.app.Activity
import android.media.MediaPlayer
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elsaria.plat.Plat
import com.hjq.toast.ToastUtils
import com.valmebex.roki.R
import com.valmebex.roki.net.OnRequestListener
import com.valmebex.roki.request.api.CurveListApi
import com.valmebex.roki.request.bean.CurveDetailCookBean
import com.valmebex.roki.request.bean.CurveListBeanData
import com.valmebex.roki.ui.activity3.AppActivity
import com.valmebex.roki.ui.helper3.ActivityHelp
import com.valmebex.roki.ui.widget.dialog.ChooseDeviceDialog
import com.valmebex.roki.utils.JsonUtils

import java.io.IOException

/**
 * Returns the length in milliseconds as MediaPlayer reports it after a blocking prepare, or 0 for
 * an empty path or an IOException; the player is then reset and released.
 */
fun getAudioFileVoiceTime(filePath: String): Int {
    if (filePath.isEmpty()) {
        return 0;
    }
    var duration = 0;
    val mediaPlayer = MediaPlayer();
    try {
        mediaPlayer.setDataSource(filePath);
        mediaPlayer.prepare();
        duration = mediaPlayer.getDuration();
        mediaPlayer.stop()
    } catch (e: IOException) {
    }
    mediaPlayer.reset();
    mediaPlayer.release();
    return duration;
}

/**
 * One saved cooking curve (extra [RECIPECUREDETAIL], a [CurveListBeanData]): cover, name, device,
 * time and the preparation steps from the detail request; starts the curve on a device or deletes
 * it. A delete reports RESULT_OK so the list reloads.
 */
class RecipeCureDetailActivity : AppActivity(), OnRequestListener {

    companion object {
        const val RECIPECUREDETAIL = "recipeCureDetail"
    }

    private lateinit var curve: CurveListBeanData
    private lateinit var curveListApi: CurveListApi
    private val steps = ArrayList<CurveDetailCookBean.PrepareStepList>()
    /**
     * The adapter holds this same list, so clearing, refilling and notifying refreshes the rows.
     */
    private val stepAdapter = FoodStepAdapter(steps)

    override fun getLayoutId(): Int = R.layout.activity_recipe_cure_detail

    override fun initView() {
        // Without the extra the activity finishes and curve stays uninitialized, which initData
        // checks.
        curve = intent.getParcelableExtra(RECIPECUREDETAIL) ?: return finish()
        curveListApi = CurveListApi(this)
        findViewById<RecyclerView>(R.id.act_recipe_cure_detail_step).apply {
            layoutManager = LinearLayoutManager(this@RecipeCureDetailActivity)
            adapter = stepAdapter
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.act_recipe_cure_detail_start).setOnClickListener {
            // For example, 59 is refused with the one-minute message and 60 opens the device
            // chooser.
            if (curve.needTime < 60) {
                ToastUtils.show("工作时间不能少于一分钟")
                return@setOnClickListener
            }
            ChooseDeviceDialog(this, curve).apply { create(); show() }
        }
        findViewById<TextView>(R.id.act_recipe_cure_detail_delete).setOnClickListener {
            // The reply comes back in onSuccess with what equal to DEL_CURVE.
            curveListApi.delCurve(curveListApi.DEL_CURVE, curve.id, Plat.accountService.currentUserId.toString())
        }
        show(curve.name, curve.imageCover, curve.introduction, curve.deviceParams)
        findViewById<TextView>(R.id.act_recipe_cure_detail_time_name).text = getTime(curve.needTime)
    }

    override fun initData() {
        // The step list's view id serves as the request code; onSuccess tells this reply apart by
        // its result type.
        if (::curve.isInitialized) curveListApi.getListDetail(R.id.act_recipe_cure_detail_step, curve.id)
    }

    private fun show(name: String?, cover: String?, intro: String?, deviceParams: String?) {
        findViewById<TextView>(R.id.act_recipe_cure_detail_name).text = name
        findViewById<TextView>(R.id.act_recipe_cure_detail_introduction).text = intro
        // When deviceParams is empty, the device name text stays as it was.
        if (!deviceParams.isNullOrEmpty()) {
            findViewById<TextView>(R.id.act_recipe_cure_detail_device_name).text =
                JsonUtils.getJson2Map(deviceParams)["categoryName"]?.toString()
        }
        Glide.with(this).load(cover).error(R.mipmap.icon_recipe_default)
            .into(findViewById<ImageView>(R.id.act_recipe_cure_detail_image))
    }

    override fun onSuccess(what: Int, code: Int, result: Any?) {
        // Replies that arrive after the activity has finished are ignored.
        if (ActivityHelp.activityIsFinish(this)) return
        if (what == curveListApi.DEL_CURVE) {
            ToastUtils.show("删除成功")
            setResult(Activity.RESULT_OK)
            finish()
        } else if (result is CurveDetailCookBean) {
            // A null payload keeps what is shown, and a null step list empties the rows.
            val payload = result.payload ?: return
            show(payload.name, payload.imageCover, payload.introduction, payload.deviceParams)
            steps.clear()
            payload.prepareStepList?.let { steps.addAll(it) }
            stepAdapter.notifyDataSetChanged()
        }
    }

    override fun onFailure(what: Int, code: Int, message: String?, result: Any?) {
        if (!ActivityHelp.activityIsFinish(this) && !message.isNullOrEmpty()) ToastUtils.show(message)
    }
}
