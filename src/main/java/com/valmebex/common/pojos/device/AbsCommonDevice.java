/*
 * Ties a device hub to the IoT server-sent event stream and turns that device's alarm messages
 * into alarm events. The constructor registers with the event bus and requests every property.
 * Each incoming SSE payload is parsed and checked against this device's id. For an EVENT message
 * that carries an alarm, an AbsCommonAlarmEvent is posted after a delay of one second.
 */
package com.valmebex.common.pojos.device;

import android.util.Log;

import com.google.common.eventbus.Subscribe;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.io.RCMsgCallbackWithVoid;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.RCReponse;
import com.elsaria.plat.pojos.device.AbsDeviceHub;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.JsonUtils;
import com.valmebex.common.events.AbsCommonAlarmEvent;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.io.device.TerminalType;
import com.valmebex.common.iot.IotHelp;
import com.valmebex.common.iot.IotJsonHelp;
import com.valmebex.common.iot.IotPropertiesBean;
import com.valmebex.common.iot.IotPropertiesOvenOneBean;
import com.valmebex.common.iot.IotSseEvent;

import org.json.JSONArray;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class AbsCommonDevice extends AbsDeviceHub implements Serializable {

    public AbsCommonDevice(DeviceInfo device) {
        super(device);
        // Registration must happen before any SSE arrives, or onEvent never receives it.
        EventUtils.regist(this);
        iotAllPropertyQuery();
    }

    @Subscribe
    public void onEvent(IotSseEvent event) {
        initSseListener(event.getSseData());
    }

    /**
     * Every registered device receives every SSE, so each one parses the payload and drops those
     * meant for other devices.
     */
    public void initSseListener(String sseData) {
        final IotPropertiesBean baseBean = JsonUtils.json2Pojo(sseData, IotPropertiesBean.class);
        if (!Objects.equals(baseBean.getDeviceId(), this.getID())) {
            return;
        }
        if (baseBean.getData() != null) {
            onIotProperties(baseBean.getData());
        }
        // The payload is always read as the oven-one shape, whichever device type this is.
        final IotPropertiesOvenOneBean bean = IotJsonHelp.mapToDeviceBean(baseBean, IotPropertiesOvenOneBean.class);
        if ("EVENT".equals(baseBean.getMessageType()) && bean != null && bean.isAlarm()) {
            Log.e("iot报警", "initSseListener: " + (int) bean.getAlarm());
            // Each alarm gets its own Timer, and the task cancels that Timer after posting, so its
            // background thread ends after one run.
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    postEvent(new AbsCommonAlarmEvent(AbsCommonDevice.this, bean.getAlarm()));
                    timer.cancel();
                }
            };
            // Posting happens 1000 ms later on the Timer thread, not on the thread that delivered
            // the SSE.
            timer.schedule(task, 1000);
        }
    }

    public short terminalType = TerminalType.getType();

    @Override
    public void iotAllPropertyQuery() {
        if (!isIotSseDevice()) {
            return;
        }
        RokiRestHelper.getIotDeviceProperty(getGuid().getGuid(), new Callback<IotPropertiesBean>() {
            @Override
            public void onSuccess(IotPropertiesBean bean) {
                if (bean != null && bean.getData() != null) {
                    onIotProperties(bean.getData());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("iot", "property query: " + t.getMessage());
            }
        });
    }

    /** Takes the device's IoT properties (snapshot or push) into its state fields. */
    protected void onIotProperties(Map<String, Object> data) {
    }

    /** IoT control: calls the device function; on success notifies listeners, then the callback. */
    protected void sendIot(String method, Map<String, Object> params, final VoidCallback callback) {
        params.put("controlTerminalType", terminalType);
        RokiRestHelper.setIotDeviceFunction(getGuid().getGuid(), method, params, new Callback<RCReponse>() {
            @Override
            public void onSuccess(RCReponse rcReponse) {
                onStatusChanged();
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onFailure(Throwable t) {
                if (callback != null) callback.onFailure(t);
            }
        });
    }

    /** Device-channel control: a request message with the given options, sent with the user id. */
    protected void sendReq(short cmd, Map<String, Object> opts, VoidCallback callback) {
        try {
            Msg msg = newReqMsg(cmd);
            msg.putOpt("TerminalType", terminalType);
            msg.putOpt("UserId", getSrcUser());
            for (Map.Entry<String, Object> e : opts.entrySet()) {
                msg.putOpt(e.getKey(), e.getValue());
            }
            sendMsg(msg, new RCMsgCallbackWithVoid(callback) {
                @Override
                protected void afterSuccess(Msg msg) {
                    if (msg.getID() == 191) {
                        onReceivedMsg(msg); // a query's answer is the device's status
                    }
                    onStatusChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Options of a 192 setting: each {key, length, value} becomes one triple of the payload; a
     * negative category is left out.
     */
    protected static Map<String, Object> args(int categoryCode, int[]... triples) {
        Map<String, Object> opts = new LinkedHashMap<>();
        if (categoryCode >= 0) {
            opts.put("categoryCode", categoryCode);
        }
        opts.put("ArgumentNumber", triples.length);
        JSONArray arr = new JSONArray();
        for (int[] t : triples) {
            arr.put(new JSONArray().put(t[0]).put(t[1]).put(t[2]));
        }
        opts.put("args", arr);
        return opts;
    }

    /** Reads a numeric property; an absent one keeps the old value. */
    protected static short prop(Map<String, ?> data, String key, short old) {
        Object v = data.get(key);
        return v == null ? old : IotHelp.convertToShort(String.valueOf(v));
    }

    protected static int prop(Map<String, ?> data, String key, int old) {
        Object v = data.get(key);
        return v == null ? old : IotHelp.convertToInt(String.valueOf(v));
    }

    /** The options of a status message as a property map, for the models that read IoT properties. */
    protected static Map<String, Object> props(Msg msg) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> it = msg.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, msg.opt(key));
        }
        return map;
    }

    protected static Map<String, Object> params(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }
}
