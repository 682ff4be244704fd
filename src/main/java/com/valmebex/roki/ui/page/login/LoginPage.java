/*
 * Runs the phone login screen in two modes, SMS code and password, switched by one button.
 * sendCode checks the phone number, requests a code and, on success, starts a 60-second countdown
 * that keeps the button disabled. login checks the phone, the secret and the agreement box, builds
 * a request body for the current mode and calls the session API. On success the tokens are saved,
 * then loadUser fetches the user, posts the login events, and leave returns to the asking screen
 * or the main screen. If the view is destroyed before a login completes, a cancel event is posted.
 */
package com.valmebex.roki.ui.page.login;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.google.gson.JsonObject;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.UserLoginEvent;
import com.elsaria.plat.events.UserLoginNewEvent;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.pojos.User;
import com.elsaria.plat.session.SessionAuthApi;
import com.elsaria.plat.session.SessionLoginRequestBuilder;
import com.elsaria.plat.session.SessionTokenManager;
import com.elsaria.ui.ext.dialogs.ProgressDialogHelper;
import com.elsaria.utils.EventUtils;
import com.valmebex.common.events.CancelLoginEvent;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.form.UserActivity;
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper;
import com.valmebex.roki.ui.page.login.helper.LoginHelper;
import com.valmebex.roki.utils.ActivityWebViewLauncher;

/**
 * Login page of the user form ("LoginPageBase"): phone with SMS code or password. The session
 * from the server is stored by SessionTokenManager, then the account service loads the user.
 */
public class LoginPage extends MyBasePage<UserActivity> implements View.OnClickListener {

