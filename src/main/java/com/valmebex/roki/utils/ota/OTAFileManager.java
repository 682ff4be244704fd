/*
 * Tracks the upgrade check and file download for one device guid. getOtaInfo asks
 * DeviceMoreViewModel for version info and stores the result in infoBean. downOTAFile fetches the
 * file for a given bean, such as the one from getInfoBean, through RestfulService and records its
 * local path. Both methods update otaStep and report it through stepChange to the optional
 * OtaFileStepListener. isCheck is true while a version request is outstanding.
 */
package com.valmebex.roki.utils.ota;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.elsaria.Callback;
import com.elsaria.services.RestfulService;
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceMoreViewModel;
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceVersionInfoBean;

import java.util.HashMap;

/**
 * OTA 升级下载管理类
 */
public class OTAFileManager {
    private String guid;
    private DeviceMoreViewModel mDeviceMoreViewModel = new DeviceMoreViewModel();
    private DeviceVersionInfoBean infoBean;
    private Handler handler = new Handler();
    private OtaStep otaStep = OtaStep.NONE;
    /**
     * Stays empty until a download succeeds.
     */
    private String filePath = "";
    /**
     * Set before the request and cleared in both the success and failure callbacks.
     */
    private boolean isCheck = false;
    private OtaFileStepListener otaFileListener;

    public OTAFileManager(String guid){
        this.guid=guid;
    }

    public void setOtaFileStepListener(OtaFileStepListener otaFileListener) {
        this.otaFileListener = otaFileListener;
    }

    public boolean isCheck(){
        return isCheck;
    }

    /**
     * 请求ota信息
     * @param autoCheck 为 false 时已是最新版本不回调步骤变化，获取失败时才回调
     */
    public void getOtaInfo(boolean autoCheck){
        isCheck = true;
        Log.i(BluetoothOtaHelper.TAG, "ata getOtaInfo ");
        // GET_INFO is reported before the request goes out.
        otaStep = OtaStep.GET_INFO;
        stepChange();
        HashMap parames = new HashMap<>();
        parames.put("deviceGuid", guid);
        mDeviceMoreViewModel.getBlueOtaInfo(parames, bean -> {
            infoBean = bean;
            isCheck = false;
            otaStep = bean.getHaveNewVersion() ? OtaStep.NEW_VERSION : OtaStep.LAST_VERSION;
            // The step still becomes LAST_VERSION and can be read through getOtaStep, even though
            // no callback fires.
            if (!autoCheck && otaStep == OtaStep.LAST_VERSION) {
                return;
            }
            stepChange();
        }, (throwable, continuation) -> {
            otaStep = OtaStep.GET_FAIL;
            isCheck = false;
            // With autoCheck true, a failure is not reported, but otaStep still holds GET_FAIL.
            if(!autoCheck){
                stepChange();
            }
            return null;
        });
    }

    public DeviceVersionInfoBean getInfoBean() {
        return infoBean;
    }

    public void downOTAFile(final DeviceVersionInfoBean bean) {
        otaStep = OtaStep.DOWN;
        stepChange();
        /**下载ota升级文件到本地*/
        RestfulService.getInstance().downFile(bean.getFilePath(), "R0005"+bean.getLatestVersionName(),new Callback<Uri>() {
            @Override
            public void onSuccess(Uri uri) {
                // If the uri is null, the step stays DOWN and no callback fires.
                if (null != uri) {
                    otaStep = OtaStep.DOWN_FINISH;
                    filePath=uri.getPath();
                    stepChange();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                otaStep = OtaStep.DOWN_FAIL;
                stepChange();
            }
        });
    }

    public String getFilePath() {
        return filePath;
    }

    public OtaStep getOtaStep() {
        return otaStep;
    }
    /**
     * Does nothing when no listener is set.
     */
    private void stepChange() {
        if (null != otaFileListener) {
            otaFileListener.stepChange(otaStep);
        }
    }
}
