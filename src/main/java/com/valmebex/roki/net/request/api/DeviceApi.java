/*
 * Each of the 18 public methods maps one device or water-heater endpoint to its own request code
 * and reply bean, then calls an inherited GET, POST, PUT or DELETE helper. The listener tells the
 * replies apart only by that code. GET and DELETE calls pass query maps, and guid() builds the
 * single deviceGuid parameter. POST and PUT calls send their param object as JSON. Replies parsed
 * as BaseBean with a non-zero code arrive through onFailure.
 */
package com.valmebex.roki.net.request.api;

import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.base.BaseApi;
import com.valmebex.roki.net.base.BaseBean;
import com.valmebex.roki.net.request.bean.DeviceDefultNameBean;
import com.valmebex.roki.net.request.bean.DishEventBeginTimeBean;
import com.valmebex.roki.net.request.bean.DishHistoryDataBean;
import com.valmebex.roki.net.request.bean.HeaterZeroColdDataBean;
import com.valmebex.roki.net.request.bean.LinkageConfig;
import com.valmebex.roki.net.request.bean.PurifierHistoryDataBean;
import com.valmebex.roki.net.request.param.BindBleDeviceParam;
import com.valmebex.roki.net.request.param.CreateUpdateModeParam;
import com.valmebex.roki.net.request.param.CreateUpdateZeroColdModeParam;
import com.valmebex.roki.net.request.param.DishHistoryDataParam;
import com.valmebex.roki.net.request.param.SetDeciceNameParam;
import com.valmebex.roki.net.request.param.SetLinkageConfigParam;
import com.valmebex.roki.net.request.param.UpdateDeviceInfoParam;

import java.util.HashMap;

/** Device requests of the device pages: name, linkage, usage history, water-heater modes, BLE binding. */
public class DeviceApi extends BaseApi {

    /**
     * Request codes passed as what, one per method in the block 3001 to 3018, so a shared listener
     * can switch on them. They are public statics, so another class can reassign them.
     */
    public static int setDeviceNameCode = 3001;
    public static int getDefaultNameCode = 3002;
    public static int getLinkageConfigCode = 3003;
    public static int setLinkageConfigCode = 3004;
    public static int getDishHistoryDataCode = 3005;
    public static int getDishEventBeginTimeCode = 3006;
    public static int dishclearDataCode = 3007;
    public static int getWaterPurufierDataCode = 3008;
    public static int getPurifierEventBeginTimeCode = 3009;
    public static int choiceHeaterDIYModeCode = 3010;
    public static int createHeaterDIYModeCode = 3011;
    public static int updateHeaterDIYModeCode = 3012;
    public static int clearHeaterDIYModeCode = 3013;
    public static int getHeaterDIYModeUsedCode = 3014;
    public static int createHeaterOrderModeCode = 3015;
    public static int updateHeaterOrderModeCode = 3016;
    public static int bindBleDeviceCode = 3017;
    public static int updateDeviceInfoCode = 3018;

    /**
     * Prefixes for the paths. BaseApi.url drops the leading slash, so
     * "/rest/dms/api/device/name/update" becomes base + "rest/dms/api/device/name/update".
     */
    private static final String DEVICE = "/rest/dms/api/device";
    private static final String HEATER = "/rest/dms/api/heater";

    public DeviceApi(OnRequestListener listener) {
        super(listener);
    }

    public void setDeciceName(String userId, String guid, String name, String familyId) {
        doPost(setDeviceNameCode, DEVICE + "/name/update", new SetDeciceNameParam(userId, guid, name, familyId), BaseBean.class);
    }

    public void getDefaultName(String familyId, String guid) {
        // A HashMap gives no fixed query order, and a null familyId or guid is left out of the
        // URL.
        HashMap<String, Object> params = new HashMap<>();
        params.put("familyId", familyId);
        params.put("deviceGuid", guid);
        doGet(getDefaultNameCode, DEVICE + "/name/default", params, DeviceDefultNameBean.class);
    }

    /** The hood's (type 3) or dishwasher's (type 5) linkage settings of device guid. */
    public void getLinkageConfig(String userId, String guid, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceGuid", guid);
        // type is an int and goes into the URL as text, for example type=3.
        params.put("type", type);
        doGet(getLinkageConfigCode, DEVICE + "/linkage/config", params, LinkageConfig.class);
    }

