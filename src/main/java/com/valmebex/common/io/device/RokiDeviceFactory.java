/*
 * Builds the device model for a device or sub device from its info: the category code selects a
 * branch, and inside it the type code either matches exactly, matches as a substring or falls
 * through to a family default. Sub devices reach the same selection after their info is copied
 * into a DeviceInfo. Constructing the factory registers it on AbsDeviceHub, a static link shared
 * by every hub.
 */
package com.valmebex.common.io.device;

import com.google.gson.Gson;
import com.elsaria.plat.pojos.device.AbsDeviceHub;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.plat.pojos.device.IDeviceFactory;
import com.elsaria.plat.pojos.device.SubDeviceInfo;
import com.valmebex.common.pojos.device.AbsCommonDevice;
import com.valmebex.common.pojos.device.Oven.AbsOven;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.Steamoven.AbsSteamoven;
import com.valmebex.common.pojos.device.Sterilizer.AbsSterilizer;
import com.valmebex.common.pojos.device.Sterilizer.Steri826;
import com.valmebex.common.pojos.device.Sterilizer.Steri829;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.Stove.Stove9B30C;
import com.valmebex.common.pojos.device.Stove.Stove9B37;
import com.valmebex.common.pojos.device.WaterPurifier.AbsWaterPurifierNew;
import com.valmebex.common.pojos.device.WaterPurifier.WaterPurifierJ312;
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher;
import com.valmebex.common.pojos.device.fan.Fan5010S;
import com.valmebex.common.pojos.device.fan.Fan5910;
import com.valmebex.common.pojos.device.fan.Fan5910S;
import com.valmebex.common.pojos.device.fan.Fan66A2;
import com.valmebex.common.pojos.device.fan.Fan66A2H;
import com.valmebex.common.pojos.device.fan.Fan68A0;
import com.valmebex.common.pojos.device.fan.Fan8229;
import com.valmebex.common.pojos.device.fan.Fan8230;
import com.valmebex.common.pojos.device.fan.Fan8230C;
import com.valmebex.common.pojos.device.fan.Fan8230S;
import com.valmebex.common.pojos.device.fan.Fan8231S;
import com.valmebex.common.pojos.device.fan.Fan8700;
import com.valmebex.common.pojos.device.fan.Fan9700;
import com.valmebex.common.pojos.device.fan.OtherFan;
import com.valmebex.common.pojos.device.glass.AbsGlass;
import com.valmebex.common.pojos.device.heater.AbsHeater;
import com.valmebex.common.pojos.device.hidkit.AbsHidKit;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.pojos.device.microwave.AbsMicroWave;
import com.valmebex.common.pojos.device.microwave.MicroWaveM526;
import com.valmebex.common.pojos.device.pulse.AbsPulse;
import com.valmebex.common.pojos.device.rika.Rika90B8X;
import com.valmebex.common.pojos.device.rika.Rika90B8Z;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.common.pojos.device.steameovenone.SteamOvenC906;
import com.valmebex.common.pojos.device.stoveSterilizerOne.AbsStoveSterilizerOne;
import com.valmebex.common.util.DeviceUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Builds the device model for a bound device: the category code (dc) picks the family, the
 * device type (dt) the model inside it. Unknown devices get the plain AbsCommonDevice.
 */
public class RokiDeviceFactory implements IDeviceFactory {

    /** Old ovens and steam ovens that still speak the old protocol. */
    private static final List<String> OLD_OVENS = Arrays.asList("RR016", "RR026", "RR028", "RR039", "RR075");
    /**
     * Matched by exact equality in the RZQL branch, so "RS209" gets AbsSteamoven while any other
     * steam oven type gets AbsSteameOvenOneNew.
     */
    private static final List<String> OLD_STEAM_OVENS = Arrays.asList("RS209", "RS226", "RS228", "RS275");

    /** Hubs (hoods, integrated stoves) build their sub devices with this factory too. */
    public RokiDeviceFactory() {
        // Hubs reach this factory through this static link, which is set only once an instance has
        // been constructed.
        AbsDeviceHub.setChildFactory(this);
    }

    @Override
    public IDevice generate(SubDeviceInfo subInfo) {
        // After conversion, sub devices take the same selection path as top-level devices.
        return generateModel(toDeviceInfo(subInfo));
    }

