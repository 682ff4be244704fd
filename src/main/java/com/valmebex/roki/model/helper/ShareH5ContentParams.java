/*
 * Parses share parameters from a JSON string and answers what kind of share they describe and
 * whether the fields it needs are present. fromJson fills in defaults: category becomes "fromH5"
 * when absent, and wxType becomes "wxChat" when it is absent and the category is "fromH5". The
 * validate methods return null when the share can go ahead, or a user-facing error message.
 * validateDirectShare dispatches on wxType to the mini-program or image checks, and the
 * mini-program getters return null or 0 when wxminParms is missing.
 */
package com.valmebex.roki.model.helper;

import android.text.TextUtils;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

/**
 * H5 传过来的分享参数实体类
 */
public class ShareH5ContentParams {
    /** 分享的类型：url/link/image */
    public String type;
    /** 区分是native还是H5调用：fromNative/fromH5 可选 */
    public String category;
    /** 分享的标题 */
    public String title;
    /** 分享的内容 */
    public String content;
    /** 分享的url链接 */
    public String url;
    /** 分享的图片链接 */
    public String imageUrl;
    /** 微信分享方式：wxFirend/wxChat/wxMin */
    public String wxType;
    /** 小程序所需跳转参数 */
    public WxMinParams wxminParms;

    public static class WxMinParams {
        public String path; // 路径
        public String userName; // 转发小程序所属账号
        public String minType; // 小程序的类型
    }

    public boolean isNativeShareDialog() {
        return "fromNative".equals(category);
    }

    public boolean isMiniProgramShare() {
        return "wxMin".equals(wxType);
    }

    public boolean isUrlOrLinkType() {
        // A null or empty type counts as a URL share, so a payload without a type can still show
        // the native dialog.
        return TextUtils.isEmpty(type) || "url".equals(type) || "link".equals(type);
    }

    public boolean isImageType() {
        return "image".equals(type);
    }

    /**
     * 获取分享平台key 如 Wechat.NAME
     */
    public String getPlatformKey() {
        // Only "wxFirend" selects Moments; any other value, including null, falls back to the chat
        // platform.
        return "wxFirend".equals(wxType) ? WechatMoments.NAME : Wechat.NAME;
    }

    /**
     * 是否可以展示原生分享对话框
     *
     * @return true 参数完整，可以弹出；false不是特定的分享方式
     */
    public boolean canShowNativeDialog() {
        // True for a missing type, "url", "link" or "image"; any other type, such as "video", is
        // rejected.
        return isUrlOrLinkType() || isImageType();
    }

    /**
     * 验证原生分享参数是否完整
     *
     * @return null 完整；其他表示错误信息
     */
    public String validateNativeShare() {
        if (!canShowNativeDialog()) {
            return "分享参数不完整";
        }
        return null;
    }

    /**
     * 验证直接分享参数是否完整
     *
     * @return null 完整；其他表示错误信息
     */
    public String validateDirectShare() {
        // The mini-program case is checked first. "wxFirend" passes with no field checks. "wxChat"
        // passes for URL types and needs imageUrl for images. Any other wxType, or "wxChat" with
        // an unknown type, falls through to the generic message.
        if (isMiniProgramShare()) {
            return validateMiniProgramShare();
        } else if ("wxFirend".equals(wxType)) {
            return null;
        } else if ("wxChat".equals(wxType)) {
            if (isUrlOrLinkType()) {
                return null;
            } else if (isImageType()) {
                return validateImageShare();
            }
        }

        return "分享参数不完整";
    }

    public String validateImageShare() {
        if (TextUtils.isEmpty(imageUrl)) {
            return "图片不能为空";
        }
        return null;
    }

    public String validateMiniProgramShare() {
        // Fields are checked in order (image, URL, path, user name), and only the first missing
        // one is reported.
        if (TextUtils.isEmpty(imageUrl)) {
            return "图片不能为空";
        }
        if (TextUtils.isEmpty(url)) {
            return "分享的链接不能为空";
        }
        if (wxminParms == null || TextUtils.isEmpty(wxminParms.path)) {
            return "分享小程序的路径不能为空";
        }
        if (wxminParms == null || TextUtils.isEmpty(wxminParms.userName)) {
            return "分享的小程序Id不能为空";
        }

        return null;
    }

    public int getMiniProgramType() {
        if (wxminParms != null && !TextUtils.isEmpty(wxminParms.minType)) {
            try {
                // A non-numeric value such as "abc" yields 0, the same as a missing minType.
                int type = Integer.parseInt(wxminParms.minType);
                return type;
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        return 0;
    }

    public String getMiniProgramUserName() {
        if (wxminParms != null) {
            return wxminParms.userName;
        }

        return null;
    }

    public String getMiniProgramPath() {
        if (wxminParms != null) {
            return wxminParms.path;
        }

        return null;
    }

    public String getWebFallbackUrl() {
        return url;
    }

    /**
     * 将JSON串转换为ShareH5ContentParams 对象
     *
     * @return ShareH5ContentParams 转换错误返回null，当前无type 与 category 为fromNative 返回null
     */
    public static ShareH5ContentParams fromJson(String jsonStr) {
        // Null, empty or whitespace-only "{}" input returns null without invoking Gson.
        if (TextUtils.isEmpty(jsonStr)) return null;

        jsonStr = jsonStr.trim();

        if ("{}".equals(jsonStr)) return null;
        try {
            Gson gson = new Gson();
            // Malformed JSON throws JsonSyntaxException, which is caught below so the method
            // returns null.
            JsonObject jo = gson.fromJson(jsonStr, JsonObject.class);
            if (jo == null || jo.size() == 0) return null;

            ShareH5ContentParams param = new ShareH5ContentParams();
            param.type = getAsString(jo, "type");
            param.category = getAsString(jo, "category");

            if (TextUtils.isEmpty(param.category)) {
                param.category = "fromH5";
            }

            param.title = getAsString(jo, "title");
            param.content = getAsString(jo, "content");
            param.url = getAsString(jo, "url");
            param.imageUrl = getAsString(jo, "imageUrl");
            param.wxType = getAsString(jo, "wxType");

            // The chat default applies only to H5 calls; a "fromNative" payload without wxType
            // keeps null, which getPlatformKey still maps to chat.
            if (TextUtils.isEmpty(param.wxType) && "fromH5".equals(param.category)) {
                param.wxType = "wxChat";
            }

            // A wxminParms value that is not a JSON object is ignored, leaving the field null.
            if (jo.has("wxminParms") && jo.get("wxminParms").isJsonObject()) {
                JsonObject jWxmin = jo.getAsJsonObject("wxminParms");
                WxMinParams obj = new WxMinParams();
                obj.path = getAsString(jWxmin, "path");
                obj.userName = getAsString(jWxmin, "userName");
                obj.minType = getAsString(jWxmin, "minType");
                param.wxminParms = obj;
            }

            // Null is returned only for a native call without a type. For example,
            // {"category":"fromNative"} gives null, while adding "type":"image" returns the
            // object.
            if (!TextUtils.isEmpty(param.type) || !param.isNativeShareDialog()) {
                return param;
            }
        } catch (JsonSyntaxException je) {
        }

        return null;
    }

    private static String getAsString(JsonObject jo, String member) {
        // A missing member or JSON null gives null; a JSON number is returned as its text, so
        // "minType":2 becomes "2" and parses later.
        if (jo != null && jo.has(member) && !jo.get(member).isJsonNull()) {
            return jo.get(member).getAsString();
        }

        return null;
    }
}
