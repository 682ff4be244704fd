package com.valmebex.roki.ui.page.login.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.elsaria.plat.session.SessionAuthHandler;
import com.valmebex.roki.MobApp;
import com.valmebex.roki.ui.form.UserActivity;

import java.lang.ref.WeakReference;

/**
 * Entry to login. Opens the login form (UserActivity, phone + SMS code or password) from the
 * screen that asked for it. During a cold start with no main screen yet the request is deferred
 * (SessionAuthHandler).
 */
public class CmccLoginHelper {

    private static CmccLoginHelper instance;

    /** True once the operator has reported the SIM's number, so one-click login can be offered. */
    public boolean isGetPhone;

    private WeakReference<Activity> requester;

    private android.os.Bundle extras;

    public static synchronized CmccLoginHelper getInstance() {
        if (instance == null) {
            instance = new CmccLoginHelper();
        }
        return instance;
    }

    public void toLogin() {
        if (SessionAuthHandler.tryDeferOpenLoginForColdStart()) {
            return;
        }
        startLogin();
    }

    /** Login carrying extras for the login form, e.g. "to_page_name", the page to go on to. */
    public void toLogin(android.os.Bundle extras) {
        this.extras = extras;
        toLogin();
    }

    public void startLogin() {
        if (isGetPhone) {
            loginAuth();
        } else {
            login();
        }
    }

    /** Phone + SMS code (or password) login. */
    public void login() {
        open();
    }

    /**
     * One-click login with the operator's number. This build carries no operator SDK, so
     * isGetPhone stays false and this opens the phone login.
     */
    public void loginAuth() {
        open();
    }

    private void open() {
        Activity top = ActivityUtils.getTopActivity();
        if (top instanceof UserActivity && !top.isFinishing()) {
            extras = null;
            return;
        }
        requester = top == null ? null : new WeakReference<>(top);
        Context context = top != null ? top : MobApp.getInstance();
        Intent intent = new Intent(context, UserActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
            extras = null;
        }
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The screen that opened the login, while it lives. */
    public Activity getRequester() {
        return requester == null ? null : requester.get();
    }

    /** Called by screens being destroyed so the helper holds no reference to them. */
    public void releaseActivityReference(Activity activity) {
        if (requester != null && requester.get() == activity) {
            requester = null;
        }
    }
}
