/*
 * On init it reads the local app id from the preferences or, on first run, makes one from a random
 * UUID and stores it. getAppGuid answers from the guid cached in the preferences when there is
 * one; only without it does it ask the cloud with the app id, app type, app label and version
 * name. A non-empty answer is cached and set on Plat.appGuid, so later calls are answered locally.
 */
package com.elsaria.plat.services;

import android.content.Context;
import android.text.TextUtils;

import com.elsaria.Callback;
import com.elsaria.Callback2;
import com.elsaria.plat.Plat;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.services.AbsService;
import com.elsaria.services.TaskService;
import com.elsaria.utils.api.PackageUtils;
import com.elsaria.utils.api.PreferenceUtils;

import java.util.UUID;

/**
 * Identity of this app install: a local app id made once, and the cloud's app guid for it.
 */
public class CommonService extends AbsService {

    private static final String PREF_APP_ID = "plat_app_id";
    private static final String PREF_APP_GUID = "plat_app_guid";
    private static final CommonService instance = new CommonService();

    public static CommonService getInstance() {
        return instance;
    }

    /**
     * Set only by init; null until init runs, so getAppId and getAppGuid need init to have been
     * called first.
     */
    private String appId;

    private CommonService() {
    }

    @Override
    public void init(Context context, Object... params) {
        super.init(context, params);
        appId = PreferenceUtils.getString(PREF_APP_ID, "");
        if (TextUtils.isEmpty(appId)) {
            // A random UUID string has 36 characters; removing its four dashes leaves 32 hex
            // characters.
            appId = UUID.randomUUID().toString().replace("-", "");
            PreferenceUtils.setString(PREF_APP_ID, appId);
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getCachedAppGuid() {
        String guid = PreferenceUtils.getString(PREF_APP_GUID, "");
        // An empty stored value, the default, counts as no guid, so callers see either null or a
        // stored guid.
        return TextUtils.isEmpty(guid) ? null : guid;
    }

    /** The app guid, asked from the cloud once and then kept; callback (may be null) gets null on failure. */
    public void getAppGuid(final Callback2<String> callback) {
        String cached = getCachedAppGuid();
        if (cached != null) {
            Plat.appGuid = cached;
            if (callback != null) {
                // The cached answer is posted as a UI task through TaskService rather than
                // delivered inside this call.
                TaskService.getInstance().postUiTask(() -> callback.onCompleted(cached));
            }
            return;
        }
        String appName = cx.getApplicationInfo().loadLabel(cx.getPackageManager()).toString();
        CloudHelper.getAppGuid(appId, Plat.appType, appName, PackageUtils.getVersionName(cx), new Callback<String>() {
            @Override
            public void onSuccess(String guid) {
                // An empty guid still reaches the callback but is neither cached nor set on Plat,
                // so the next call asks the cloud again.
                if (!TextUtils.isEmpty(guid)) {
                    PreferenceUtils.setString(PREF_APP_GUID, guid);
                    Plat.appGuid = guid;
                }
                if (callback != null) {
                    callback.onCompleted(guid);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (callback != null) {
                    callback.onCompleted(null);
                }
            }
        });
    }
}
