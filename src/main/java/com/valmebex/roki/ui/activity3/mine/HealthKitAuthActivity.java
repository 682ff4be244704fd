/*
 * Requests health data permissions, revokes them, and reads today's step and calorie totals
 * through the Health Kit library, with a video player on the same page. initView first creates the
 * setting and data controllers in initService. It then binds the authorize, cancel and query
 * buttons to requestAuth, cancelScope and readToday. initData relies on the player already found
 * in initView. Authorization opens the library's consent screen under REQUEST_AUTH, while the read
 * and revoke calls are asynchronous Tasks whose results arrive on listeners.
 */
package com.valmebex.roki.ui.activity3.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.jzvd.JzvdStd;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.hihealth.DataController;
import com.huawei.hms.hihealth.HuaweiHiHealth;
import com.huawei.hms.hihealth.SettingController;
import com.huawei.hms.hihealth.data.DataType;
import com.huawei.hms.hihealth.data.SampleSet;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.AppActivity;

import java.util.ArrayList;
import java.util.List;

public class HealthKitAuthActivity extends AppActivity {

    private Context mContext;
    private SettingController mSettingController;
    private DataController dataController;
    /**
     * Request code sent with the consent intent so that its result can be told apart in
     * onActivityResult.
     */
    private static final int REQUEST_AUTH = 1000;
    private final String strReqUrl = "https://oauth-login.cloud.huawei.com/oauth2/v3/authorize?\n" +
            "response_type=code\n" +
            "&state=111state_parameter_passthrough_value\n" +
            "&client_id= YOUR_CLIENT_ID\n" +
            "&redirect_uri=https://api.example/rest/api/oauth/token\n" +
            "&scope=openid+https://www.huawei.com/healthkit/calories.read+https://www.huawei.com/healthkit/step.read\n" +
            "&access_type=offline\n" +
            "&display=touch";
    private JzvdStd videoplayer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_kit_auth;
    }

    @Override
    protected void initView() {
        // Must run before any button can be clicked, because the click handlers use the
        // controllers it creates.
        initService();
        findViewById(R.id.bt_auth_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 申请授权
                requestAuth();
            }
        });
        findViewById(R.id.bt_auth_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelScope();
            }
        });

        findViewById(R.id.bt_auth_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readToday();
            }
        });
        // Found here because initData calls setUp on it, so initView has to have looked it up
        // first.
        videoplayer = findViewById(R.id.videoplayer);

    }

    @Override
    protected void initData() {
        videoplayer.setUp("http://video.example/recipe/cover/coverVideo/5827cff6-7739-416d-82e2-5900c7d62351w1920h1080.mp4", null);
    }

    private void initService() {
        mContext = this;

        // mContext was set to this activity just above, so both controllers come from the same
        // activity context.
        mSettingController = HuaweiHiHealth.getSettingController(this);
        // 通过入口获取DataController操作类
        dataController = HuaweiHiHealth.getDataController(mContext);

    }

    //读取今日数据
    public void readToday() {
        //获取总量型数据
        // 添加异步回调方法
        List<DataType> dataTypes = new ArrayList<DataType>();
        dataTypes.add(DataType.DT_CONTINUOUS_STEPS_DELTA);
        dataTypes.add(DataType.DT_CONTINUOUS_CALORIES_BURNT);
        // Asks for one summed total per data type over today, so the result holds up to two sample
        // sets: steps and calories.
        Task<List<SampleSet>> getCaloriesSampleRequest = dataController.readTodaySummation(dataTypes);
        getCaloriesSampleRequest.addOnSuccessListener(new OnSuccessListener<List<SampleSet>>() {
            @Override
            public void onSuccess(List<SampleSet> sampleSets) {
                for (SampleSet set : sampleSets) {
                    // Null entries in the returned list are skipped, so showSampleSet only
                    // receives real sets.
                    if (set == null) {
                        continue;
                    }
                    showSampleSet(set);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

            }
        });
    }


    public void cancelScope() {
        // 取消授权
        AccountAuthParams mAuthParam = new AccountAuthParamsHelper().setAccessToken().setScopeList(new ArrayList()).createParams();
        AccountAuthService mAuthManager = AccountAuthManager.getService(this.getApplicationContext(), mAuthParam);
        // 注册异步回调
        Task<Void> task = mAuthManager.cancelAuthorization();
        // The revoke result arrives asynchronously on TaskOnCompleteListener.
        task.addOnCompleteListener(new TaskOnCompleteListener());
    }

    // 申请华为健康数据读写权限
    private void requestAuth() {
        String[] scopes = {"https://www.huawei.com/healthkit/calories.read", "https://www.huawei.com/healthkit/step.read",
                "https://www.huawei.com/healthkit/step.write", "https://www.huawei.com/healthkit/heightweight.read",
                "https://www.huawei.com/healthkit/heightweight.write",
                "https://www.huawei.com/healthkit/heartrate.read", "https://www.huawei.com/healthkit/heartrate.write",
                "https://www.huawei.com/healthkit/activityrecord.read",
                "https://www.huawei.com/healthkit/activityrecord.write",
                "https://www.huawei.com/healthkit/hearthealth.read",
                "https://www.huawei.com/healthkit/hearthealth.write"};
        // Opens the library's consent screen for these read and write scopes, and its result comes
        // back under REQUEST_AUTH.
        startActivityForResult(mSettingController.requestAuthorizationIntent(scopes, true), REQUEST_AUTH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; the consent result is not inspected here.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 取消授权完成时的回调
     */
    private static class TaskOnCompleteListener implements OnCompleteListener<Void> {
        /**
         * Static, so it holds no reference to the activity; on failure it reads the status code
         * when the exception is an ApiException.
         */
        @Override
        public void onComplete(Task<Void> task) {
            // Judge whether the task is successful.
            if (task.isSuccessful()) {
                // Deauthorization succeeded.
            } else {
                // Deauthorization failed.
                Exception exception = task.getException();
                if (exception instanceof ApiException) {
                    int statusCode = ((ApiException) exception).getStatusCode();
                }
            }
        }
    }


    private void showSampleSet(SampleSet sampleSet) {
    }

}
