/*
 * Holds the state every device model shares and the plumbing to talk to the device. The cloud's
 * SubDeviceInfo backs identity, naming and capability flags, and several setters write into it so
 * the info object and the model agree. init schedules onPolling every 5 s until dispose cancels
 * it. A connection change posts DeviceConnectionChangedEvent, any received message marks the
 * device on line, and commands go out as Msg through Plat.dcMqtt. Subclasses fill in onPolling,
 * onStatusChanged and iotAllPropertyQuery.
 */
package com.elsaria.plat.pojos.device;

import android.content.Context;
import android.text.TextUtils;

import com.elsaria.plat.Plat;
import com.elsaria.plat.events.DeviceConnectionChangedEvent;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.io.device.msg.MsgCallback;
import com.elsaria.plat.pojos.dictionary.DeviceType;
import com.elsaria.plat.services.DeviceTypeManager;
import com.elsaria.services.TaskService;
import com.elsaria.utils.EventUtils;
import com.google.common.base.Strings;

import java.io.Serializable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Base of the device models. Keeps the cloud's SubDeviceInfo, the connection state and the
 * device's OTA/battery values, polls while initialised, and sends commands as Msg over
 * Plat.dcMqtt.
 */
public abstract class AbsDevice implements IDevice, Serializable {

    /**
     * Used as both the initial delay and the repeat delay of the polling task, in milliseconds.
     */
    protected static final long POLLING_PERIOD = 5000;

    protected SubDeviceInfo subInfo;
    protected IDevice parent;
    protected boolean isConnected;
    protected int sseOtaFlag;
    /**
     * Stays -1 until setBatteryLevel is called.
     */
    protected int batteryLevel = -1;
    /**
     * Transient, so a deserialised device starts with null here and a new init schedules fresh
     * polling.
     */
    private transient ScheduledFuture<?> pollingFuture;

    public AbsDevice(SubDeviceInfo subInfo) {
        this.subInfo = subInfo;
        // On line when the cloud says so by either flag: isConnected true or status 1.
        this.isConnected = subInfo.isConnected || subInfo.status == 1;
    }

    @Override
    public void init(Context context, Object... objects) {
        // A second init keeps the one running task instead of stacking another.
        if (pollingFuture == null) {
            pollingFuture = TaskService.getInstance().scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    onPolling();
                }
            }, POLLING_PERIOD, POLLING_PERIOD, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void dispose() {
        if (pollingFuture != null) {
            // cancel(true) may interrupt a poll that is running. Clearing the handle lets a later
            // init start polling again.
            pollingFuture.cancel(true);
            pollingFuture = null;
        }
        EventUtils.unregist(this);
    }

    @Override
    public String getID() {
        return subInfo.guid;
    }

    @Override
    public String getName() {
        return subInfo.name;
    }

    @Override
    public void setName(String name) {
        subInfo.name = name;
    }

    @Override
    public DeviceGuid getGuid() {
        // A new wrapper on each call, so compare with equals, not ==.
        return new DeviceGuid(subInfo.guid);
    }

    @Override
    public SubDeviceInfo getSubDeviceInfo() {
        return subInfo;
    }

    @Override
    public IDevice getParent() {
        return parent;
    }

    public void setParent(IDevice parent) {
        this.parent = parent;
    }

    @Override
    public DeviceType getDeviceType() {
        // Looked up from DeviceTypeManager by the full guid on every call, not cached here.
        return DeviceTypeManager.getInstance().getDeviceType(subInfo.guid);
    }

    @Override
    public String getDt() {
        return subInfo.dt;
    }

    @Override
    public String getDc() {
        return subInfo.dc;
    }

    @Override
    public String getDp() {
        return subInfo.dp;
    }

    @Override
    public String getDispalyType() {
        return subInfo.displayType;
    }

    @Override
    public String getCategoryName() {
        return subInfo.categoryName;
    }

    @Override
    public String getBid() {
        return subInfo.bid;
    }

    @Override
    public String getVersion() {
        return subInfo.ver;
    }

    @Override
    public void setVersion(String version) {
        subInfo.ver = version;
    }

    @Override
    public String getAdCode() {
        return subInfo.adCode;
    }

    @Override
    public void setAdCode(String adCode) {
        subInfo.adCode = adCode;
    }

