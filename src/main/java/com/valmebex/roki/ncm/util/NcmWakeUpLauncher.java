package com.valmebex.roki.ncm.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 唤起网易云音乐 App 的工具。
 *
 * <p>通过 intent-scheme URL 唤起，兼容有/无 fallback 两种情况：
 * <ul>
 *     <li>{@link android.content.Intent#resolveActivity} 不为 null → 直接唤起。</li>
 *     <li>{@link android.content.Intent#resolveActivity} 返回 null 且 intent URL 中含
 *         {@code S.browser_fallback_url} → 走 fallback URL。</li>
 *     <li>两者皆不满足或发生异常 → 返回 false。</li>
 * </ul>
 */
public final class NcmWakeUpLauncher {

    public static final String NETEASE_CLOUD_MUSIC_PACKAGE = "com.netease.cloudmusic";

    private NcmWakeUpLauncher() {
    }

    /**
     * 尝试唤起网易云授权页。
     *
     * @param context    上下文
     * @param wakeUpUrl  intent-scheme 唤起 URL
     * @return true 已触发唤起（无法保证对方是否真的收到回调）；
     *         false 无法唤起（无可处理的 Activity 且无 fallback，或发生异常）
     */
    public static boolean tryLaunch(Context context, String wakeUpUrl) {
        if (TextUtils.isEmpty(wakeUpUrl)) {
            NcmLog.e("tryLaunch: wakeUpUrl 为空");
            return false;
        }
        try {
            // Parsing errors, along with start failures, are caught below and reported as false.
            Intent intent = Intent.parseUri(wakeUpUrl, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Pins the package only when the music app is installed; otherwise any app that
            // resolves the intent may handle it.
            if (isAppInstalled(context)) {
                intent.setPackage(NETEASE_CLOUD_MUSIC_PACKAGE);
            }

            // resolveActivity 可解析 → 直接 startActivity
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                NcmLog.i("tryLaunch: 通过 intent scheme 唤起, url=" + wakeUpUrl);
                context.startActivity(intent);
                return true;
            }

            // resolveActivity 为 null → 尝试 fallback
            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
            if (!TextUtils.isEmpty(fallbackUrl)) {
                NcmLog.i("tryLaunch: 使用 browser_fallback_url=" + fallbackUrl);
                Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(fallbackIntent);
                return true;
            }

            NcmLog.e("tryLaunch: 无法 resolveActivity，且无 fallback");
        } catch (Exception e) {
            NcmLog.e("tryLaunch 异常: " + e.getMessage());
        }
        return false;
    }

    /**
     * 检测手机是否安装网易云音乐 App。
     *
     * @param context 上下文
     * @return true 已安装
     */
    public static boolean isAppInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(NETEASE_CLOUD_MUSIC_PACKAGE, 0);
            NcmLog.d("isAppInstalled: true");
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            NcmLog.d("isAppInstalled: false");
            return false;
        }
    }
}