    /**
     * Same path as getLinkageConfig; GET reads the settings and POST writes them.
     */
    public void setLinkageConfig(SetLinkageConfigParam param) {
        doPost(setLinkageConfigCode, DEVICE + "/linkage/config", param, BaseBean.class);
    }

    /**
     * History is fetched by POST with the param as a JSON body, unlike the begin-time lookups,
     * which are GETs with a query.
     */
    public void getDishHistoryData(DishHistoryDataParam param) {
        doPost(getDishHistoryDataCode, DEVICE + "/history/water", param, DishHistoryDataBean.class);
    }

    public void getDishEventBeginTime(String guid) {
        doGet(getDishEventBeginTimeCode, DEVICE + "/history/begin-time", guid(guid), DishEventBeginTimeBean.class);
    }

    public void dishclearData(String guid) {
        // DELETE carries the guid in the query, since doDel sends no body.
        doDel(dishclearDataCode, DEVICE + "/history", guid(guid), BaseBean.class);
    }

    public void getWaterPurufierData(DishHistoryDataParam param) {
        // Reuses DishHistoryDataParam; only the path and the reply bean differ from
        // getDishHistoryData.
        doPost(getWaterPurufierDataCode, DEVICE + "/history/purifier", param, PurifierHistoryDataBean.class);
    }

    public void getPurifierEventBeginTime(String guid) {
        // Shares its reply bean with the dishwasher begin-time lookup.
        doGet(getPurifierEventBeginTimeCode, DEVICE + "/history/purifier/begin-time", guid(guid), DishEventBeginTimeBean.class);
    }

    public void choiceHeaterDIYMode(CreateUpdateModeParam param) {
        // Choose, create, update and clear all send CreateUpdateModeParam and differ only in path
        // and verb.
        doPost(choiceHeaterDIYModeCode, HEATER + "/diy-mode/choose", param, BaseBean.class);
    }

    public void createHeaterDIYMode(CreateUpdateModeParam param) {
        doPost(createHeaterDIYModeCode, HEATER + "/diy-mode", param, BaseBean.class);
    }

    public void updateHeaterDIYMode(CreateUpdateModeParam param) {
        // Same path as createHeaterDIYMode, but PUT instead of POST.
        doPut(updateHeaterDIYModeCode, HEATER + "/diy-mode", param, BaseBean.class);
    }

    /** Stops the water heater's running DIY mode. */
    public void clearHeaterDIYMode(CreateUpdateModeParam param) {
        // A POST to /clear rather than a DELETE, with the same param type as create.
        doPost(clearHeaterDIYModeCode, HEATER + "/diy-mode/clear", param, BaseBean.class);
    }

    public void getHeaterDIYModeUsed(String guid) {
        // The reply is parsed only as BaseBean, and Gson drops unknown fields, so the listener
        // sees only code and msg.
        doGet(getHeaterDIYModeUsedCode, HEATER + "/diy-mode/used", guid(guid), BaseBean.class);
    }

    public void createHeaterOrderMode(CreateUpdateZeroColdModeParam param) {
        doPost(createHeaterOrderModeCode, HEATER + "/zero-cold/order", param, HeaterZeroColdDataBean.class);
    }

    public void updateHeaterOrderMode(CreateUpdateZeroColdModeParam param) {
        // Same path and reply bean as createHeaterOrderMode; PUT updates where POST creates.
        doPut(updateHeaterOrderModeCode, HEATER + "/zero-cold/order", param, HeaterZeroColdDataBean.class);
    }

    public void bindBleDevice(BindBleDeviceParam param) {
        doPost(bindBleDeviceCode, DEVICE + "/bind/ble", param, BaseBean.class);
    }

    /** The device's area (adCode), e.g. for a water heater's weather mode. */
    public void updateDeviceInfor(UpdateDeviceInfoParam param) {
        // Posted under updateDeviceInfoCode, with a BaseBean reply.
        doPost(updateDeviceInfoCode, DEVICE + "/info/update", param, BaseBean.class);
    }

    /**
     * Builds a new one-entry map for each call. A null guid gives an empty query, because
     * BaseApi.url skips null values.
     */
    private static HashMap<String, Object> guid(String guid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceGuid", guid);
        return params;
    }
}