    @Override
    public String getDtIconUrl() {
        return subInfo.deviceTypeIconUrl;
    }

    @Override
    public String getDtMainIconUrl() {
        return subInfo.deviceMainIconUrl;
    }

    @Override
    public String getHomeDeviceName() {
        // Falls back to displayType when the user-set name is null or empty.
        return Strings.isNullOrEmpty(subInfo.name) ? subInfo.displayType : subInfo.name;
    }

    @Override
    public boolean getProductBook() {
        // A null flag counts as false.
        return Boolean.TRUE.equals(subInfo.productBook);
    }

    @Override
    public boolean getisCurveSupport() {
        return Boolean.TRUE.equals(subInfo.curveSupport);
    }

    /** A device supports recipes when the cloud lists recipe functions for it. */
    @Override
    public boolean getIsDeviceSupportRecipe() {
        // A non-null allCookbooks is enough on its own, while allCookbookList must hold at least
        // one item.
        return subInfo.allCookbooks != null
                || (subInfo.allCookbookList != null && !subInfo.allCookbookList.isEmpty());
    }

    @Override
    public boolean shiShenControllable() {
        return subInfo.shiShenControllable;
    }

    @Override
    public boolean remoteAuthFunction() {
        return subInfo.remoteAuthFunction;
    }

    @Override
    public boolean isIotSseDevice() {
        return subInfo.isIotSseDevice();
    }

    @Override
    public boolean isLowPower() {
        return subInfo.lowPower;
    }

    @Override
    public boolean isConnected() {
        return isConnected;
    }

    /** Records the new state; a change is posted as DeviceConnectionChangedEvent. */
    @Override
    public void setConnected(boolean connected) {
        // An equal value returns here, so repeated equal updates post no event.
        if (this.isConnected == connected) return;
        this.isConnected = connected;
        // Also written to subInfo, so the two records agree.
        subInfo.isConnected = connected;
        postEvent(new DeviceConnectionChangedEvent(this, connected));
    }

    public int getSseOtaFlag() {
        return sseOtaFlag;
    }

    public void setSseOtaFlag(int sseOtaFlag) {
        this.sseOtaFlag = sseOtaFlag;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
        // Calls onStatusChanged on every set, even when the level is unchanged.
        onStatusChanged();
    }

    /** IoT SSE models override this to read their properties; others answer messages instead. */
    @Override
    public void iotAllPropertyQuery() {
    }

    /** Models with a status query override this. */
    @Override
    public void onPolling() {
    }

    /** Any message from the device shows it is on line. */
    @Override
    public void onReceivedMsg(Msg msg) {
        // setConnected posts an event only if the device was off line before.
        setConnected(true);
    }

    /** Models post their own status event. */
    @Override
    public void onStatusChanged() {
    }

    /** The current user's id as the device protocol wants it: decimal, right-padded with NUL to 10. */
    public String getSrcUser() {
        return getSrcUser(Plat.accountService.getCurrentUserId());
    }

    public String getSrcUser(String userId) {
        // A null id becomes the text "null". Example: id 12345 gives 12345 followed by five NUL
        // characters, while an id of 10 or more characters is left as it is, not cut.
        return Strings.padEnd(String.valueOf(userId), 10, '\0');
    }

    public Msg newReqMsg(short cmd) {
        // The short command widens to the Msg's int id, and the message is addressed to this
        // device's guid, which is also its topic.
        return new Msg(cmd, subInfo.guid);
    }

    /** Sends msg to the device; callback (may be null) gets the reply or the failure. */
    public void sendMsg(Msg msg, MsgCallback callback) {
        Plat.dcMqtt.asyncSend(msg, callback);
    }

    protected void postEvent(Object event) {
        EventUtils.postEvent(event);
    }

    @Override
    public boolean equals(Object o) {
        // Equal to any IDevice with the same id, even one of another class. Two null ids also
        // count as equal.
        return o instanceof IDevice && TextUtils.equals(getID(), ((IDevice) o).getID());
    }

    @Override
    public int hashCode() {
        // Matches equals: the same id gives the same hash, and a null id hashes to 0.
        return getID() == null ? 0 : getID().hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + getID() + "}";
    }
}
