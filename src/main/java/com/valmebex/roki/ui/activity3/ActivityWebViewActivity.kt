/*
 * Hosts a web page fragment and routes platform callbacks around it. initView hands the launching
 * intent's "bundle" extra to the fragment in activity_web_arg and keeps its url. That url later
 * gates image saving from the long-press menu and clipboard cleanup on destroy. Resume/pause state
 * and an H5-set landscape flag decide how orientation changes are handled, and key presses go to
 * the fragment. Activity results are rebroadcast as events, and a successful scan result goes to
 * onScanResult, a static entry shared with other hosts, which sorts the scanned text by marker
 * into pad login, family invites, device binding, recipe pages or whitelisted web pages.
 */
package com.valmebex.roki.ui.activity3

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ContextMenu
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.core.app.ActivityCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.elsaria.Callback
import com.elsaria.VoidCallback
import com.elsaria.events.ActivityResultOnPageEvent
import com.elsaria.events.BaseEventBean
import com.elsaria.plat.Plat
import com.elsaria.plat.events.RefreshDeviceEvent
import com.elsaria.plat.io.cloud.CloudHelper
import com.elsaria.plat.pojos.User
import com.elsaria.plat.pojos.device.DeviceInfo
import com.elsaria.ui.UIService
import com.elsaria.utils.EventUtils
import com.elsaria.utils.api.PackageUtils
import com.elsaria.utils.api.PreferenceUtils
import com.valmebex.common.constant.CommonConstant
import com.valmebex.common.events.DeviceEasylinkCompletedEvent
import com.valmebex.common.events.DeviceWifiConnectEvent
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.pad.GridColumnCalculator
import com.valmebex.roki.R
import com.valmebex.roki.factory.RokiDialogFactory
import com.valmebex.roki.jetpack.ui.family.FamilyHelp
import com.valmebex.roki.jetpack.ui.family.FamilyViewModel
import com.valmebex.roki.ui.activity3.device.pulse.PulseFunctionActivity
import com.valmebex.roki.ui.form.MainActivity
import com.valmebex.roki.ui.helper.RecipeImportClipboardHelper
import com.valmebex.roki.ui.helper3.DebugH5OnlineOverride
import com.valmebex.roki.ui.manage.H5BridgeManager
import com.valmebex.roki.ui.page.recipedetail.RecipeDetailPage
import com.valmebex.roki.utils.BitmapUtil
import com.valmebex.roki.utils.ClipboardUtils
import com.valmebex.roki.utils.ErrorUtils
import com.valmebex.roki.utils.ScanLoginHelper
import com.valmebex.roki.utils.ScanUrlHelper
import com.valmebex.roki.utils.StoragePermissionHelper
import java.util.concurrent.Executors
import java.util.regex.Pattern

class ActivityWebViewActivity : AppActivity() {

    /**
     * Page address from the launching bundle, set once in initView and empty when the bundle has
     * no "url". The context menu saves images only when it contains /si-zhen, and onDestroy checks
     * it to end recipe-import mode.
     */
    private var url: String? = null

    /** H5 是否期望保持横屏 */
    private var h5LandscapeMode: Boolean = false

    /** Activity 当前是否前台可见（onResume -> true, onPause -> false） */
    private var isActivityResumed: Boolean = false

    /**
     * Only records the request; orientation does not change here but on the next
     * onConfigurationChanged, which keeps landscape while the activity is resumed.
     */
    fun setH5LandscapeMode(landscape: Boolean) {
        h5LandscapeMode = landscape
    }

    override fun onResume() {
        super.onResume()
        // Set after super, so the flag is true only from the end of onResume until the start of
        // onPause; onConfigurationChanged reads it to pick its branch.
        isActivityResumed = true
    }

