/*
 * Drives the favorite and share actions of the electronic manual web page. Static helpers
 * recognize a manual URL, take deviceType from its query string and fill a Bundle with the type,
 * plus the category and display name of the first known device of that type; the constructor then
 * reads those Bundle values once. bind creates the UserInfoApi with this helper as listener and
 * asks whether the manual is collected. The answer arrives in onSuccess, which sets isCollect and
 * the favorite icon's selection. onFavoriteClick toggles the collection on the server and reports
 * the resulting state to an optional JS bridge callback.
 */
package com.valmebex.roki.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elsaria.Callback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.RCReponse;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.plat.services.DeviceService;
import com.elsaria.ui.ext.dialogs.ProgressDialogHelper;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.roki.R;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.UserInfoApi;
import com.valmebex.roki.net.request.bean.GetDeviceInstructIsCollectBean;
import com.valmebex.roki.ui.dialog.H5ActivityShareDialog;
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper;
import com.smallbuer.jsbridge.core.CallBackFunction;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * 电子说明书页面的收藏、分享等逻辑
 */
public final class InstructWebHelper implements OnRequestListener {

    /** 启动参数 key：展示名称（分享描述） */
    public static final String KEY_INSTRUC_CONCEPT = "instrucConcept";
    /** 启动参数 key：分享图标 URL（为空时隐藏收藏与分享按钮） */
    public static final String KEY_INSTRUC_IMAGE = "instrucImage";
    /** 启动参数 key：设备品类名称（电子说明书标题前缀） */
    public static final String KEY_DEVICE_CATEGORY = "deviceCategoryName";
    /** 设备类型 */
    public static final String KEY_DEVICE_TYPE = "deviceType";
    /** 设备显示型号（displayType） */
    public static final String KEY_DISPLAY_TYPE = "displayType";

    private final Activity activity;
    private final ImageView favoriteView;
    private final ImageView shareView;

    private final String url;
    private final String deviceCategoryName;
    private final String deviceType;
    private final String instrucConcept;
    private final String iconUrl;

    /**
     * isCollect starts false and stays false until the check started by bind succeeds; afterwards
     * it flips only when the server accepts a toggle.
     */
    private UserInfoApi userInfoApi;
    private boolean isCollect;

    /** 是否为说明书模式（bundle 含 deviceType），用于收藏/分享 */
    public static boolean isInstructMode(Bundle detail) {
        return detail != null && !TextUtils.isEmpty(detail.getString(KEY_DEVICE_TYPE));
    }

    /** 是否为说明书页 URL（含 productIntroduction） */
    public static boolean isProductIntroductionUrl(String url) {
        return url != null && url.contains("productIntroduction");
    }

    /** 标题：deviceCategoryName + deviceType + 电子说明（null 用空字符串） */
    public static String buildEBookTitle(String deviceCategoryName, String deviceType) {
        return buildCategoryAndType(deviceCategoryName, deviceType) + "电子说明";
    }

    /** deviceCategoryName + deviceType（null 用空字符串） */
    public static String buildCategoryAndType(String deviceCategoryName, String deviceType) {
        String category = deviceCategoryName == null ? "" : deviceCategoryName;
        String type = deviceType == null ? "" : deviceType;
        return category + type;
    }

    /**
     * 从说明书 URL 查询参数解析 deviceType。
     * 例：productIntroduction?deviceType=Q182E&linkType=11 → "Q182E"
     */
    public static String parseDeviceTypeFromUrl(String url) {
        return parseQueryParam(url, "deviceType");
    }

    /** 说明书页 bundle 未含 deviceType 时，从 URL 解析并写入，同时补全品类名与显示型号 */
    public static void ensureInstructArgsInBundle(Bundle bundle, String url) {
        // Existing values are never overwritten: the bundle changes only for manual URLs that lack
        // deviceType, and an empty parsed type, category or display name writes nothing.
        if (bundle == null || !isProductIntroductionUrl(url)) return;
        if (!TextUtils.isEmpty(bundle.getString(KEY_DEVICE_TYPE))) return;
        String dt = parseDeviceTypeFromUrl(url);
        if (TextUtils.isEmpty(dt)) return;
        bundle.putString(KEY_DEVICE_TYPE, dt);
        if (TextUtils.isEmpty(bundle.getString(KEY_DEVICE_CATEGORY))) {
            String cat = resolveDeviceCategoryName(dt);
            if (!TextUtils.isEmpty(cat)) bundle.putString(KEY_DEVICE_CATEGORY, cat);
        }
        if (TextUtils.isEmpty(bundle.getString(KEY_DISPLAY_TYPE))) {
            String disp = resolveDeviceDisplayName(dt);
            if (!TextUtils.isEmpty(disp)) bundle.putString(KEY_DISPLAY_TYPE, disp);
        }
    }

