/*
 * Launches WeChat mini programs through the WeChat Open SDK and checks whether WeChat is
 * installed. Each launcher builds a WXLaunchMiniProgram.Req with a mini program id, an optional
 * page path and type 0, creates an IWXAPI for an app id, and sends the request. toWx and
 * toFlutterToMiniAppWashPath check the result of sendReq and, on false, show a bottom dialog
 * asking the user to install WeChat. openWXShopping ignores that result. isWeChatInstalled is
 * independent and only queries the package manager.
 */
package com.valmebex.roki.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Gravity;

import com.valmebex.base.BaseDialog;
import com.valmebex.roki.ui.mdialog.MessageDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信拉起工具类
 */
public class WXUtil {

    /**
     * Mini program id that openWXShopping puts into the request's userName.
     */
    public static final String AppletID = "YOUR_MINI_PROGRAM_ID";
    /**
     * Page path, with its query string, that openWXShopping opens.
     */
    public static final String WXPath = "pages/product/detail/detail?id=40";


    /**
     * 判断微信是否安装
     *
     * @param context context
     * @return true 安装
     */
    public static boolean isWeChatInstalled(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when no package with this name is
            // installed, so reaching the final return means WeChat is present.
            manager.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * 使用微信打开商品详情小程序
     *
     * @param context context
     */
    public static void openWXShopping(Context context) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = AppletID; // 填小程序原始id
        req.path = WXPath;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0;// 可选0-正式版 1-开发版 2-体验版


        // The app id is fixed here, and the boolean from sendReq is discarded, so a failed launch
        // shows no prompt.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        api.sendReq(req);

    }

    /**
     * 打开存在的微信小程序，拉起失败时提示安装微信
     *
     * @param context  上下文
     * @param userName 接收方微信的原始ID
     * @param pageType 打开的页面：1：产品页，2：服务页，其它：小程序首页
     */
    public static void toWx(Context context, String userName, int pageType) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        // Only 1 and 2 set a path; any other value leaves req.path unset.
        if (pageType == 1) {
            req.path = "pages/index/index?page=product";
        } else if (pageType == 2) {
            req.path = "package-service/pages/index/index";
        }
        req.miniprogramType = 0;
        // A false return from sendReq is the only failure signal checked; it triggers the install
        // prompt.
        boolean b = api.sendReq(req);
        if (!b) {
            showNeedWeChatDialog(context);
        }
    }


    public static void toFlutterToMiniAppWashPath(Context context, String wxPayAppid, String WXMiniAppId, String path) {
        // Unlike the other launchers, this one takes the app id used to create the API from the
        // caller, along with the mini program id and path.
        IWXAPI api = WXAPIFactory.createWXAPI(context, wxPayAppid);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = WXMiniAppId; // 填小程序原始id
        req.path = path; // 小程序页面路径
        req.miniprogramType = 0;// 可选0-正式版 1-开发版 2-体验版
        if (!api.sendReq(req)) {
            showNeedWeChatDialog(context);
        }
    }

    /***
     * 提示下载微信dialog
     * @param context
     */
    private static void showNeedWeChatDialog(Context context) {
        ((MessageDialog.Builder) new MessageDialog.Builder(context)
                .setTitle("提示")
                .setMessage("此功能需跳转微信小程序，请先安装微信")
                .setConfirm("确定")
                .setCancel("取消")
                .setGravity(Gravity.BOTTOM)).setListener(new MessageDialog.OnListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                // Both buttons only dismiss the dialog; neither retries the launch nor opens
                // anything else.
                dialog.dismiss();
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                dialog.dismiss();
            }
        }).create().show();
    }
}