    public static IDevice generateModel(DeviceInfo info) {
        // Null codes become "" because a switch on a null String throws NullPointerException; an
        // empty dc then takes the default branch.
        String dc = info.getDc() == null ? "" : info.getDc();
        String dt = info.getDt() == null ? "" : info.getDt();
        switch (dc) {
            case "RYYJ":
                return newFan(info, dt);
            case "RRQZ":
            case "RDCZ":
                // This is a substring test, so a dt such as "X9B37Y" still yields Stove9B37; a dt
                // matching neither falls back to Stove.
                if (dt.contains("9B30C")) return new Stove9B30C(info);
                if (dt.contains("9B37")) return new Stove9B37(info);
                return new Stove(info);
            case "RZNG":
                return new Pot(info);
            case "RJCZ":
            case "RZZK":
                return new AbsIntegratedStove(info);
            case "RDKX":
                // This is exact list membership: "RR016" gives AbsOven, while "RR017" or "" gives
                // AbsSteameOvenOneNew.
                return OLD_OVENS.contains(dt) ? new AbsOven(info) : new AbsSteameOvenOneNew(info);
            case "RZQL":
                return OLD_STEAM_OVENS.contains(dt) ? new AbsSteamoven(info) : new AbsSteameOvenOneNew(info);
            case "RZKY":
                return "RC906".equals(dt) ? new SteamOvenC906(info) : new AbsSteameOvenOneNew(info);
            case "RWBL":
                return "RM526".equals(dt) ? new MicroWaveM526(info) : new AbsMicroWave(info);
            case "RXWJ":
                return new AbsDishWasher(info);
            case "RXDG":
                // "829" is tested before "826", so a dt containing both yields Steri829.
                if (dt.contains("829")) return new Steri829(info);
                if (dt.contains("826")) return new Steri826(info);
                return new AbsSterilizer(info);
            case "RJSQ":
                return "RJ312".equals(dt) ? new WaterPurifierJ312(info) : new AbsWaterPurifierNew(info);
            case "RRSQ":
                return new AbsHeater(info);
            case "RZXY":
                return new AbsStoveSterilizerOne(info);
            case "RIKA":
                // Any type other than exactly "90B8X", including "", yields Rika90B8Z.
                return "90B8X".equals(dt) ? new Rika90B8X(info) : new Rika90B8Z(info);
            case "RCBH":
                return new AbsHidKit(info);
            default:
                // These checks run only when dc matched no case; KA200 is tested before glass, so
                // a type passing both becomes AbsPulse.
                if (DeviceUtils.isKA200(dt)) return new AbsPulse(info);
                if (DeviceUtils.isArGlass(dt, null)) return new AbsGlass(info);
                return new AbsCommonDevice(info);
        }
    }

    private static IDevice newFan(DeviceInfo info, String dt) {
        // Matching is exact, and the codes differ in form: some carry an "R" prefix, such as
        // "R8229", and some do not, such as "8230C". An unknown or empty dt gives OtherFan.
        switch (dt) {
            case "R8229": return new Fan8229(info);
            case "R66A2": return new Fan66A2(info);
            case "66A2H": return new Fan66A2H(info);
            case "R8230": return new Fan8230(info);
            case "8230C": return new Fan8230C(info);
            case "8230S": return new Fan8230S(info);
            case "8231S": return new Fan8231S(info);
            case "R8700": return new Fan8700(info);
            case "R9700": return new Fan9700(info);
            case "5010S": return new Fan5010S(info);
            case "R5910": return new Fan5910(info);
            case "5910S": return new Fan5910S(info);
            case "R68A0": return new Fan68A0(info);
            default: return new OtherFan(info);
        }
    }

    /**
     * Sub devices arrive as SubDeviceInfo, while the models take a DeviceInfo: copy the fields
     * over (the parent link is held aside, it would make the copy loop through subDevices).
     */
    private static DeviceInfo toDeviceInfo(SubDeviceInfo subInfo) {
        // When the info is already a DeviceInfo, that same object is returned with no copy made.
        if (subInfo instanceof DeviceInfo) {
            return (DeviceInfo) subInfo;
        }
        DeviceInfo parent = subInfo.parentDeviceInfo;
        // The parent is cleared only for the length of the serialization, and the next lines
        // restore it on the caller's object.
        subInfo.parentDeviceInfo = null;
        Gson gson = new Gson();
        // The Gson round trip copies the fields that share a JSON name; fields that exist only on
        // DeviceInfo keep their defaults.
        DeviceInfo info = gson.fromJson(gson.toJson(subInfo), DeviceInfo.class);
        subInfo.parentDeviceInfo = parent;
        // The copy shares the original parent reference rather than a serialized duplicate of it.
        info.parentDeviceInfo = parent;
        return info;
    }
}
