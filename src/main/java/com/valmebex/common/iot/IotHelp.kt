/*
 * Keeps IoT support settings and per-product offline H5 entries in process-wide singleton state,
 * and answers feature checks from them. Support data is stored in memory and also saved as JSON in
 * SharedPreferences. Reads parse that JSON only when the in-memory copy is null. The H5 list lives
 * only in memory and is merged by productId. The number helpers parse strings through Double.
 */
package com.valmebex.common.iot

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.elsaria.plat.pojos.device.IDevice

private const val KEY_IOT_SUPPORT_BEAN = "key_iot_support_bean"

object IotHelp {

    var mIotDeviceSupportBeanData: IotDeviceSupportBeanData? = null

    /**
     * Writes both the memory copy and the stored JSON, so reads after a process restart still find
     * the data.
     */
    fun saveIotSupportBean(bean: IotDeviceSupportBeanData?) {
        mIotDeviceSupportBeanData = bean
        SPUtils.getInstance().put(KEY_IOT_SUPPORT_BEAN, Gson().toJson(bean))
    }

    private fun getIotSupportBean(): IotDeviceSupportBeanData? {
        // The memory copy wins; the stored JSON is parsed only when it is null.
        mIotDeviceSupportBeanData?.let {
            return it
        }
        val json = SPUtils.getInstance().getString(KEY_IOT_SUPPORT_BEAN, null)
        if (json.isNullOrEmpty()) {
            return null
        }
        return Gson().fromJson(json, IotDeviceSupportBeanData::class.java)
    }

    private var iotOffH5List: MutableList<IotOffH5BeanBeanData>? = null

    fun getIotOffH5List() = iotOffH5List

    fun setIotOffH5List(iotOffH5List: MutableList<IotOffH5BeanBeanData>?) {
        this.iotOffH5List = iotOffH5List
    }

    /**
     * 根据 dt 获取离线H5数据
     */
    @JvmStatic
    fun findOffH5ByDt(dt: String): IotOffH5BeanBeanData? {
        return iotOffH5List?.firstOrNull { it.productId == dt }
    }

    /**
     * 合并 iotOffH5List：相同 productId 替换，不同则新增
     */
    @JvmStatic
    fun mergeIotOffH5List(newList: List<IotOffH5BeanBeanData>?) {
        // Null or empty input leaves the current list untouched.
        if (newList.isNullOrEmpty()) return

        if (iotOffH5List == null) {
            iotOffH5List = newList.toMutableList()
            return
        }

        // Example: current [p1→A] merged with [p1→B, p2→C] gives [p1→B, p2→C].
        newList.forEach { newItem ->
            val index = iotOffH5List?.indexOfFirst { it.productId == newItem.productId } ?: -1
            if (index >= 0) {
                iotOffH5List?.set(index, newItem)
            } else {
                iotOffH5List?.add(newItem)
            }
        }
    }

    /**
     * 安全地将String转为Short，适配Java调用
     */
    @JvmStatic
    fun convertToShort(value: String?): Short {
        return if (value.isNullOrEmpty()) {
            0.toShort()
        } else {
            // Parsing through Double truncates toward zero, so "12.7" gives 12. Non-numeric text
            // throws NumberFormatException, and ints outside the Short range wrap, so 70000 gives
            // 4464.
            value.toDouble().toInt().toShort()
        }
    }

    /**
     * 安全地将String转为Int，适配Java调用
     */
    @JvmStatic
    fun convertToInt(value: String?): Int {
        return if (value.isNullOrEmpty()) {
            0
        } else {
            // Fractions truncate, so "3.9" gives 3, and values past the Int range clamp to
            // Int.MAX_VALUE or Int.MIN_VALUE.
            value.toDouble().toInt()
        }
    }

    /**
     * 判断是否为SSE设备
     */
    @JvmStatic
    fun isIotSseDevice(device: IDevice?): Boolean {
        return device?.isIotSseDevice() ?: false
    }

    /**
     * 是否启用口感反馈功能
     */
    @JvmStatic
    fun isTasteFeedbackEnabled(dt: String?): Boolean {
        if (dt.isNullOrEmpty()) {
            return false
        }
        // A missing bean or list yields false.
        return getIotSupportBean()?.enableTasteFeedback?.contains(dt) == true
    }

    /**
     * 获取烹饪记录Tab标题列表
     */
    @JvmStatic
    fun getCookingRecordTabTitles(dt: String?): List<String> {
        return if (isTasteFeedbackEnabled(dt)) {
            listOf("历史记录", "自定义菜谱", "口感反馈")
        } else {
            listOf("历史记录", "自定义菜谱")
        }
    }

    /**
     * 判断是否是 DB676 型号
     */
    @JvmStatic
    fun isDb676(dt: String?): Boolean {
        // This is a case-insensitive substring match, so "xdb676-a" counts.
        return dt?.contains("DB676", ignoreCase = true) ?: false
    }

    /**
     * 多锅多眼页面是否显示曲线
     */
    fun isMorePageShowCurve(dt: String): Boolean {
        // Returns false when the bean or list is missing, and true only when the list exists and
        // lacks dt.
        return getIotSupportBean()?.disabledCookingCurve?.contains(dt) == false
    }

    /**
     * 是否支持烟机联动功能
     */
    fun isSupportLink(dt: String): Boolean {
        return getIotSupportBean()?.enableRangeHoodLink?.contains(dt) ?: false
    }

    /**
     * 是否支持灶一键发送动态菜谱
     */
    fun isSupportStoveRecipeOneSendByStep(dt: String): Boolean {
        val list = getIotSupportBean()?.stoveRecipeSendByStepList
        // Returns true unless dt is in the list, so a missing bean or list gives true.
        return list?.contains(dt) != true
    }

}