    /**
     * Length of the resend countdown, 60 seconds, ticking once per second.
     */
    private static final long CODE_INTERVAL_MS = 60_000;

    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private TextView tvGetCode;
    private TextView tvSwitchMode;
    private CheckBox cbAgreement;
    /**
     * Starts false, meaning SMS-code mode; showMode applies it to the views.
     */
    private boolean passwordMode;
    /**
     * Set only after the user loads, so onDestroyView can tell a finished login from a dismissed
     * page.
     */
    private boolean loggedIn;
    /**
     * Kept so onDestroyView can cancel a running countdown.
     */
    private CountDownTimer codeTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.page_login;
    }

    @Override
    protected void initView() {
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvSwitchMode = findViewById(R.id.tv_switch_mode);
        cbAgreement = findViewById(R.id.cb_agreement);
        tvGetCode.setOnClickListener(this);
        tvSwitchMode.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Applies the starting mode, which is SMS code because passwordMode starts false.
        showMode();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_get_code) {
            sendCode();
        } else if (id == R.id.tv_switch_mode) {
            passwordMode = !passwordMode;
            showMode();
        } else if (id == R.id.btn_login) {
            login();
        } else if (id == R.id.iv_close) {
            // Closing finishes the whole hosting activity, not just this page.
            activity.finish();
        } else if (id == R.id.tv_user_agreement) {
            ActivityWebViewLauncher.start(activity, Plat.serverOpt.getRegisterAgreementUrl());
        } else if (id == R.id.tv_privacy) {
            ActivityWebViewLauncher.start(activity, Plat.serverOpt.getUserNoticeUrl());
        }
    }

    private void showMode() {
        // The code field and its button show only in SMS mode, and the password field only in
        // password mode; the switch text offers the other mode.
        etCode.setVisibility(passwordMode ? View.GONE : View.VISIBLE);
        tvGetCode.setVisibility(passwordMode ? View.GONE : View.VISIBLE);
        etPassword.setVisibility(passwordMode ? View.VISIBLE : View.GONE);
        tvSwitchMode.setText(passwordMode ? "验证码登录" : "密码登录");
    }

    /**
     * Returns the trimmed phone, or null after a toast when it fails the simple mobile-number
     * check; callers stop on null.
     */
    private String phone() {
        String phone = etPhone.getText().toString().trim();
        if (!RegexUtils.isMobileSimple(phone)) {
            ToastUtils.show("请输入正确的手机号");
            return null;
        }
        return phone;
    }

    private void sendCode() {
        String phone = phone();
        if (phone == null) {
            return;
        }
        // Disabled at once so repeated taps don't send several requests; only a failure or the end
        // of the countdown enables it again.
        tvGetCode.setEnabled(false);
        CloudHelper.getVerifyCode(phone, new Callback<String>() {
            @Override
            public void onSuccess(String s) {
                ToastUtils.show("验证码已发送");
                // The countdown starts only after the server accepts the request, so a failed
                // request can be retried at once.
                startCodeTimer();
            }

            @Override
            public void onFailure(Throwable t) {
                tvGetCode.setEnabled(true);
                ToastUtils.show(t.getMessage());
            }
        });
    }

    private void startCodeTimer() {
        codeTimer = new CountDownTimer(CODE_INTERVAL_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the value, so 59,400 ms left shows as "59s".
                tvGetCode.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText("获取验证码");
            }
        }.start();
    }

    private void login() {
        String phone = phone();
        if (phone == null) {
            return;
        }
        // The secret is read from whichever field the current mode shows.
        String secret = (passwordMode ? etPassword : etCode).getText().toString().trim();
        if (TextUtils.isEmpty(secret)) {
            ToastUtils.show(passwordMode ? "请输入密码" : "请输入验证码");
            return;
        }
        // The checks run in the order phone, secret, agreement, and the first failure shows its
        // toast and stops.
        if (!cbAgreement.isChecked()) {
            ToastUtils.show("请先阅读并同意用户协议和隐私政策");
            return;
        }
        JsonObject body = passwordMode
                ? SessionLoginRequestBuilder.mobilePassword(phone, secret)
                : SessionLoginRequestBuilder.mobileSmsCode(phone, secret);
        // The progress dialog stays up across both network calls and is cleared on every exit path
        // of login and loadUser.
        ProgressDialogHelper.setRunning(activity, true);
        SessionAuthApi.login(body, new Callback<Reponses.SessionAuthResponse>() {
            @Override
            public void onSuccess(Reponses.SessionAuthResponse res) {
                // A missing reply, a reply that isSessionSuccess rejects, or a reply without data
                // all count as a failed login.
                if (res == null || !res.isSessionSuccess() || res.data == null) {
                    ProgressDialogHelper.setRunning(activity, false);
                    ToastUtils.show("登录失败");
                    return;
                }
                // The session is stored first, and the user is loaded only after that.
                SessionTokenManager.save(res.data);
                loadUser();
            }

            @Override
            public void onFailure(Throwable t) {
                ProgressDialogHelper.setRunning(activity, false);
                ToastUtils.show(t.getMessage());
            }
        });
    }

    private void loadUser() {
        Plat.accountService.ensureUser(new Callback<User>() {
            @Override
            public void onSuccess(User user) {
                ProgressDialogHelper.setRunning(activity, false);
                // Marked before leave, so onDestroyView posts no cancel event once the screens
                // start closing.
                loggedIn = true;
                // Both login event types are posted before the page leaves.
                EventUtils.postEvent(new UserLoginEvent());
                EventUtils.postEvent(new UserLoginNewEvent());
                leave();
            }

            @Override
            public void onFailure(Throwable t) {
                ProgressDialogHelper.setRunning(activity, false);
                // A session that yields no user is cleared again, so the device isn't left holding
                // tokens without a logged-in user.
                LoginHelper.loginOutClearData();
                ToastUtils.show(t.getMessage());
            }
        });
    }

    /** Back to the asking H5 page when it wants so, else to the home screen. */
    private void leave() {
        Activity requester = CmccLoginHelper.getInstance().getRequester();
        // The flag is read and reset in one place, so a later login goes home unless an H5 page
        // sets it again.
        boolean toLastPage = LoginHelper.isReturnLastPage;
        LoginHelper.isReturnLastPage = false;
        // Returns to the asking screen only if the flag was set and that screen is still alive.
        // Otherwise an existing MainActivity is reached by finishing the screens above it, and if
        // there is none, MainActivity is started fresh.
        if (toLastPage && requester != null && !requester.isFinishing()) {
            // Passing false keeps the requester itself open.
            ActivityUtils.finishToActivity(requester, false);
        } else if (ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
            ActivityUtils.finishToActivity(MainActivity.class, false);
        } else {
            MainActivity.start(activity);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so its ticks don't write to a destroyed view.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        // Any exit without a loaded user, including back or close, counts as a cancelled login.
        if (!loggedIn) {
            EventUtils.postEvent(new CancelLoginEvent());
        }
        super.onDestroyView();
    }
}
