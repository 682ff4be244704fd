/*
 * Works out the phone's vendor ROM once and caches it. It checks each ROM's system property in
 * enum order, and the system name and version are then reported from that result. The checks read
 * system properties through reflection.
 */
package com.valmebex.common.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells which vendor system (ROM) the phone runs, from the vendor's system properties.
 */
public class OSUtils {

    public enum ROM {
        MIUI("ro.miui.ui.version.name"),
        EMUI("ro.build.version.emui"),
        ColorOS("ro.build.version.opporom"),
        FuntouchOS("ro.vivo.os.version"),
        Flyme("ro.build.display.id"),
        Other(null);

        final String versionKey;

        ROM(String versionKey) {
            this.versionKey = versionKey;
        }
    }

    /**
     * Null until the first getRomType call, which sets it under the class lock, so the properties
     * are read at most once per process.
     */
    private static ROM romType;

    public static synchronized ROM getRomType() {
        if (romType == null) {
            romType = ROM.Other;
            for (ROM rom : ROM.values()) {
                if (rom.versionKey == null) continue;
                String value = getProp(rom.versionKey);
                // The Flyme key is a general build display id, so it counts only when it contains
                // "flyme". For the other ROMs, any non-empty value matches. The first match in
                // enum order wins, e.g. a phone with both the MIUI and EMUI keys set reports MIUI.
                if (rom == ROM.Flyme ? value.toLowerCase().contains("flyme") : !TextUtils.isEmpty(value)) {
                    romType = rom;
                    break;
                }
            }
        }
        return romType;
    }

    /** The system's name: the vendor ROM, or "Android" on other phones. */
    public static String getOS() {
        ROM rom = getRomType();
        return rom == ROM.Other ? "Android" : rom.name();
    }

    /** The vendor ROM's version, or the Android version on other phones. */
    public static String getOSVersion() {
        ROM rom = getRomType();
        return rom == ROM.Other ? Build.VERSION.RELEASE : getProp(rom.versionKey);
    }

    /**
     * Calls android.os.SystemProperties.get(key, "") by reflection. A missing property or any
     * reflection failure gives "", which getRomType treats as no match.
     */
    private static String getProp(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