    /**
     * Returns the category of the first device, subset devices included, whose getDt equals
     * deviceType, or null if there is none; a null category is not written to the bundle.
     */
    private static String resolveDeviceCategoryName(String deviceType) {
        for (IDevice device : DeviceService.getInstance().queryAllIncludeSubset()) {
            if (deviceType.equals(device.getDt())) {
                return device.getCategoryName();
            }
        }
        return null;
    }

    private static String resolveDeviceDisplayName(String deviceType) {
        for (IDevice device : DeviceService.getInstance().queryAllIncludeSubset()) {
            if (deviceType.equals(device.getDt())) {
                return device.getDispalyType();
            }
        }
        return null;
    }

    /**
     * Splits the query on '&' and returns the decoded value of the first pair whose decoded key
     * equals name. Pairs without '=' or with an empty key are skipped, and "deviceType=" yields an
     * empty string.
     */
    private static String parseQueryParam(String url, String name) {
        if (TextUtils.isEmpty(url)) return null;
        String query = extractQuery(url);
        if (TextUtils.isEmpty(query)) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = decodeParam(pair.substring(0, eq));
            if (name.equals(key)) {
                return decodeParam(pair.substring(eq + 1));
            }
        }
        return null;
    }

    /** 优先取首个 # 之后部分中 ? 之后的 query 段；否则取整个 URL 中首个 ? 之后的部分 */
    private static String extractQuery(String url) {
        // Example: "a#b?x=1" gives "x=1" from the part after '#'; "a?x=1" has no '#', so the whole
        // URL is searched.
        int hash = url.indexOf('#');
        if (hash >= 0) {
            String afterHash = url.substring(hash + 1);
            int q = afterHash.indexOf('?');
            if (q >= 0) return afterHash.substring(q + 1);
        }
        int q = url.indexOf('?');
        if (q >= 0) return url.substring(q + 1);
        return null;
    }

    /**
     * URLDecoder turns "+" into a space and %-escapes into characters, so "Q%20182" becomes "Q
     * 182"; a malformed escape such as a lone "%" throws, and the raw text is returned instead.
     */
    private static String decodeParam(String value) {
        try {
            return URLDecoder.decode(value, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * detail must be non-null. Its values are read once here, so later Bundle changes are not
     * seen; instrucConcept defaults to an empty string.
     */
    public InstructWebHelper(Activity activity, ImageView favoriteView, ImageView shareView, Bundle detail) {
        this.activity = activity;
        this.favoriteView = favoriteView;
        this.shareView = shareView;
        this.url = detail.getString("url");
        this.deviceCategoryName = detail.getString(KEY_DEVICE_CATEGORY);
        this.deviceType = detail.getString(KEY_DEVICE_TYPE);
        this.instrucConcept = detail.getString(KEY_INSTRUC_CONCEPT, "");
        this.iconUrl = detail.getString(KEY_INSTRUC_IMAGE);
    }

    /**
     * 电子说明书标题：deviceCategoryName + deviceType + "电子说明"
     * 例：deviceCategoryName=蒸烤箱，deviceType=Q182E → "蒸烤箱Q182E电子说明"
     */
    public String getEBookTitle() {
        return buildEBookTitle(deviceCategoryName, deviceType);
    }

    public boolean isCollected() {
        return isCollect;
    }

    /**
     * Creates the API with this helper as its listener and starts the collect check only when
     * deviceType is non-null. The icons are shown or hidden here, while their selection state
     * waits for the check result.
     */
    public void bind() {
        userInfoApi = new UserInfoApi(this);
        if (deviceType != null) {
            userInfoApi.checkInstrucCollect(deviceType);
        }
        // A null or empty icon URL hides the buttons.
        if (TextUtils.isEmpty(iconUrl)) {
            if (favoriteView != null) favoriteView.setVisibility(View.GONE);
            if (shareView != null) shareView.setVisibility(View.GONE);
        } else {
            if (favoriteView != null) {
                favoriteView.setVisibility(View.VISIBLE);
                favoriteView.setImageResource(R.drawable.ic_recipe_favority_black_shape);
            }
            if (shareView != null) shareView.setVisibility(View.VISIBLE);
        }
    }

    public void onFavoriteClick() {
        onFavoriteClick(null);
    }

    /**
     * When logged out, starts login and reports the unchanged state at once. Otherwise it shows a
     * progress dialog and asks the server for the opposite of isCollect. On success the flag and
     * the icon flip; on failure they stay and the error is shown. Either way the dialog is hidden
     * and callBack receives the final state.
     */
    public void onFavoriteClick(CallBackFunction callBack) {
        if (!Plat.accountService.isLogon()) {
            CmccLoginHelper.getInstance().toLogin();
            notifyCollectState(callBack);
            return;
        }
        ProgressDialogHelper.setRunning(activity, true);
        RokiRestHelper.setCollectOfInstruct(deviceType, !isCollect, new Callback<RCReponse>() {
            @Override
            public void onSuccess(RCReponse rcReponse) {
                isCollect = !isCollect;
                if (favoriteView != null) {
                    favoriteView.setSelected(isCollect);
                }
                ProgressDialogHelper.setRunning(activity, false);
                notifyCollectState(callBack);
            }

            @Override
            public void onFailure(Throwable t) {
                ProgressDialogHelper.setRunning(activity, false);
                ErrorUtils.INSTANCE.showError(t);
                notifyCollectState(callBack);
            }
        });
    }

    /**
     * Sends {"collected":true} or {"collected":false} as a JSON string; if building the JSONObject
     * throws, the same text is assembled by hand. A null callBack receives nothing.
     */
    private void notifyCollectState(CallBackFunction callBack) {
        if (callBack == null) {
            return;
        }
        try {
            JSONObject response = new JSONObject();
            response.put("collected", isCollect);
            callBack.onCallBack(response.toString());
        } catch (Exception e) {
            callBack.onCallBack("{\"collected\":" + isCollect + "}");
        }
    }

    /**
     * Uses the suffix 电子说明书, while getEBookTitle uses 电子说明, so the share title and the page title
     * differ.
     */
    public void share() {
        // A null category or type is treated as an empty string, as in getEBookTitle.
        String shareTitle = buildCategoryAndType(deviceCategoryName, deviceType) + "电子说明书";
        H5ActivityShareDialog.show(activity, url, iconUrl, shareTitle, instrucConcept);
    }

    /** 将说明书页默认标题替换为 getEBookTitle() 格式 */
    public String formatTitle(String rawTitle) {
        // Only the exact default title is replaced, and only when both category and type are
        // known; any other title passes through unchanged.
        if ("电子产品说明书".equals(rawTitle) && deviceCategoryName != null && deviceType != null) {
            return getEBookTitle();
        }
        return rawTitle;
    }

    @Override
    public void onFailure(int what, int status, String message, Object tag) {
        // Only the toggle request's code hides the progress dialog; a failed collect check leaves
        // isCollect as it was.
        if (what == UserInfoApi.instrucCollectCode) {
            ProgressDialogHelper.setRunning(activity, false);
        }
    }

    @Override
    public void onSuccess(int what, int status, Object result) {
        if (what == UserInfoApi.instrucCollectCode) {
            ProgressDialogHelper.setRunning(activity, false);
        } else if (what == UserInfoApi.checkInstrucCollectCode) {
            // The check result is cast to GetDeviceInstructIsCollectBean, and its data becomes
            // both isCollect and the icon's selected state.
            GetDeviceInstructIsCollectBean bean = (GetDeviceInstructIsCollectBean) result;
            isCollect = bean.data;
            if (favoriteView != null) {
                favoriteView.setSelected(bean.data);
            }
        }
    }

    @Override
    public void onSaveCache(int what, int status, Object result) {
    }
}
