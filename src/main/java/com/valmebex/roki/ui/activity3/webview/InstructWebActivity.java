/*
 * Shows one device's instruction manual as a web page, with a header title, a favourite toggle and
 * a share button. The static start overloads pack the intent extras, and initData reads them back,
 * sets up the WebView and loads the URL. initData also asks UserInfoApi whether the manual is
 * already a favourite; the answer comes back through onSuccess and sets isCollect and the
 * favourite icon. A favourite tap needs a logged-in account, then sends the opposite state through
 * RokiRestHelper. Both back paths step through the web history before the activity finishes.
 */
package com.valmebex.roki.ui.activity3.webview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.elsaria.Callback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.PageResidenceTimeEvent;
import com.elsaria.plat.pojos.RCReponse;
import com.elsaria.ui.ext.dialogs.ProgressDialogHelper;
import com.elsaria.ui.ext.views.ExtWebView;
import com.elsaria.utils.EventUtils;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.roki.R;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.UserInfoApi;
import com.valmebex.roki.net.request.bean.GetDeviceInstructIsCollectBean;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.ui.dialog.H5ActivityShareDialog;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper;
import com.valmebex.roki.utils.ErrorUtils;
import com.valmebex.roki.utils.InstructWebHelper;
import com.valmebex.roki.utils.PermissionsUtils;
import com.valmebex.roki.utils.WebViewEmptyHelper;

import java.util.Timer;

public final class InstructWebActivity  extends AppActivity  implements OnRequestListener {

    private ImageView ivBack;
    private ExtWebView webView;
    private String url;
    private String activityId;
    private String iconUrl;
    private String deviceType;
    private String instrucConcept;
    private boolean isCollect;
    private LinearLayout ll_title_right;
    private ImageView imgFavority;
    private ImageView imgShare;

    private String deviceCategoryName;

    /*活动*/
    private RelativeLayout float_act_timer;
    private TextView tv_countdown;
    private ImageView img_act_back;
    private TextView tv_state;
    private TextView tv_opp_add;
    private TextView tv_title;

    private UserInfoApi mUserInfoApi;

    private Timer timer;
    private int seconds = 0;

