/*
 * Keeps the user's current family context in one process-wide object. The family id, name, member
 * and device counts, tourist family id and add-person entry source are stored as strings through
 * SPUtils, and getters return "" when a key is absent. The family list and admin flag live only in
 * memory. Setting the family id also posts event 117 to subscribers. Lookups match ids against the
 * cached familyList, and clearLoginFamilyCache resets the in-memory state and four of the stored
 * keys.
 */
package com.valmebex.roki.jetpack.ui.family

import com.blankj.utilcode.util.SPUtils
import com.elsaria.events.BaseEventBean
import com.elsaria.plat.Plat
import com.elsaria.plat.pojos.HomeFamilyBean
import com.elsaria.plat.pojos.device.SubDeviceInfo
import com.elsaria.utils.EventUtils
import com.valmebex.roki.jetpack.ui.family.person.FamilyPersonBean

/**
 * 家庭相关的数据记录类，并有一些静态的方法检测使用
 *
 */
object FamilyHelp {

    /******************************** sp存储 ************************************/

    /**
     *  -------------------------- 成员数量 --------------------------
     */
    @JvmStatic
    fun setFamilyMembersNumber(familyMembersNumber: String) {
        // The trailing true makes SPUtils commit synchronously instead of applying later, so a
        // read right after the write sees the new value.
        SPUtils.getInstance().put("family_members_number", familyMembersNumber, true)
    }

    @JvmStatic
    fun getFamilyMembersNumber(): String {
        // An empty string means no count has been stored yet, or it was removed by
        // clearLoginFamilyCache.
        return SPUtils.getInstance().getString("family_members_number", "")
    }

    /**
     * -------------------------- 设备数量 --------------------------
     */
    @JvmStatic
    fun setFamilyDeviceNumber(familyDeviceNumber: String) {
        SPUtils.getInstance().put("family_device_number", familyDeviceNumber, true)
    }

    @JvmStatic
    fun getFamilyDeviceNumber(): String {
        return SPUtils.getInstance().getString("family_device_number", "")
    }

    /**
     * -------------------------- 家庭名称 --------------------------
     */
    @JvmStatic
    fun setFamilyName(familyName: String) {
        SPUtils.getInstance().put("familyName", familyName, true)
    }

    @JvmStatic
    fun getFamilyName(): String {
        return SPUtils.getInstance().getString("familyName", "")
    }
    /**
     * Property wrapper over the stored value; the JvmName annotations stop its accessors from
     * clashing with the explicit getFamilyName/setFamilyName JVM signatures.
     */
    var familyName: String @JvmName("familyNameProp") get() = getFamilyName(); @JvmName("familyNamePropSet") set(v) { setFamilyName(v) }

    /**
     * -------------------------- 家庭id --------------------------
     */
    @JvmStatic
    var isScanAddFamily = false

    @JvmStatic
    fun setFamilyId(familyId: String) {
        SPUtils.getInstance().put("familyId", familyId, true)
        // The event is posted after the write, so subscribers that call getFamilyId get the new
        // id; it fires even when the id has not changed.
        EventUtils.postEvent(BaseEventBean(117, ""))
    }

    @JvmStatic
    fun getFamilyId(): String {
        return SPUtils.getInstance().getString("familyId", "")
    }
    /**
     * Same accessor renaming as familyName; assigning this property also posts event 117.
     */
    var familyId: String @JvmName("familyIdProp") get() = getFamilyId(); @JvmName("familyIdPropSet") set(v) { setFamilyId(v) }

    /**
     * 游客的 家庭id
     */
    @JvmStatic
    fun setTouristFamilyId(familyId: String) {
        // Uses its own key, which clearLoginFamilyCache does not remove, so the tourist id
        // survives that reset.
        SPUtils.getInstance().put("tourist_familyId", familyId, true)
    }

    @JvmStatic
    fun getTourisFamilyId(): String {
        return SPUtils.getInstance().getString("tourist_familyId", "")
    }


    /**
     * 设置 FamilyAddPersonActivity 打开的场景源
     */
    @JvmStatic
    fun setFamilyAddPersonFrom(from: String) {
        SPUtils.getInstance().put("FamilyAddPersonActivity_From", from, true)
    }

    @JvmStatic
    fun getFamilyAddPersonFrom(): String {
        return SPUtils.getInstance().getString("FamilyAddPersonActivity_From", "")
    }

