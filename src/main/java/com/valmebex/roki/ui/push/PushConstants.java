/*
 * Holds the app key, secret and channel name, vendor key and ID fields, and the channel and
 * category names, then maps a custom message type to a channel ID, a category code and a notify
 * level. resolveOppoChannelId picks the channel. resolveOppoNotifyLevel turns that channel ID into
 * null, 1 or 2. resolveOppoCategory classifies the same type on its own, so h5 goes to the content
 * channel but gets the MARKETING category.
 */
package com.valmebex.roki.ui.push;

import android.text.TextUtils;

public class PushConstants {

    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String CHANNEL = "channel_1";
    public static final String MESSAGE_SECRET = "YOUR_MESSAGE_SECRET";

    //    oppo推送
    public static final String OPPO_KEY="YOUR_OPPO_KEY";
    public static final String OPPO_SECRET="YOUR_OPPO_SECRET";

    //    魅族推送
    public static final String MEI_ZU_KEY="YOUR_MEIZU_KEY";
    public static final String MEI_ZU_ID="YOUR_MEIZU_ID";

    //    小米推送
    public static final String MI_KEY="YOUR_MI_KEY";
    public static final String MI_ID="YOUR_MI_ID";

    /**
     * Each channel ID is paired with the display name on the line after it.
     */
    public static final String OPPO_CHANNEL_CONTENT="push_oplus_category_content";
    public static final String OPPO_CHANNEL_CONTENT_NAME="内容与营销";
    public static final String OPPO_CHANNEL_MILD="push_oplus_category_mild";
    public static final String OPPO_CHANNEL_MILD_NAME="弱提醒通讯与服务消息";
    public static final String OPPO_CHANNEL_SERVICE="push_oplus_category_service";
    public static final String OPPO_CHANNEL_SERVICE_NAME="通讯与服务";
    //            内容与营销
    public static final String OPPO_CATEGORY_CONTENT = "CONTENT";
    //		整机状态提醒
    public static final String OPPO_CATEGORY_DEVICE_REMINDER = "DEVICE_REMINDER";
    //		系统/营销活动
    public static final String OPPO_CATEGORY_MARKETING = "MARKETING";
    //		顾问/客服
    public static final String OPPO_CATEGORY_SUBSCRIPTION = "SUBSCRIPTION";
    //		系统功能通知（家庭管理等类型）
    public static final String OPPO_CATEGORY_ACCOUNT = "ACCOUNT";

    /**
     * 把 路由规则 type 映射成 OPPO 渠道 ID。
     * 归为「内容与营销」的类型走内容渠道，其余一律走「通讯与服务」。
     */
    public static String resolveOppoChannelId(String type) {
        // A null or empty type fails isContentType, so it gets the service channel. For example,
        // "cook" gives OPPO_CHANNEL_CONTENT and "feedback" gives OPPO_CHANNEL_SERVICE.
        if (isContentType(type)) {
            return OPPO_CHANNEL_CONTENT;
        }
        return OPPO_CHANNEL_SERVICE;
    }

    /**
     * 推送类型映射：自定义 type → OPPO 系统通知 category code。
     *
     * userWish / cook / game / theme / topic / cookery / birthday 归为「营销与内容」，
     * feedback 为「顾问/客服」类，h5 为「系统/营销活动」，
     * family_* 为「系统功能通知」，其余为「整机状态提醒」。
     */
    public static String resolveOppoCategory(String type) {
        // Needed before the switch, because a switch on a null String throws NullPointerException.
        if (TextUtils.isEmpty(type)) {
            return OPPO_CATEGORY_DEVICE_REMINDER;
        }
        // Matching is exact and case-sensitive, so "Cook" falls to the default.
        switch (type) {
            case "userWish":
            case "cook":
            case "game":
            case "theme":
            case "topic":
            case "cookery":
            case "birthday":
                return OPPO_CATEGORY_CONTENT;
            case "feedback":
                return OPPO_CATEGORY_SUBSCRIPTION;
            // h5 is a content type for channel selection, but here it maps to MARKETING rather
            // than CONTENT.
            case "h5":
                return OPPO_CATEGORY_MARKETING;
            case "family_invite":
            case "family_user_joined":
            case "family_user_removed":
            case "family_dissolve":
                return OPPO_CATEGORY_ACCOUNT;
            default:
                return OPPO_CATEGORY_DEVICE_REMINDER;
        }
    }

    /**
     * 按 channel 补 setNotifyLevel：内容渠道不 set，弱提醒=1、通讯=2。
     */
    public static Integer resolveOppoNotifyLevel(String channelId) {
        // Calling equals on the constant means a null channelId does not throw and ends at level
        // 2. The return type is Integer so null can be returned, and callers must check for null
        // before unboxing.
        if (OPPO_CHANNEL_CONTENT.equals(channelId)) {
            return null;
        }
        if (OPPO_CHANNEL_MILD.equals(channelId)) {
            return 1;
        }
        return 2;
    }

    private static boolean isContentType(String type) {
        // Guards the switch below against null, which would otherwise throw NullPointerException.
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        // Covers the seven content cases of resolveOppoCategory plus h5, so any change to one list
        // changes how the two methods agree.
        switch (type) {
            case "userWish":
            case "cook":
            case "game":
            case "theme":
            case "topic":
            case "cookery":
            case "birthday":
            case "h5":
                return true;
            default:
                return false;
        }
    }
}