    /**
     * The concept text is stored as "" when null, so the share dialog gets a non-null concept. A
     * null or empty instrucImage makes initData hide the whole favourite/share area.
     */
    public static void start(Context mContext, String url, String deviceCategoryName, String deviceType, String instrucConcept, String instrucImage) {
        Intent intent = new Intent(mContext, InstructWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("deviceCategoryName", deviceCategoryName);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("instrucConcept", instrucConcept == null ? "" : instrucConcept);
        intent.putExtra("instrucImage", instrucImage);
        mContext.startActivity(intent);
    }

    /**
     * Same extras as the shorter overload, plus the countdown flag, count and activityId used by
     * the activity overlay.
     */
    public static void start(Context mContext, String url, String deviceCategoryName, String deviceType, String instrucConcept, String instrucImage, boolean isNeedCountDown, int count, String activityId) {
        Intent intent = new Intent(mContext, InstructWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("deviceCategoryName", deviceCategoryName);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("instrucConcept", instrucConcept == null ? "" : instrucConcept);
        intent.putExtra("instrucImage", instrucImage);
        intent.putExtra("isNeedCountDown", isNeedCountDown);
        intent.putExtra("count", count);
        intent.putExtra("activityId", activityId);
        mContext.startActivity(intent);
    }

    /**
     * Only the URL is passed, so initData sees no deviceType (no favourite check) and no image
     * (right title area hidden).
     */
    public static void start(Context mContext, String url) {
        Intent intent = new Intent(mContext, InstructWebActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_instruct_web;
    }

    /**
     * initData uses the views found here, so this has to run before it.
     */
    @Override
    protected void initView() {
        ll_title_right = findViewById(R.id.ll_title_right);
        imgFavority = findViewById(R.id.imgFavority);
        imgShare = findViewById(R.id.imgShare);
        webView = findViewById(R.id.webView);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setImageResource(R.mipmap.ic_arrow_back);
        imgShare.setImageResource(R.mipmap.icon_share);
        imgFavority.setImageResource(R.drawable.ic_recipe_favority_black_shape);
        tv_title = findViewById(R.id.xlhhs);
        // Clicks on these three views are routed to onClick below.
        setOnClickListener(imgFavority, imgShare, ivBack);

        /*活动*/
        float_act_timer = findViewById(R.id.float_act_timer);
        tv_countdown = findViewById(R.id.tv_countdown);
        tv_state = findViewById(R.id.tv_state);
        tv_opp_add = findViewById(R.id.tv_opp_add);
        img_act_back = findViewById(R.id.img_act_back);

        // Closes activities back down to MainActivity; the false argument keeps MainActivity
        // itself open.
        img_act_back.setOnClickListener(view -> {
            ActivityUtils.finishToActivity(MainActivity.class, false);
        });
    }

    /**
     * Used when a favourite tap arrives with no logged-in account.
     */
    private void startLogin() {
        CmccLoginHelper.getInstance().toLogin();
    }

    @Override
    protected void initData() {
        mUserInfoApi = new UserInfoApi(this);
        url = getIntent().getStringExtra("url");
        deviceCategoryName = getIntent().getStringExtra("deviceCategoryName");
        deviceType = getIntent().getStringExtra("deviceType");
        instrucConcept = getIntent().getStringExtra("instrucConcept");
        iconUrl = getIntent().getStringExtra("instrucImage");

        /*活动*/
        getIntent().getBooleanExtra("isNeedCountDown", false);
        activityId = getIntent().getStringExtra("activityId");

        // Without an image there is nothing to share, so favourite and share are hidden together.
        if(TextUtils.isEmpty(iconUrl)){
            ll_title_right.setVisibility(View.GONE);
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //支持 localStorage
        settings.setDomStorageEnabled(true);
        // File access is allowed, but the next two settings stop file-scheme pages from reading
        // other files or reaching other origins.
        settings.setAllowFileAccess(true);
        // Compatibility mode lets some plain-HTTP subresources load inside HTTPS pages instead of
        // all being blocked.
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setBlockNetworkImage(false);
        webView.setCallback(new ExtWebView.Callback() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Only the fixed generic manual title is replaced. For example, category "Hood"
                // and type "X1" give "HoodX1" plus the fixed suffix, with no separator. Any other
                // page title is shown as it is.
                if("电子产品说明书".equals(title)){
                    tv_title.setText(InstructWebHelper.buildCategoryAndType(deviceCategoryName, deviceType)
                            + "电子说明书");
                }else {
                    tv_title.setText(title);
                }
            }
        });

        // The empty view's retry reloads the URL from the intent, not whatever page the user had
        // navigated to.
        webView.bindEmptyView(WebViewEmptyHelper.findEmptyView(this), () -> {
            webView.loadUrl(url);
        });
        // The override only calls the default, which returns false, so links open inside this
        // WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.loadUrlWithNetworkCheck(url);

        // The favourite check needs a device type. Its result arrives in onSuccess under
        // checkInstrucCollectCode.
        if(deviceType != null){
            mUserInfoApi.checkInstrucCollect(deviceType);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is only created elsewhere, so it may be null here.
        if(timer != null){
            timer.cancel();
        }
        // Lets the login helper drop its reference to this activity so it is not held after
        // destroy.
        CmccLoginHelper.getInstance().releaseActivityReference(this);
    }

    @Override
    public void onClick(View v) {
        // The header back button goes back one web page first. With no history left, it posts the
        // residence-time event with seconds and closes the activity.
        if (ivBack.equals(v)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                EventUtils.postEvent(new PageResidenceTimeEvent(seconds));
                finish();
            }
        } else if (imgFavority.equals(v)) {
            // Toggling a favourite needs an account; without one the login flow opens and nothing
            // is sent.
            if(!Plat.accountService.isLogon()){
                startLogin();
                return;
            }
            // The progress dialog stays up until one of the two callbacks hides it.
            ProgressDialogHelper.setRunning(getActivity(), true);
            // Sends the negated state, and the icon and flag flip only on success. For example,
            // isCollect false sends true; on success the icon is selected and isCollect becomes
            // true. On failure both stay unchanged.
            RokiRestHelper.setCollectOfInstruct(deviceType, !isCollect, new Callback<RCReponse>() {
                @Override
                public void onSuccess(RCReponse pojo) {
                    imgFavority.setSelected(!isCollect);
                    isCollect = !isCollect;
                    ProgressDialogHelper.setRunning(getActivity(), false);
                }

                @Override
                public void onFailure(Throwable t) {
                    ProgressDialogHelper.setRunning(getActivity(), false);
                    ErrorUtils.INSTANCE.showError(t);
                }
            });
        } else if (imgShare.equals(v)) {
            ShareLayer();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, the hardware back key is consumed by going back one page.
        // Otherwise the default handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && webView.canGoBack()) {
            if (webView != null) {
                webView.goBack();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The share title is built the same way as the replaced header title. On API 23 and above the
     * dialog opens only if storage read permission is already granted. If not, this call only asks
     * for the permission with request code 7.
     */
    public void ShareLayer() {
        String title = InstructWebHelper.buildCategoryAndType(deviceCategoryName, deviceType) + "电子说明书";

        String mainUrl = url;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                H5ActivityShareDialog.show(getContext(), mainUrl, iconUrl, title, instrucConcept);
            } else {
                PermissionsUtils.checkPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE, 7);
            }
        } else {
            H5ActivityShareDialog.show(getContext(), mainUrl, iconUrl, title, instrucConcept);
        }
    }

    @Override
    public void onSuccess(int requestCode, int resultCode, Object obj) {
        // The collect response only hides the progress dialog; the icon is not changed on this
        // path.
        if (requestCode == UserInfoApi.instrucCollectCode) {
            //收藏
            ProgressDialogHelper.setRunning(getActivity(), false);
        }else if(requestCode == UserInfoApi.checkInstrucCollectCode){
            // The check response's data field is the current favourite flag; it seeds isCollect
            // for later toggles.
            isCollect = ((GetDeviceInstructIsCollectBean)(obj)).data;
            imgFavority.setSelected(isCollect);
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, String msg, Object obj) {
        // A failed favourite check is ignored, so isCollect keeps its current value (false until
        // set).
        if (requestCode == UserInfoApi.instrucCollectCode) {
            ProgressDialogHelper.setRunning(getActivity(), false);
        }
    }

    @Override
    public void onSaveCache(int resquestCode, int errorCode, Object bean) {

    }
}