    /**
     * 最新的家庭列表
     */
    @JvmStatic
    var familyList: MutableList<HomeFamilyBean> = mutableListOf()
    /**
     * Renamed to familyListOf because the property getter already takes getFamilyList; it returns
     * the same mutable list, so edits made by callers change the cache.
     */
    @JvmName("familyListOf") fun getFamilyList() = familyList

    /**
     * @Description:  通过家庭id获取家庭名称
     *
     * @param familyList
     * @param familyId
     * @return 家庭名称，找不到时为 ""
     */
    @JvmStatic
    fun findFamilyNameByFamilyId(familyList: MutableList<HomeFamilyBean>, familyId: String): String {
        // If several entries share the id, the first one wins; no match or a null name gives "".
        return familyList.firstOrNull {
            it.familyId == familyId
        }?.familyName ?: ""
    }

    /**
     * @Description:  通过家庭id获取家庭名称
     *
     * @param familyId
     * @return 家庭名称，找不到时为 ""
     */
    @JvmStatic
    fun getFamilyNameById(familyId: String): String {
        // Same lookup as above, but against the cached familyList, so it only finds families after
        // that list has been filled.
        val bean = familyList.firstOrNull { it.familyId == familyId }
        return bean?.familyName ?: ""
    }

    /**
     * 清除所有的家庭缓存数据
     */
    @JvmStatic
    fun clearLoginFamilyCache() {
        // clear() empties the existing list in place, so every holder of the reference sees it
        // empty; the tourist id and add-person source stay stored.
        familyList.clear()
        isScanAddFamily = false
        isCurrentUserIsFamilyAdmin = false
        SPUtils.getInstance().remove("familyId")
        SPUtils.getInstance().remove("familyName")
        SPUtils.getInstance().remove("family_members_number")
        SPUtils.getInstance().remove("family_device_number")
    }


    /********************************* 状态检查 ***************************/

    /**
     * 家庭id 缓存是否存在
     */
    @JvmStatic
    fun hasFamilyId(list: MutableList<HomeFamilyBean>): Boolean {
        // Tells whether the stored family id is still present in the given list, for example after
        // a fresh list is fetched.
        return list.map { it.familyId }.contains(getFamilyId())
    }

    /**
     * 家庭列表中是否存在该家庭id
     */
    @JvmStatic
    fun hasFamilyId(familyId: String): Boolean {
        return familyList.map { it.familyId }.contains(familyId)
    }


    /**
     * 是否是家庭管理员
     */
    @JvmStatic
    var isCurrentUserIsFamilyAdmin: Boolean = false
    /**
     * Java-facing setter; it changes only the in-memory flag, which is not persisted and is reset
     * by clearLoginFamilyCache.
     */
    @JvmName("currentUserIsFamilyAdminSet") fun setCurrentUserIsFamilyAdmin(v: Boolean) { isCurrentUserIsFamilyAdmin = v }

    /**
     * 是否是家庭管理员
     */
    @JvmStatic
    fun getCurrentUserIsFamilyAdmin(data: MutableList<FamilyPersonBean>?): Boolean {
        if (data == null) return false
        // Compares each userId with the current account id converted to text; it returns true only
        // when the matching person's familyAuthority is 0, and it does not update
        // isCurrentUserIsFamilyAdmin.
        val bean = data.firstOrNull { it.userId == Plat.accountService.currentUserId.toString() }
        return bean?.familyAuthority == 0
    }


    /********************************* 处理设备名称 ***************************/

    /**
     * @Description: 处理设备名称
     *
     * @param: |  deviceInfo.name= "" , return "cooker·FAN"
     * @param: |  deviceInfo.name= "风机Server1" , return "风机Server1"
     *
     */
    @JvmStatic
    fun getDeviceName(deviceInfo: SubDeviceInfo): String {
        // Null and empty names both fall back to the category·displayType template; a null part in
        // it appears as the text "null".
        return deviceInfo.name?.takeIf { it.isNotEmpty() }
            ?: ("${deviceInfo.categoryName}·${deviceInfo.displayType}")
    }

    /**
     * 如果是 SubDeviceInfo.name 是空，则只会显示 "displayType" ，而不会显示 "dc"
     */
    @JvmStatic
    fun getDeviceName2(deviceInfo: SubDeviceInfo): String {
        // The fallback has no category prefix; if the name is null or empty and displayType is
        // null, the !! throws.
        return deviceInfo.name?.takeIf { it.isNotEmpty() } ?: deviceInfo.displayType!!
    }

}