    override fun onPause() {
        // Cleared before super runs, mirroring onResume, so nothing during the pause sees the flag
        // still true.
        isActivityResumed = false
        super.onPause()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs only while the recipe-import page flag is set, which onDestroy resets, and the read
        // happens 300 ms after focus returns. A recognised recipe is passed to the page through
        // H5BridgeManager; failed or non-recipe text is ignored.
        if (hasFocus && CommonConstant.isRecipeImportPage) {
            ClipboardUtils.readTextLater(this, 300L) { text ->
                RecipeImportClipboardHelper.handleClipboard(
                    text,
                    object : RecipeImportClipboardHelper.RecognizeCallback {
                        override fun onHit(payloadJson: String, title: String) {
                            H5BridgeManager.deliverImportPasteboardPayload(payloadJson)
                        }

                        override fun onFail() {
                        }

                        override fun onNotRecipe() {
                        }
                    }
                )
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val callerTag = "ActivityWebViewActivity.onConfigurationChanged"
        // Branches are checked in order. Resumed with H5 landscape keeps the new config; not
        // resumed forces portrait; resumed without landscape defers to
        // GridColumnCalculator.setScreenOrientation. Each branch logs the same state string with
        // its own tag suffix. Example: paused with h5LandscapeMode true still lands in
        // forcePortrait, because the first branch needs both flags.
        when {
            // H5 请求了横屏：保持横屏
            isActivityResumed && h5LandscapeMode -> {
                GridColumnCalculator.logOrientationChange(
                    this, "$callerTag/keepH5Landscape", newConfig,
                    "isActivityResumed=$isActivityResumed, h5LandscapeMode=$h5LandscapeMode"
                )
            }
            // Activity 不在前台：强制回到竖屏
            !isActivityResumed -> {
                GridColumnCalculator.logOrientationChange(
                    this, "$callerTag/forcePortrait", newConfig,
                    "isActivityResumed=$isActivityResumed, h5LandscapeMode=$h5LandscapeMode"
                )
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            // 默认：按设备设置屏幕方向
            else -> {
                GridColumnCalculator.logOrientationChange(
                    this, "$callerTag/setScreenOrientation", newConfig,
                    "isActivityResumed=$isActivityResumed, h5LandscapeMode=$h5LandscapeMode"
                )
                GridColumnCalculator.setScreenOrientation(this)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_web_view

    override fun initView() {
        // The !! below throws when the intent lacks a "bundle" extra. That bundle becomes the
        // fragment's arguments, so the fragment reads its url and keys from it.
        val bundle = intent.getBundleExtra("bundle")
        val main = supportFragmentManager.findFragmentById(R.id.activity_web_arg)
        main?.arguments = bundle
        // Captured before any finishing, so the checks below see the stack as it was when this
        // screen opened.
        val activityList = ActivityUtils.getActivityList()
        url = bundle!!.getString("url", "")
        url?.let {
            // For pulse pages (si-zhen with an id), when the first two entries of ActivityUtils'
            // list are both this class, activities are finished back to PulseFunctionActivity,
            // which itself stays because of the false argument.
            if (it.contains("myroki.com/si-zhen?id=")) {
                // 前两个 Activity 都是 ActivityWebViewActivity 时，关闭到 PulseFunctionActivity 为止
                if (isActivityWebViewAt(activityList, 0) && isActivityWebViewAt(activityList, 1)) {
                    ActivityUtils.finishToActivity(PulseFunctionActivity::class.java, false)
                }
            }
        }
    }

    /**
     * 检查指定索引位置的 Activity 是否为 ActivityWebViewActivity
     * @param activityList Activity 列表
     * @param index Activity 索引位置
     * @return 如果该位置的 Activity 是 ActivityWebViewActivity 返回 true，否则返回 false
     */
    fun isActivityWebViewAt(activityList: List<Activity>?, index: Int): Boolean {
        // takeIf turns a null list, a negative index or an index past the end into null, and null
        // compared with the class is false. For example, a one-element list with index 1 returns
        // false instead of throwing.
        return activityList?.takeIf { it.size > index && index >= 0 }
            ?.get(index)
            ?.javaClass == ActivityWebViewActivity::class.java
    }

    override fun initData() {}

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.activity_web_arg)
        // The fragment's return value decides whether the key is consumed; with any other
        // fragment, the default activity handling applies.
        return if (fragment is ActivityWebViewPage) {
            fragment.onKeyDown(keyCode, event)
        } else {
            super.onKeyDown(keyCode, event)
        }
    }


    override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        // 只针对包含 /si-zhen 的页面才进行图片保存
        if (url?.contains("/si-zhen") != true) return
        (v as? WebView)?.let { webView ->
            webView.hitTestResult?.let { result ->
                if (result.type == WebView.HitTestResult.IMAGE_TYPE) {
                    // Only bare images report IMAGE_TYPE, so images inside links are skipped;
                    // extra holds the image source, either a remote address or a data URI.
                    val imageUrl = result.extra ?: return
                    // Without permission, this press only triggers the request and returns without
                    // saving.
                    if (!hasPhotoPermission()) {
                        requestPhotoPermission()
                        return
                    }
                    when {
                        // Any address starting with http, which includes https, is downloaded off
                        // the main thread by saveToAlbum.
                        imageUrl.startsWith("http") -> {
                            // 处理 http 链接
                            saveToAlbum(imageUrl)
                        }

                        // Accepts data URIs for png, jpg, jpeg, gif, bmp or webp in any letter
                        // case. The bitmap is decoded and saved on the main thread as JPEG, named
                        // after the current time in milliseconds.
                        Pattern.compile(
                            "^data:image/(png|jpe?g|gif|bmp|webp);base64,",
                            Pattern.CASE_INSENSITIVE
                        ).matcher(imageUrl).find() -> {
                            // 处理 base64 编码的图片
                            val saved = ImageUtils.save2Album(
                                BitmapUtil.base64ToBitmap(imageUrl),
                                TimeUtils.getNowMills().toString(),
                                Bitmap.CompressFormat.JPEG
                            ) != null
                            ToastUtils.show(if (saved) "已保存至系统相册" else "保存失败")
                        }

                        else -> {
                            // Other sources, such as data URIs of other types or local paths, only
                            // get a not-supported toast.
                            ToastUtils.show("暂不支持该数据格式的图片保存")
                        }
                    }
                }
            }
        }
    }

    private fun saveToAlbum(imgUrl: String) {
        // Creates a new single-thread pool for each save. Calling shutdown right after submit
        // still lets the queued task finish, and then the thread ends.
        val threadPool = Executors.newFixedThreadPool(1)
        threadPool.submit {
            try {
                // get() blocks until Glide has loaded and decoded the image, which is why this
                // runs on the pool thread rather than the main thread.
                val bitmap =
                    Glide.with(this).asBitmap()
                        .load(imgUrl)
                        .submit()
                        .get()
                val mainHandler = Handler(Looper.getMainLooper())
                // Saving and the toast are posted back to the main looper; the file is stored as
                // JPEG and named after the current time in milliseconds.
                mainHandler.post {
                    //在这里执行UI操作
                    val saved = com.blankj.utilcode.util.ImageUtils.save2Album(
                        bitmap,
                        TimeUtils.getNowMills().toString(),
                        Bitmap.CompressFormat.JPEG
                    ) != null
                    ToastUtils.show(if (saved) "已保存至系统相册" else "保存失败")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Handler(Looper.getMainLooper()).post { ToastUtils.show("保存失败") }
            }
        }
        threadPool.shutdown()
    }

    /**
     * 检测权限是否获取
     */
    private fun hasPhotoPermission(): Boolean {
        return StoragePermissionHelper.isCarmeAndStorageGranted(this)
    }

    /**
     * 未获取权限，请求设置权限
     */
    private fun requestPhotoPermission() {
        // Asks, with request code 0, for the camera and storage permission set from
        // StoragePermissionHelper, the same set hasPhotoPermission checks.
        ActivityCompat.requestPermissions(
            this,
            StoragePermissionHelper.carmaAndStoragePermissions,
            0
        )
    }

    /**
     * Every result is first rebroadcast as ActivityResultOnPageEvent so pages inside this activity
     * can react, before the codes handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //发送事件，转发当前 activity 的回调数据
        EventUtils.postEvent(ActivityResultOnPageEvent(requestCode, resultCode, data))

        // Request code 87 installs the package whose URI was stored under "downloaduri", using
        // MainActivity's activity, and skips the scan check.
        if (requestCode == 87) {
            val uri = Uri.parse(PreferenceUtils.getString("downloaduri", ""))
            PackageUtils.installApk(MainActivity.activity, uri)
            return
        }

        when {
            // 扫描Roki二维码
            requestCode == 100 && resultCode == RESULT_OK -> onScanResult(this, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // When this was the food import page, ends recipe-import mode and clears the clipboard, so
        // onWindowFocusChanged in later instances stops reading it.
        if (DebugH5OnlineOverride.isFoodImportUrl(url)) {
            CommonConstant.isRecipeImportPage = false
            ClipboardUtils.clear(this)
        }
    }

    companion object {
    /** A code scanned for request 100, handled for whichever screen started the scan (this page, the home's tabs, a Flutter page). */
    @JvmStatic
    fun onScanResult(host: ComponentActivity, data: Intent?) {
        // with(host) makes the caller the receiver, so loginPad runs as its extension and
        // observe(this) binds to the caller's lifecycle. Throws if data or its "result" extra is
        // missing, and most branches need a logged-in user.
        with(host) {
                val currentUser = Plat.accountService.currentUser
                val bundle = data?.extras
                val scan = bundle!!.getString("result")

                // Checked first: a device login secret found by ScanLoginHelper goes to loginPad
                // before any marker test.
                val deviceSecret = ScanLoginHelper.extractDeviceLoginSecret(scan)
                if (!deviceSecret.isNullOrEmpty()) {
                    loginPad(deviceSecret, currentUser!!)
                    return
                }

                // Markers are tested in a fixed order and the first match wins, so text holding
                // both RKIVT and GUID is handled as a family invite. The invite key is the part
                // after RKIVT: "abcRKIVTxyz" splits into [abc, xyz], giving xyz.
                if (scan!!.contains("RKIVT")) {
                    val viewModel = FamilyViewModel()
                    val params = HashMap<String, Any>()
                    params["userId"] = Plat.accountService.currentUserId
                    val inviteKey = scan.split("RKIVT".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    params["inviteKey"] = inviteKey[1]
                    params["actionType"] = 2
                    viewModel.addPersonToFamily(params)
                    // Observed on the host's lifecycle, so the success toast, event and return
                    // home run only while the host is at least started.
                    viewModel.addPersonToFamilySuccess.observe(this) {
                        ToastUtils.show("加入成功")
                        FamilyHelp.isScanAddFamily = true
                        EventUtils.postEvent(BaseEventBean(3, true))
                        UIService.getInstance().returnHome()
                    }
                    return
                }

                // The whole scan text goes to addDCLDevice, which drops its first four characters
                // to get the serial.
                if (scan.contains("GUID")) {
                    addDCLDevice(scan, currentUser!!)
                    return
                }

                if (scan.contains("UUID-LOGIN")) {
                    loginPad(scan, currentUser!!)
                    return
                }

                // Such codes end here with no action, before the URL branches could open them.
                if (scan.contains("com.valmebex.roki&product=")) {
                    return
                }

                // type=scan and openFromApp=1 links open with H5Key "type=scan" in the bundle.
                // These branches must come before the plain-URL branch, which would otherwise
                // catch them without the key.
                if ((scan.contains("http://") || scan.contains("https://")) &&
                    scan.contains("type=scan")
                ) {
                    val bundle11 = Bundle()
                    bundle11.putString("url", scan)
                    bundle11.putString("H5Key", "type=scan")
                    ScanUrlHelper.checkWhitelistAndOpenWebView(this, scan, bundle11)
                    return
                }

                // 扫码菜谱详情地址
                if ((scan.contains("http://") || scan.contains("https://")) &&
                    scan.contains("type=pcQrcodeScan")
                ) {
                    // 11 is the length of "cookbookId=", so indexKey lands on the id. For
                    // "...type=pcQrcodeScan&cookbookId=42&x=1" the id is 42; with no following &,
                    // the rest of the string is taken. toLong throws if the id is not numeric.
                    val indexKey = scan.indexOf("cookbookId=", 0) + 11
                    val indexEnd = scan.indexOf("&", indexKey)
                    val cookbookId =
                        if (indexEnd == -1) scan.substring(indexKey) else scan.substring(
                            indexKey,
                            indexEnd
                        )
                    RecipeDetailPage.show(cookbookId.toLong(), 12)
                    return
                }
                if ((scan.contains("http://") || scan.contains("https://")) &&
                    scan.contains("openFromApp=1")
                ) {
                    val bundle11 = Bundle()
                    bundle11.putString("url", scan)
                    bundle11.putString("H5Key", "type=scan")
                    ScanUrlHelper.checkWhitelistAndOpenWebView(this, scan, bundle11)
                    return
                }

                // 普通URL：检查白名单后打开
                if (scan.contains("http://") || scan.contains("https://")) {
                    ScanUrlHelper.checkWhitelistAndOpenWebView(this, scan)
                    return
                }

                if (scan.contains("WB758")) {
                    addDeviceWB758(scan, currentUser!!)
                    return
                }

                // Anything left is taken as a plain serial number.
                addDevice(scan, currentUser!!)
            }
        }

    /**
     * 添加设备
     */
    private fun addDevice(msg: String?, user: User) {
        // Text containing http is refused with a toast; otherwise the serial is looked up and
        // bound to the user's current family. On bind success, a DeviceEasylinkCompletedEvent
        // carries the found device and the app returns home. Lookup failures show a toast, and
        // bind failures go to ErrorUtils.
        if (msg != null && msg.contains("http")) {
            ToastUtils.show("添加设备失败")
            return
        }
        Plat.deviceService.getDeviceBySn(msg, object : Callback<DeviceInfo?> {
            override fun onSuccess(t: DeviceInfo?) {
                Plat.deviceService.bindDevice(
                    user.id,
                    t?.id,
                    t?.getName(),
                    false,
                    FamilyHelp.getFamilyId(),
                    1,
                    object : VoidCallback {
                        override fun onSuccess() {
                            ToastUtils.show(R.string.add_device_failure)
                            //发送通知，有设备被添加
                            EventUtils.postEvent(DeviceEasylinkCompletedEvent(t))
                            UIService.getInstance().returnHome()
                        }

                        override fun onFailure(t: Throwable) {
                            ErrorUtils.showError(t)
                        }
                    })
            }

            override fun onFailure(t: Throwable) {
                ToastUtils.show("添加失败")
            }
        })
    }

    private fun addDeviceWB758(sn: String, owner: User) {
        // Same lookup-then-bind flow as addDevice, but the whole scan text is used as the device
        // id through CloudHelper.getDeviceById, and there is no http check.
        CloudHelper.getDeviceById(sn, object : Callback<DeviceInfo> {
            override fun onSuccess(deviceInfo: DeviceInfo?) {
                Plat.deviceService.bindDevice(
                    owner.id,
                    deviceInfo?.id,
                    deviceInfo?.name,
                    false,
                    FamilyHelp.getFamilyId(),
                    1,
                    object : VoidCallback {
                        override fun onSuccess() {
                            ToastUtils.showShort(R.string.add_device_failure)
                            EventUtils.postEvent(
                                DeviceEasylinkCompletedEvent(deviceInfo)
                            )
                            UIService.getInstance().returnHome()
                        }

                        override fun onFailure(t: Throwable) {
                            ErrorUtils.showError(t)
                        }
                    })
            }

            override fun onFailure(t: Throwable) {
                ToastUtils.show("添加失败")
            }
        })
    }

    private fun Activity.loginPad(msg: String?, user: User) {
        if (msg.isNullOrEmpty()) return
        // Drops the first ten characters, the length of "UUID-LOGIN", whichever caller passed msg:
        // "UUID-LOGINab12" gives ab12. Nothing is sent until the user confirms the dialog.
        val uuid = msg.substring("UUID-LOGIN".length)

        val dialog = RokiDialogFactory.createDialogByType(this, 0)
        dialog.setTitleText(R.string.is_login_pad)
        dialog.show()

        dialog.setOkBtn(R.string.ok_btn) { _ ->
            dialog.dismiss()
            RokiRestHelper.getScanQRLogin(user.id, uuid, user.phone,
                object : Callback<Reponses.ScanQRLoginResponse> {
                    override fun onSuccess(scanQRLoginResponse: Reponses.ScanQRLoginResponse?) {
                        val error = scanQRLoginResponse?.rc
                        // Response code 7003 opens LoginPageBase, and 0 shows success and posts
                        // the wifi-connect and device-refresh events. Any other code, or a null
                        // response, does nothing.
                        if (error != null && 7003 == error) {
                            UIService.getInstance().postPage("LoginPageBase")
                        } else if (error != null && 0 == error) {
                            ToastUtils.show(R.string.login_suc)
                            EventUtils.postEvent(DeviceWifiConnectEvent())
                            EventUtils.postEvent(RefreshDeviceEvent())
                        }
                    }

                    override fun onFailure(t: Throwable) {
                        ErrorUtils.showError(t)
                    }
                })
        }
        dialog.setCancelBtn(R.string.can_btn) { _ -> dialog.dismiss() }
    }

    private fun addDCLDevice(msg: String?, user: User) {
        // Same http guard as addDevice. The serial is msg without its first four characters, so
        // "GUID123" gives 123. Success sets FamilyHelp.isScanAddFamily and posts BaseEventBean(3,
        // true) instead of the easylink event.
        if (msg != null && msg.contains("http")) {
            ToastUtils.show("添加设备失败")
            return
        }
        val sn = msg!!.substring(4)
        CloudHelper.getDeviceById(sn, object : Callback<DeviceInfo> {
            override fun onSuccess(deviceInfo: DeviceInfo?) {
                Plat.deviceService.bindDevice(
                    user.id,
                    deviceInfo?.id,
                    deviceInfo?.name,
                    false,
                    FamilyHelp.getFamilyId(),
                    1,
                    object : VoidCallback {
                        override fun onSuccess() {
                            ToastUtils.show(R.string.add_device_failure)
                            FamilyHelp.isScanAddFamily = true
                            EventUtils.postEvent(BaseEventBean(3, true))
                            UIService.getInstance().returnHome()
                        }

                        override fun onFailure(t: Throwable) {
                            ErrorUtils.showError(t)
                        }
                    })
            }

            override fun onFailure(t: Throwable) {
                ToastUtils.show("添加失败")
            }
        })
    }

    }
}
