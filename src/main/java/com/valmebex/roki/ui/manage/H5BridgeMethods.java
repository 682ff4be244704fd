package com.valmebex.roki.ui.manage;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * H5 JsBridge 方法白名单。
 */
public final class H5BridgeMethods {
    /**
     * Static lookup only; not meant to be instantiated.
     */
    private H5BridgeMethods() {
    }

    /**
     * Fixed allow-list of bridge method names. The set is wrapped as unmodifiable, so nothing can
     * add or remove names at runtime. A new H5 method must be listed here or isSupported reports
     * false for it. Matching is exact and case-sensitive, so "ChefCircle" and "new_chat" must be
     * sent by H5 exactly as spelled. The grouping comments are for reading only; the HashSet keeps
     * no order, and a name listed twice would simply collapse into one entry. The names are plain
     * strings with no compile-time link to the handlers, so renaming a handler without updating
     * this list silently marks that method unsupported.
     */
    private static final Set<String> SUPPORTED = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            // 页面导航
            "routerBackBeforePage",          // 返回页面
            "login",                         // 跳转登录
            "getDeviceInfo",                 // 获取设备信息
            "getAuth",                       // 获取授权
            "pushDiagnosticTab",             // 设备诊断 Tab
            "updateTabIconState",            // 更新底部导航 Tab 图标状态

            // 屏幕方向
            "changeOrientation",             // 设置屏幕方向

            // 分享
            "shareToNative",                 // 数据分享
            "jumpUrl",
            "feedback",                      // 跳转到意见反馈应用内页
            "toAppSuggestionPage",           // 跳转到意见反馈应用内页
            "goServiceHall",
            "report",                        // 跳转到内容举报应用内页


            "jumpRecipe",                    // 跳转至菜谱页
            "jumpPdfFiles",                  // 跳转至 PDF 文件页
            "shareWechat",                   // 分享到微信好友
            "shareWechatMoments",            // 分享到微信朋友圈
            "shareH5Content",                // 分享 H5 内容
            "skipToTagPage",                 // 跳转到标签页面
            "showTabBar",
            "sendDataPointByH5",             // H5 埋点数据通知原生上报
            "setKeepScreenOn",
            "foodDiaryPage",                 // 跳转到饮食日记页
            "navigateToRecordPage",          // 跳转到记录页面
            "refreshDeliciousWidget",        // 刷新美味菜谱桌面挂件
            "ChefCircle",
            "addAlarm",                      // 创建系统闹钟
            "skipLeaveMessagePage",          // 跳转到留言页
            "skipSalesServicePage",           // 跳转到售后服务页
            "skipToUserPage",                 // 跳转到用户页
            "userLikeStatus",                 // 用户点赞状态
            "postCommentLen",                 // 帖子评论长度
            "isReport",
            "isFollow",
            "toAppDevicePage",                // 跳转到设备页面
            "toAppTabRecipesPage",            // 跳转到底部导航菜谱页
            "toAppTabRecordPage",             // 跳转到底部导航记录页
            "toAppTabCirclePage",             // 跳转到底部导航圈子页
            "toAppMyPage",
            "jumpToDevicePage",
            "openDevicePage",
            "toAppRokiSirPage",               // 跳转到 RokiSir 页面
            "toAppTopicSquarePage",           // 跳转到话题广场页面
            "toAppActivityCenterPage",        // 跳转到活动中心页面
            "toAppPersonalPostCenterPage",    // 跳转到个人帖子中心页面
            "toAppUserResearchPage",          // 跳转到用户调研页面
            "navigateToChefPage",             // 跳转到大厨页面

            // 反馈类
            "simpleVibrate",                 // 使设备振动

            // 应用/商店入口
            "toAppAddDevicePage",            // 跳转到添加设备页面
            "toAppDeviceHealthRecordsPage",  // 跳转到设备健康记录页面
            "toAppRecipePlanPage",           // 跳转到食谱计划页面
            "toAppPersonalCenterPage",       // 跳转到个人中心页面
            "toAppScanPage",                 // 跳转到扫码页面
            "skipAndroidApplicationMarket",  // 跳转到应用商店

            "goAddMemberPage",               // 跳转添加成员页
            "navigateToPath",                // 跳转到指定页面
            "toMiniProgramByNativeApp",      // 跳转到小程序
            "useNativeDownloadImg",          // 下载图片
            "useNativeDownloadVideo",        // 下载视频
            "useNativeDownloadPdf",          // 下载 PDF
            "skipAppRecipeDetail",           // 跳转菜谱详情页
            "skipAppDeviceManual",           // 跳转设备说明书页
            "skipAppSearchPage",             // 跳转搜索页


            // 社交分享
            "shareToFriend",               // 分享给好友


            // 帖子操作
            "postMoreClick",               // 更多操作
            "eBookCollection",             // 收藏电子书
            "eBookShare",                  // 分享电子书

            // 页面跳转
            "jumpToOtherPage",             // 跳转到其他页面

            // 上报
            "reportPageBack",              // 页面返回上报
            "backCamera",

            // 原生能力判断
            "isSupportH5MethodAtApp",      // 判断原生端是否支持某方法

            // 系统信息
            "getAndroidStatusBarHeight",   // 获取状态栏高度
            "getTabBarHeight",             // 获取 TabBar 高度
            "getSystemVolumes",            // 获取系统声音信息
            "useNativeSpeechToText",       // 原生语音转文字
            "useNativeEndRecord",          // 结束原生录音
            "startVoiceprintRecord",
            "stopVoiceprintRecord",
            "imageCallback",

            // 设备控制
            "openGesture",                 // 打开手势识别
            "closeGesture",                // 关闭手势识别
            "setGestureDirectionText",
            "keyboardHeight",              // 获取键盘高度
            "appBackEvent",                // App 返回事件
            "pushH5FromApp",
            "gestureControl",
            "new_chat",                    // 新建对话
            "jumpHistory",                 // 跳转历史
            "pageReady",                   // H5 页面就绪

            // 相机
            "openNativeCamera",              // 打开原生相机

            // 美味频道
            "skipToFoodPage",               // 跳转到美味频道页
            "foodChannelBannerLink",        // Banner 外链跳转
            "foodChannelSearch",            // 美味频道搜索
            "foodChannelLike",              // 美味频道点赞

            // 美味菜谱桌面挂件
             "isWidgetEntrySupported",
             "openAddWidget",
             "isHomeScreenWidgetAdded",
             "widgetAdd",

            // IoT 页面双向通道
            "h5SendIotToApp",              // H5 IoT 页面下发指令到原生
            "jumpPageToIot",               // 跳转到 H5 IoT 页面
            "iotSendDataToApp",            // IoT 页面触发的原生事件上报
            "sseOnDeviceStateInfo"
    )));

    /**
     * 判断指定 JsBridge 方法是否受支持。
     *
     * @param method JsBridge 方法名
     * @return true 表示受支持，false 表示不支持
     */
    public static boolean isSupported(String method) {
        // A null method name is rejected before lookup, so callers can pass an unchecked name
        // taken from H5 input. Any name absent from SUPPORTED, including an empty string, returns
        // false.
        return method != null && SUPPORTED.contains(method);
    }
}
