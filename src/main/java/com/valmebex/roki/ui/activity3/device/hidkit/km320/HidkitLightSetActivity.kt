/*
 * Lets the user pick one of four ambient light settings for the HID kit found through the guid
 * extra, and shows the kit's current value as a ticked box plus a visible default label. initData
 * fills three index-aligned lists of checks, default labels and buttons, where position n stands
 * for light value n. A tap sends its index through setHidKitLight and only shows a toast for the
 * outcome. The ticks are redrawn solely by HidKitStatusChangedEvent, and events that arrive before
 * initData find empty lists and change nothing.
 */
package com.valmebex.roki.ui.activity3.device.hidkit.km320

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.common.base.Objects
import com.google.common.eventbus.Subscribe
import com.hjq.toast.ToastUtils
import com.elsaria.VoidCallback
import com.elsaria.plat.Plat
import com.valmebex.common.events.HidKitStatusChangedEvent
import com.valmebex.common.pojos.device.hidkit.AbsHidKit
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.jetpack.ui.family.FamilyViewModel

class HidkitLightSetActivity : BaseVmActivity<FamilyViewModel>() {

    private val btn0: LinearLayout by lazy {
        findViewById(R.id.btn0)
    }
    private val btn1: LinearLayout by lazy {
        findViewById(R.id.btn1)
    }
    private val btn2: LinearLayout by lazy {
        findViewById(R.id.btn2)
    }
    private val btn3: LinearLayout by lazy {
        findViewById(R.id.btn3)
    }
    private val btnCheck0: ImageView by lazy {
        findViewById(R.id.btnCheck0)
    }
    private val btnCheck1: ImageView by lazy {
        findViewById(R.id.btnCheck1)
    }
    private val btnCheck2: ImageView by lazy {
        findViewById(R.id.btnCheck2)
    }
    private val btnCheck3: ImageView by lazy {
        findViewById(R.id.btnCheck3)
    }
    private val default0: TextView by lazy {
        findViewById(R.id.default0)
    }
    private val default1: TextView by lazy {
        findViewById(R.id.default1)
    }
    private val default2: TextView by lazy {
        findViewById(R.id.default2)
    }
    private val default3: TextView by lazy {
        findViewById(R.id.default3)
    }
    /**
     * Resolved once in initData and replaced on every matching status event; when the guid matches
     * no child it stays null, so taps send nothing and events are ignored.
     */
    private var hidKit: AbsHidKit? = null
    /**
     * Position n in listCheck, listDefault and btnList all belong to light value n, so the three
     * lists must be filled in the same order.
     */
    val listCheck: MutableList<ImageView> = mutableListOf()
    val listDefault: MutableList<View> = mutableListOf()
    val btnList: MutableList<View> = mutableListOf()

    @Subscribe
    fun onEvent(event: HidKitStatusChangedEvent) {
        // Only events for the same kit id are applied; the event pojo is then cast to AbsHidKit,
        // so a matching event of another type would throw.
        if (hidKit != null && Objects.equal(hidKit?.id, event.pojo.id)) {
            hidKit = event.pojo as AbsHidKit
            //刷新页面
            listCheck.forEachIndexed { index, it ->
                if (hidKit != null && hidKit!!.hidkit_light_value == index) {
                    // The entry whose index equals hidkit_light_value is ticked and its default
                    // label shown, e.g. value 2 ticks btnCheck2 and shows default2 while the other
                    // three are cleared; a value outside 0–3 leaves all four unticked.
                    listCheck[index].setImageResource(R.mipmap.checkbox_checked_ic)
                    listDefault[index].visible()
                } else {
                    listCheck[index].setImageDrawable(
                        ContextCompat.getDrawable(
                            mActivity!!,
                            R.mipmap.check_normal2
                        )
                    )
                    listDefault[index].gone()
                }
            }
        }
    }

    override fun initData() {
        setTitleText("氛围灯设置")

        // A missing extra becomes an empty guid, which is passed to lookupChild as is.
        val guid = intent.getStringExtra("guid") ?: ""
        hidKit = Plat.deviceService.lookupChild(guid) as AbsHidKit?
        listCheck.add(btnCheck0)
        listCheck.add(btnCheck1)
        listCheck.add(btnCheck2)
        listCheck.add(btnCheck3)

        listDefault.add(default0)
        listDefault.add(default1)
        listDefault.add(default2)
        listDefault.add(default3)

        btnList.add(btn0)
        btnList.add(btn1)
        btnList.add(btn2)
        btnList.add(btn3)

        // The button's index is the light value sent to the kit, so this order must match the
        // value order used by onEvent.
        btnList.forEachIndexed { index, View->
            View.setOnClickListener {
                // Success only toasts; the checkbox state changes only when the resulting status
                // event comes back.
                hidKit?.setHidKitLight(index, object : VoidCallback {
                    override fun onSuccess() {
                        ToastUtils.show("设置成功")
                    }
                    override fun onFailure(t: Throwable?) {
                        ToastUtils.show("设置失败")
                    }
                })
            }
        }
    }

    override fun getLayoutId(): Int =R.layout.activity_voice_color_light

    override fun observe() {
    }

    override fun loadNetData() {

    }

    companion object {
        /**
         * 氛围灯
         */
        fun start(context: Context, guid: String) {
            // Stores the guid under the "guid" key that initData reads back.
            context.startActivity(Intent(context, HidkitLightSetActivity::class.java).apply {
                putExtra("guid",guid)
            })
        }
    }
}
