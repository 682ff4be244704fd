/*
 * Builds the heater's "more" menu and handles its city-setting entry. dealData starts a one-shot
 * AMap location once permissions are held and matches the result against the local city database.
 * The match is kept in the static locatCity, which the city picker shows as the located city.
 * Picking a city updates the saved city name and a two-entry history in SPUtils, then sends the
 * city code to the server, and onSuccess copies that code onto the device. dealHisCityData moves
 * history stored under the older set key into the "::"-joined string key.
 */
package com.valmebex.roki.ui.activity3.device.heater;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import cn.com.heaton.blelibrary.ble.utils.Utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.valmebex.common.events.HeaterAlarmEvent;
import com.valmebex.common.pojos.device.heater.AbsHeater;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.DeviceApi;
import com.valmebex.roki.net.request.param.UpdateDeviceInfoParam;
import com.valmebex.roki.ui.activity3.device.base.DeviceMoreActivity;
import com.valmebex.roki.ui.citypicker.CityPicker;
import com.valmebex.roki.ui.citypicker.OnPickListener;
import com.valmebex.roki.ui.citypicker.db.DBManager;
import com.valmebex.roki.ui.citypicker.model.City;
import com.valmebex.roki.ui.citypicker.model.LocatedCity;
import com.valmebex.roki.utils.AlarmDataUtils;
import com.valmebex.roki.utils.LocationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HeaterMoreActivity extends DeviceMoreActivity implements OnRequestListener {
    private AbsHeater absHeater;

    @Override
    protected List<String> initMoreData() {

        // Fixed entries in display order. The remote-control entry is added only when the device
        // exists and reports remoteAuthFunction.
        List<String> moreDataList = new ArrayList<>();
        moreDataList.add("设备名称");
        moreDataList.add("城市设定");
        if (null != mDevice && mDevice.remoteAuthFunction()) {
            moreDataList.add("远程操控");
        }
        moreDataList.add("留言咨询");
        moreDataList.add("一键售后");
        moreDataList.add("产品信息");

        return moreDataList;
    }

    @Override
    protected void initData() {
        super.initData();
        // Moves any old set-based city history into the string key before the rest of setup.
        dealHisCityData();
        if (mDevice instanceof AbsHeater) {
            absHeater = (AbsHeater) mDevice;
        }
    }

    public static final String CitysHisKey = "CitysHisKey";
    public static final String CitysHisKey_NEW = "CitysHisKey_NEW";
    public static final String CityChoKey = "CityChoKey";
    /**
     * Static, so a located city is kept across instances of this page, and initLocat skips
     * locating once it is set.
     */
    private static LocatedCity locatCity;
    AMapLocationClient locationClient = null;
    AMapLocationListener locationListener = null;
    AMapLocationClientOption locationOption = null;
    private CityPicker picker;
    private DeviceApi deviceApi;

    @Override
    protected void otherOnClick(String name) {
        new Intent().putExtra("bundle", bundle);
        // Only the city-setting entry is handled here; other names do nothing in this override.
        switch (name) {

            case "城市设定":
                // Users without authorisation get the auth dialog instead of the picker.
                if (absHeater != null && absHeater.isUserNoAuth()) {
                    absHeater.showUserAuthDialog();
                } else {
                    picker = CityPicker.from(this).setLocatedCity(locatCity).setOnPickListener(new OnPickListener() {
                        @Override
                        public void onPick(int position, City data) {
                            // History is a "::"-joined string, newest first, capped at two names.
                            // For example, stored "A::B" plus a pick of C gives [C, A, B], trimmed
                            // to "C::A". No duplicate check is made, so picking A gives "A::A".
                            String citysHisp = SPUtils.getInstance().getString(CitysHisKey_NEW, null);
                            List<String> citysHisData = new ArrayList<>();
                            if (citysHisp != null) {
                                citysHisData.addAll(Arrays.asList(citysHisp.split("::")));
                            }
                            citysHisData.add(0, data.getName());
                            if (citysHisData.size() > 2) {
                                citysHisData = citysHisData.subList(0, 2);
                            }
                            StringBuffer buffer = new StringBuffer();
                            citysHisData.forEach(item -> buffer.append(item).append("::"));
                            // Strips the trailing "::". The list always holds at least the new
                            // name, so the buffer is never shorter than two characters.
                            buffer.delete(buffer.length() - 2, buffer.length());
                            SPUtils.getInstance().put(CitysHisKey_NEW, buffer.toString());
                            SPUtils.getInstance().put(CityChoKey, data.getName());
                            rvDeviceMoreAdapter.notifyDataSetChanged();
                            //更新adcode告诉服务器
                            deviceApi.updateDeviceInfor(new UpdateDeviceInfoParam(data.getCode(), mGuid));
                            choiceCity = data;
                        }

                        @Override
                        public void onLocate() {
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    picker.show();
                }
                break;
        }
    }

    City choiceCity;
    private List<City> mResults;
    private DBManager dbManager;

    @Override
    protected void dealData() {
        super.dealData();

        // dbManager must exist before initLocat runs, because the location listener queries it.
        dbManager = new DBManager(this);
        deviceApi = new DeviceApi(this);
        //定位权限请求
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            //具有权限
            initLocat();
        } else {
            // Without both permissions, locating starts only after the user grants them; a denial
            // just shows a toast.
            PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE).callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissionsGranted) {
                            initLocat();
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                            ToastUtils.show("城市设定需要GPS定位，请打开GPS定位");
                        }
                    }
            ).request();
        }
        // The GPS prompt is independent of the permission result and only opens the system
        // settings.
        if (!Utils.isGpsOpen(this))
            new AlertDialog.Builder(this).setTitle("提示").setMessage("城市设定需要GPS定位，请打开GPS定位").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LocationUtils.openGpsSettings(HeaterMoreActivity.this);// 转到手机设置界面，用户设置GPS
                }
            }).setNegativeButton("取消", null).create().show();

        //是否存在adcode
        if (null != mDevice.getAdCode() && !mDevice.getAdCode().isEmpty()) {
            // A stored adcode on the device is resolved through the local database to show its
            // city name; an unknown code changes nothing.
            City city = dbManager.searchCityWithCode(mDevice.getAdCode());
            if (city != null) {
                SPUtils.getInstance().put(CityChoKey, city.getName());
                rvDeviceMoreAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 10 is handled by calling initLocat once for each granted entry (0 is
        // PERMISSION_GRANTED). initLocat returns early only after a city has been located.
        if (10 == requestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == 0) {
                    initLocat();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != locationClient) {
            locationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
            locationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
            // The fields are cleared after release so nothing reuses the destroyed client.
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Starts a single AMap fix. The listener needs city and province names from it.
     */
    private void initLocat() {
        if (null != locatCity) {
            return;
        }
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                String city = amapLocation.getCity();
                Log.d("onLocationChanged", city);

                // Drops a trailing 市 so the name matches the database. It then accepts the first
                // result whose province and name are contained in the located province and city.
                if (city.endsWith("市")) {
                    city = city.substring(0, city.length() - 1);
                }
                mResults = dbManager.searchCity(city);
                for (City data : mResults) {
                    if (amapLocation.getProvince().contains(data.getProvince())
                            && amapLocation.getCity().contains(data.getName())) {
                        locatCity = new LocatedCity(data.getName(),
                                data.getProvince(),
                                data.getCode());
                        // An open picker is updated in place with the newly located city.
                        if (picker != null && picker.hasShow()) {
                            picker.changeLocale(locatCity);
                        }
                        break;
                    }
                }
            }

        };
        try {
            locationClient = new AMapLocationClient(getApplicationContext());
            locationClient.setLocationListener(locationListener);

            locationOption = new AMapLocationClientOption();
            // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Requests one fix using the most recent position, with address data so that getCity
            // and getProvince are filled.
            locationOption.setOnceLocation(true);
            locationOption.setOnceLocationLatest(true);
            locationOption.setNeedAddress(true);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();

        } catch (Exception e) {
            // Any setup failure is rethrown unchecked and propagates out of initLocat.
            throw new RuntimeException(e);
        }
    }

    @Subscribe
    public void onEvent(HeaterAlarmEvent event) {
        AlarmDataUtils.heaterAlarm(event.absHeater, event.faulCode, this);
    }


    @Override
    public void onSuccess(int requestID, int code, Object result) {
        // Reads the choiceCity set in onPick; the update request sent there is the only request
        // this class makes.
        mDevice.setAdCode(choiceCity.getCode());
    }


    @Override
    public void onFailure(int requestID, int code, String msg, Object result) {

    }

    /***
     * 处理历史缓存数据
     */
    private void dealHisCityData() {
        // Old history is stored as a string set under CitysHisKey; null or empty means there is
        // nothing to move.
        Set<String> hisCity = SPUtils.getInstance().getStringSet(CitysHisKey, null);
        if (hisCity == null || hisCity.isEmpty())
            return;
        // A set has no order, so when it holds more than two names, one element, whichever the
        // iterator yields first, is dropped before joining with "::".
        if (hisCity.size() > 2) {
            hisCity.remove(hisCity.iterator().next());
        }
        StringBuffer buffer = new StringBuffer();
        hisCity.forEach(item -> buffer.append(item).append("::"));
        buffer.delete(buffer.length() - 2, buffer.length());
        // The old key is then overwritten with an empty set, so later runs return early.
        SPUtils.getInstance().put(CitysHisKey_NEW, buffer.toString());
        //清除
        SPUtils.getInstance().put(CitysHisKey, new HashSet<String>());
    }

    @Override
    public void onSaveCache(int requestID, int code, Object result) {

    }
}
