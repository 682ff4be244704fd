/*
 * Decides whether and how to update the installed app. checkAppInfo compares a server-supplied
 * version with the installed one and, only when newer, passes the URL, version and description to
 * the DownloadManager singleton. handleForceUpgradeJump sends a forced-upgrade link to a direct
 * download, a view intent or the store page. Both download paths build an UpdateConfiguration,
 * hand it to the manager and only then call download(), always with the same apk name.
 */
package com.valmebex.roki.ui.manage

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import com.azhon.appupdate.config.UpdateConfiguration
import com.azhon.appupdate.manager.DownloadManager
import com.blankj.utilcode.util.AppUtils
import com.hjq.toast.ToastUtils
import com.elsaria.plat.pojos.AppVersionInfo
import com.elsaria.utils.LogUtils
import com.valmebex.roki.R

object AppUpdateUtil {
    /**
     * 检查app版本
     */
    fun checkAppInfo(activity: Activity, info: AppVersionInfo) {
        val url = info.url //apk下载链接地址
        val apkVersionName = info.name //版本名
        val apkVersionCode: Int = info.code //版本Code
        val apkDesc = info.desc //更新内容
        // Only a strictly greater server code goes on. For example, server 12 against installed 12
        // stops here with the toast, while 13 continues.
        if (apkVersionCode <= AppUtils.getAppVersionCode()) {
            ToastUtils.show("当前已是最新版")
            return
        }
        // Forced upgrade follows the server flag, so a non-forced update can be dismissed.
        val configuration = UpdateConfiguration()
            .setEnableLog(false) //设置是否输出debug日志
            .setJumpInstallPage(true) //安装完成后是否打开apk
            .setDialogButtonColor(Color.WHITE) //设置对话框按钮的颜色
            .setShowNotification(true) //是否显示下载进度到通知栏
            .setShowBgdToast(true) //设置是否使用默认的下载过程提示
            .setForcedUpgrade(info.forceUpgrade) //设置强制更新
            .setDialogProgressBarColor(Color.parseColor("#00A0E9")) //设置对话框进度条颜色

        val manager: DownloadManager = DownloadManager.getInstance(activity)
        manager.setApkName("roki.apk")
            .setApkUrl(url)
            .setSmallIcon(R.mipmap.ic_launcher_shishen)
            .setShowNewerToast(false) //不显示已经是最新版本的提示
            .setConfiguration(configuration)
            .setApkVersionCode(apkVersionCode)
            .setApkVersionName(apkVersionName)
            .setApkDescription(apkDesc)
            .download()
    }

    /**
     * 强制升级：http(s) 地址直接下载，其他非空地址直接跳转，否则跳转商店。
     */
    fun handleForceUpgradeJump(activity: Activity, url: String?) {
        // Nothing is started from an activity that is finishing or already destroyed.
        if (activity.isFinishing || activity.isDestroyed) return
        val u = url?.trim().orEmpty()
        when {
            u.startsWith("http://") || u.startsWith("https://") -> {
                startDownloadDirect(activity, u)
            }

            // Any other non-empty text, such as a custom-scheme link, is opened with ACTION_VIEW.
            // A failure, such as no app handling it, is only logged.
            u.isNotEmpty() -> {
                runCatching {
                    activity.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(u)))
                }.onFailure { LogUtils.d("ForceUpgrade", "open jump url failed ${it.message}") }
            }

            else -> {
                // The store link uses the app's own package name. If nothing handles it, the error
                // is logged and the user sees nothing.
                runCatching {
                    activity.startActivity(
                        android.content.Intent(
                            android.content.Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=${activity.packageName}")
                        )
                    )
                }.onFailure { LogUtils.d("ForceUpgrade", "open market failed ${it.message}") }
            }
        }
    }

    private fun startDownloadDirect(activity: Activity, apkUrl: String) {
        val manager = DownloadManager.getInstance(activity)
        // Returns early while a download is running, so repeated forced-upgrade calls don't
        // restart it.
        if (manager.isDownloading) return
        // Unlike checkAppInfo, forced upgrade is always on here, and no version code, name or
        // description is given.
        val configuration = UpdateConfiguration()
            .setEnableLog(false)
            .setJumpInstallPage(true)
            .setDialogButtonColor(Color.WHITE)
            .setShowNotification(true)
            .setShowBgdToast(true)
            .setForcedUpgrade(true)
        configuration.setDialogProgressBarColor(Color.parseColor("#00A0E9"))
        manager.setApkName("roki.apk")
            .setApkUrl(apkUrl)
            .setSmallIcon(R.mipmap.ic_launcher_shishen)
            .setShowNewerToast(false)
            .setConfiguration(configuration)
            .download()
    }
}
