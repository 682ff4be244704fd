package com.elsaria.plat;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.elsaria.ContextIniter;
import com.elsaria.VoidCallback2;
import com.elsaria.io.protocols.IProtocol;
import com.elsaria.io.senders.IMsgSyncDecider;
import com.elsaria.plat.io.device.finder.MxchipFinder;
import com.elsaria.plat.pojos.device.DeviceGuid;
import com.elsaria.plat.pojos.device.IDeviceFactory;
import com.elsaria.plat.services.AccountService;
import com.elsaria.plat.services.CommonService;
import com.elsaria.plat.services.DeviceService;
import com.elsaria.plat.services.DeviceTypeManager;
import com.elsaria.services.TaskService;
import com.mxchip.easylink.EasyLink;

/**
 * The platform's static hub: app context, cloud hosts, account, devices and the device transport.
 */
public class Plat {

    public static boolean DEBUG;
    public static Application app;
    /** App type sent to the cloud (e.g. RKDRD, RKPAD); null when the app gave none. */
    public static String appType;
    /** Cloud guid of this app install; null until CommonService resolved it. */
    public static String appGuid;
    /** Guid of the hood an RKPAD app is built into. */
    public static DeviceGuid fanGuid;

    public static ServerOpt serverOpt = new ServerOpt();
    public static DcMqtt dcMqtt;
    public static CommonService commonService;
    public static AccountService accountService;
    public static DeviceService deviceService;

    /**
     * Sets up the platform; callback runs on the main thread once the local services are ready
     * (the app guid and the device types are fetched in the background).
     */
    public static void init(Application application, String type, IDeviceFactory deviceFactory,
                            IProtocol msgMarshaller, IMsgSyncDecider msgSyncDecider,
                            INoticeReceiver noticeReceiver, VoidCallback2 callback) {
        app = application;
        appType = TextUtils.isEmpty(type) ? null : type;
        DEBUG = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        ContextIniter.init(application);

        dcMqtt = new DcMqtt(msgMarshaller, msgSyncDecider, noticeReceiver);
        MxchipFinder.setEasyLink(new EasyLink());

        commonService = CommonService.getInstance();
        commonService.init(application);
        appGuid = commonService.getCachedAppGuid();
        commonService.getAppGuid(null);

        accountService = AccountService.getInstance();
        accountService.init(application);
        deviceService = DeviceService.getInstance();
        deviceService.init(application, deviceFactory);
        DeviceTypeManager.getInstance().init(application);

        if (callback != null) {
            // After the application's onCreate has finished.
            TaskService.getInstance().postUiTask(callback::onCompleted);
        }
    }
}
