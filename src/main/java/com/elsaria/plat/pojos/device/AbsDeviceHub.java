/*
 * Adds a list of child devices to the device base and rebuilds it from the cloud's SubDeviceInfo
 * list. Children come from a static factory, which must be set before hubs are built, and are
 * given this hub as parent. init and dispose are passed on to every child, so children live and
 * die with the hub. Lookups scan the list by guid, device type or category.
 */
package com.elsaria.plat.pojos.device;

import android.content.Context;
import android.util.Log;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * A device that carries sub devices (e.g. a range hood with its stove and pot). The children are
 * built from the cloud's subDevices by the device factory given to setChildFactory.
 */
public abstract class AbsDeviceHub extends AbsDevice implements IDeviceHub {

    /** Category code of the smart pot. */
    public static final String DC_POT = "RZNG";

    /**
     * Static and shared by all hubs. While it is null, new sub devices are skipped with a warning.
     */
    private static IDeviceFactory childFactory;

    /**
     * Copy-on-write, so init, dispose and the lookups iterate a snapshot while the list is
     * replaced, at the cost of a copy on every write.
     */
    protected final List<IDevice> children = Lists.newCopyOnWriteArrayList();

    public static void setChildFactory(IDeviceFactory factory) {
        childFactory = factory;
    }

    public AbsDeviceHub(DeviceInfo deviceInfo) {
        super(deviceInfo);
        // Runs in the constructor while children is still empty, so every listed sub device is
        // built new.
        if (deviceInfo.subDevices != null && !deviceInfo.subDevices.isEmpty()) {
            onChildrenChanged(deviceInfo.subDevices);
        }
    }

    public DeviceInfo getDeviceInfo() {
        return (DeviceInfo) subInfo;
    }

    @Override
    public void init(Context context, Object... objects) {
        super.init(context, objects);
        for (IDevice child : children) {
            child.init(context, objects);
        }
    }

    @Override
    public void dispose() {
        for (IDevice child : children) {
            child.dispose();
        }
        // Children are disposed before the hub itself.
        super.dispose();
    }

    /** Keeps the children whose guid is still listed, adds the new ones. */
    @Override
    public void onChildrenChanged(List<SubDeviceInfo> infos) {
        List<IDevice> next = Lists.newArrayList();
        for (SubDeviceInfo info : infos) {
            // A child with this guid is reused, keeping its state and polling.
            IDevice child = getChild(info.guid);
            if (child == null) {
                if (childFactory == null) {
                    Log.w("AbsDeviceHub", "no device factory, sub device left out: " + info.guid);
                    continue;
                }
                // The child's info is linked back to the hub's info before the factory sees it.
                info.parentDeviceInfo = getDeviceInfo();
                child = childFactory.generate(info);
                if (child instanceof AbsDevice) {
                    ((AbsDevice) child).setParent(this);
                }
            }
            next.add(child);
        }
        // Children missing from the new list are disposed. contains compares with equals.
        for (IDevice old : children) {
            if (!next.contains(old)) old.dispose();
        }
        children.clear();
        children.addAll(next);
    }

    @Override
    public List<IDevice> getChildren() {
        return children;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends IDevice> T getChild() {
        // Returns the first child in list order, or null when there is none. The cast is
        // unchecked, so a wrong T fails at the caller.
        return children.isEmpty() ? null : (T) children.get(0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends IDevice> T getChild(String did) {
        for (IDevice child : children) {
            if (child.getID() != null && child.getID().equals(did)) return (T) child;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends IDevice> T getChildByDeviceType(String type) {
        for (IDevice child : children) {
            // A null type matches no child.
            if (type != null && type.equals(child.getDt())) return (T) child;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends IDevice> List<T> getChildrenByDeviceType(String type) {
        List<T> list = Lists.newArrayList();
        for (IDevice child : children) {
            if (type != null && type.equals(child.getDt())) list.add((T) child);
        }
        return list;
    }

    /** The smart pot hanging on this hub, or null. */
    public IDevice getChildPot() {
        for (IDevice child : children) {
            // Matched by category code, and the first match wins.
            if (DC_POT.equals(child.getDc())) return child;
        }
        return null;
    }
}
