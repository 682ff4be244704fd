package com.valmebex.roki.utils;

import com.elsaria.plat.pojos.device.AbsDeviceHub;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.Utils;
import com.valmebex.common.pojos.Dc;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.fan.AbsFan;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks the user's devices that can cook a recipe: the device list is set from the device service,
 * the recipe's device categories (dc codes, e.g. "RRQZ" stove, "RZQL" steam oven) are taken from
 * its js_dcs, and {@link #deviceIDev} returns the devices — hubs and their sub devices — of those
 * categories. Also formats step countdowns.
 */
public final class DeviceSelectUtils {

    private static final DeviceSelectUtils INSTANCE = new DeviceSelectUtils();

    private final List<IDevice> devices = new ArrayList<>();

    private DeviceSelectUtils() {
    }

    public static DeviceSelectUtils getInstance() {
        return INSTANCE;
    }

    /** The devices to choose from (normally Plat.deviceService.queryAll()). */
    public synchronized void setList(List<IDevice> list) {
        devices.clear();
        if (list != null) devices.addAll(list);
    }

    /** The recipe's device category codes, without duplicates or blanks, in order. */
    public List<String> dcSubString(List<Dc> dcs) {
        Set<String> out = new LinkedHashSet<>();
        if (dcs != null) {
            for (Dc dc : dcs) {
                if (dc == null || dc.getDc() == null) continue;
                // A dc may hold several codes joined by "||" or ",".
                for (String code : dc.getDc().split("\\|\\||,")) {
                    String c = code.trim();
                    if (!c.isEmpty()) out.add(c);
                }
            }
        }
        return new ArrayList<>(out);
    }

    /** The set devices (and their sub devices) whose dc is one of codes. */
    public synchronized List<IDevice> deviceIDev(List<String> codes) {
        List<IDevice> out = new ArrayList<>();
        if (codes == null || codes.isEmpty()) return out;
        for (IDevice device : devices) {
            addIfMatches(device, codes, out);
            if (device instanceof AbsDeviceHub) {
                for (IDevice child : ((AbsDeviceHub) device).getChildren()) {
                    addIfMatches(child, codes, out);
                }
            }
        }
        return out;
    }

    private static void addIfMatches(IDevice device, List<String> codes, List<IDevice> out) {
        if (device != null && device.getDc() != null && codes.contains(device.getDc()) && !out.contains(device)) {
            out.add(device);
        }
    }

    /** The range hoods among devices, which a dishwasher can be linked with. */
    public List<IDevice> deviceFanSelect(List<IDevice> devices) {
        List<IDevice> out = new ArrayList<>();
        if (devices != null) {
            for (IDevice device : devices) {
                if (device instanceof AbsFan) out.add(device);
            }
        }
        return out;
    }

    /** The smart pots bound to the user's range hoods (one slot per hood, null when it has none). */
    public Pot[] getPot() {
        List<AbsFan> fans = Utils.getFan();
        List<Pot> pots = new ArrayList<>();
        if (fans != null) {
            for (AbsFan fan : fans) {
                IDevice pot = fan.getChildPot();
                if (pot instanceof Pot) pots.add((Pot) pot);
            }
        }
        return pots.toArray(new Pot[0]);
    }

    /** Seconds as "mm:ss", e.g. 125 → "02:05"; an hour or more as "h:mm:ss". */
    public String timeStardard(int seconds) {
        int s = Math.max(seconds, 0);
        int h = s / 3600;
        int m = (s % 3600) / 60;
        int sec = s % 60;
        if (h > 0) return String.format("%d:%02d:%02d", h, m, sec);
        return String.format("%02d:%02d", m, sec);
    }
}
