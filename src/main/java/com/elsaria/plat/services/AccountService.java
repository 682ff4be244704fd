package com.elsaria.plat.services;

import android.content.Context;
import android.text.TextUtils;

import com.elsaria.Callback;
import com.elsaria.Helper;
import com.elsaria.VoidCallback;
import com.elsaria.plat.events.UserLogoutEvent;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.pojos.User;
import com.elsaria.plat.session.SessionAuthApi;
import com.elsaria.plat.session.SessionAuthHandler;
import com.elsaria.plat.session.SessionTokenManager;
import com.elsaria.services.AbsService;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.JsonUtils;
import com.elsaria.utils.api.PreferenceUtils;

/**
 * Login state and the current user. The session tokens live in SessionTokenManager; the user
 * is kept in memory and in the preferences, so it survives a restart.
 */
public class AccountService extends AbsService {

    private static final String PREF_USER = "current_user";
    private static final String PREF_LAST_ACCOUNT = "last_account";
    private static final AccountService instance = new AccountService();

    public static AccountService getInstance() {
        return instance;
    }

    private volatile User user;

    private AccountService() {
    }

    @Override
    public void init(Context context, Object... params) {
        super.init(context, params);
        String json = PreferenceUtils.getString(PREF_USER, "");
        if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(SessionTokenManager.getAuthorizationHeader())) {
            try {
                user = JsonUtils.json2Pojo(json, User.class);
            } catch (Exception e) {
                PreferenceUtils.remove(PREF_USER);
            }
        }
    }

    /** Logged in: a session token is stored and a user is known. */
    public boolean isLogon() {
        return !TextUtils.isEmpty(SessionTokenManager.getAuthorizationHeader())
                && (user != null || SessionTokenManager.getSessionUserId() > 0);
    }

    /** The logged-in user, null when not logged in or not loaded yet. */
    public User getCurrentUser() {
        User u = user;
        if (u == null || !isLogon()) {
            return null;
        }
        long sessionId = SessionTokenManager.getSessionUserId();
        return sessionId <= 0 || String.valueOf(sessionId).equals(u.id) ? u : null;
    }

    /** Id of the logged-in user, "" when nobody is logged in. */
    public String getCurrentUserId() {
        if (!isLogon()) {
            return "";
        }
        User u = getCurrentUser();
        if (u != null && !TextUtils.isEmpty(u.id)) {
            return u.id;
        }
        long id = SessionTokenManager.getSessionUserId();
        return id > 0 ? String.valueOf(id) : "";
    }

    public String getCurrentUserPhone() {
        User u = getCurrentUser();
        return u != null ? u.phone : null;
    }

    /** Account (phone or id) of the last login, kept after logout. */
    public String getLastAccount() {
        return PreferenceUtils.getString(PREF_LAST_ACCOUNT, "");
    }

    /** The current user, loaded from the cloud when it is not known yet. */
    public void ensureUser(final Callback<User> callback) {
        User u = getCurrentUser();
        if (u != null) {
            Helper.onSuccess(callback, u);
            return;
        }
        if (!isLogon()) {
            Helper.onFailure(callback, new IllegalStateException("not logged in"));
            return;
        }
        CloudHelper.getUser2(getCurrentUserId(), new Callback<User>() {
            @Override
            public void onSuccess(User loaded) {
                setUser(loaded);
                Helper.onSuccess(callback, loaded);
            }

            @Override
            public void onFailure(Throwable t) {
                Helper.onFailure(callback, t);
            }
        });
    }

    private void setUser(User u) {
        user = u;
        if (u == null) {
            PreferenceUtils.remove(PREF_USER);
            return;
        }
        PreferenceUtils.setString(PREF_USER, JsonUtils.pojo2Json(u));
        String account = !TextUtils.isEmpty(u.phone) ? u.phone : u.id;
        if (!TextUtils.isEmpty(account)) {
            PreferenceUtils.setString(PREF_LAST_ACCOUNT, account);
        }
    }

    /** Logs out at the cloud, then locally; callback reports the cloud result. */
    public void logout(final VoidCallback callback) {
        SessionTokenManager.beginUserLogout();
        SessionAuthApi.logout(new Callback<Reponses.SessionAuthResponse>() {
            @Override
            public void onSuccess(Reponses.SessionAuthResponse rsp) {
                finish();
                Helper.onSuccess(callback);
            }

            @Override
            public void onFailure(Throwable t) {
                finish();
                Helper.onFailure(callback, t);
            }

            private void finish() {
                clearLocalLoginState();
                SessionAuthHandler.scheduleEndUserLogoutGracePeriod();
            }
        });
    }

    /** Drops tokens, user and devices without asking the cloud, and tells the app. */
    public void clearLocalLoginState() {
        SessionTokenManager.clear();
        setUser(null);
        DeviceService.getInstance().clear();
        EventUtils.postEvent(new UserLogoutEvent());
    }
}
