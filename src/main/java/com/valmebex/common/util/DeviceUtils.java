/*
 * Answers questions about device types mostly by substring matching on a type string, so a code
 * embedded anywhere in a longer type string still matches. Most checks take the type string and
 * return false for null; the few that call contains directly, or that rely on a catch, are noted
 * where they appear. isHasCategory reads every device from the DeviceService singleton and looks
 * for type codes tied to a category key, and isDemoStove consults a RobicConfig feature flag
 * first. The series and grouping checks combine the single-model checks, and the name helpers
 * prefer a user-set name over a display fallback.
 */
package com.valmebex.common.util;

import com.elsaria.plat.pojos.device.AbsDevice;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.plat.services.DeviceService;
import com.elsaria.utils.StringUtils;

import java.util.List;

public class DeviceUtils {

    /**
     * Returns true when any known device belongs to the given category key; an unknown key, a null
     * or empty key, or a null or empty device list all give false. Each category key maps to a
     * fixed set of type codes that are compared by exact equality against each device's getDt, not
     * by substring, so a longer type string that contains a code does not match.
     */
    public static boolean isHasCategory(String category) {

        if (StringUtils.isNullOrEmpty(category)) {
            return false;
        }

        // The device list is fetched on each call; nothing is stored in this class between calls.
        List<IDevice> devices = DeviceService.getInstance().queryAll();
        if (devices == null || devices.size() <= 0) {
            return false;
        }

        String[] categories = {
                "R8700",
                "R9700",
                "R8230",
                "8230S",
                "5910S",
                "8231S",
                "8230C",
                "R8229",
                "R66A2",
                "R5610",
                "R9W70",
                "R9B12",
                "R9B37",
                "R9B39",
                "RR829",
                "RR826",
                "RR075",
                "RR039",
                "RR028",
                "RM509",
                "RS209",
                "RS226",
                "RS228",
                "RS275",
                "RJ312",
                "RJ321",
                "RJ320",
                "RM526",
                "RC906",
                "66A2H",
                "R0003",
                "90B8Z",
                "90B8X",
                "KDC01",
                "9B30C",
                "HI704",
                "HS906",
                "HK906",
                "R826L",
                "Q30i1"
        };

        // The first device whose type equals any code of the matched branch returns true at once,
        // and the loop falls through only when no device matches. For example, devices typed RR016
        // then R8700 under key RDKX return true on the first device.
        if (category.equals("RDKX")) {
            for (IDevice device : devices) {
                if ("RR039".equals(device.getDt())) {
                    return true;
                }
                if ("RR016".equals(device.getDt())) {
                    return true;
                }
                if ("RR026".equals(device.getDt())) {
                    return true;
                }
                if ("RR028".equals(device.getDt())) {
                    return true;
                }
            }
        } else if (category.equals("RZQL")) {
            for (IDevice device : devices) {
                if ("RS209".equals(device.getDt())) {
                    return true;
                }
                if ("RS226".equals(device.getDt())) {
                    return true;
                }
                if ("RS228".equals(device.getDt())) {
                    return true;
                }
            }
        } else if (category.equals("RWBL")) {
            for (IDevice device : devices) {
                if ("RM509".equals(device.getDt())) {
                    return true;
                }
                if ("RM526".equals(device.getDt())) {
                    return true;
                }
            }
        } else if (category.equals("RZKY")) {
            for (IDevice device : devices) {
                if ("RC906".equals(device.getDt())) {
                    return true;
                }
            }
        } else if (category.equals("RIKA")) {
            for (IDevice device : devices) {
                if ("90B8Z".equals(device.getDt())) {
                    return true;
                }
            }
        }
        // Reached when the key matched no branch, or when no device matched the chosen branch.
        return false;
    }

    /**
     * Tests the device's guid string rather than its type string; a null device, a null guid or
     * any other exception is swallowed and reported as false.
     */
    public static boolean is622Or621(IDevice device) {
        boolean isDB622Or621 = false;
        try {
            isDB622Or621 = is622Or621(device.getGuid().getGuid());
        } catch (Exception e) {

        }
        return isDB622Or621;
    }

    /**
     * Substring match on either of two codes; a null argument throws inside the try and is caught,
     * so it yields false like a non-matching string.
     */
    public static boolean is622Or621(String dtp) {
        boolean isDB622Or621 = false;
        try {
            if (dtp.contains("DB622") || dtp.contains("DB621")) {
                isDB622Or621 = true;
            }
        } catch (Exception e) {

        }
        return isDB622Or621;
    }

    /**
     * Gives the same result as is622Or621(String) for every input, null included.
     */
    public static boolean isDB622OrDB621(String dt) {
        boolean isDB622Or621 = false;
        try {
            if (dt.contains("DB622") || dt.contains("DB621")) {
                isDB622Or621 = true;
            }
        } catch (Exception e) {

        }
        return isDB622Or621;
    }

    public static boolean isDB621P(String dt) {
        return dt != null && dt.contains("D621P");
    }

    public static boolean isQ30i1(String dt) {
        return dt != null && dt.contains("Q30i1");
    }

    public static boolean is38i7(String dt) {
        return dt != null && dt.contains("38-i7");
    }

    public static boolean is9366(String dt) {
        return dt != null && dt.contains("9366A");
    }

    public static boolean is9172X(String dt) {
        return dt != null && dt.contains("9172X");
    }

    public static boolean is90XG1(String dt) {
        return dt != null && dt.contains("90XG1");
    }

    public static boolean isQ9030(String dt) {
        return dt != null && dt.contains("Q9030");
    }

    public static boolean is9081D(String dt) {
        return dt != null && dt.contains("9081D");
    }

    public static boolean is926L60(String dt) {
        return dt != null && dt.contains("26L60");
    }

    public static boolean isDB613(String dt) {
        return dt != null && dt.contains("DB613");
    }

    public static boolean isCTC1U(String dt) {
        return dt != null && dt.contains("CTC1U");
    }

    public static boolean isCTC1P(String dt) {
        return dt != null && dt.contains("CTC1P");
    }

    public static boolean isCT316(String dt) {
        return dt != null && dt.contains("CT316");
    }

    public static boolean isCT313(String dt) {
        return dt != null && dt.contains("CT313");
    }

    //DB620、B620U、CTC1U
    public static boolean isDB620Series(String dt) {
        // Matches three families through one call; the outer null check makes null false before
        // any contains runs, although each callee also checks for null.
        return dt != null && (dt.contains("DB620") || isB620U(dt) || DeviceUtils.isCTC1U(dt));
    }

    //DB616、CT316
    public static boolean isDB616Series(String dt) {
        return dt != null && (dt.contains("DB616") || DeviceUtils.isCT316(dt));
    }

    public static boolean isDB613Series(String dt) {
        // No explicit null check is needed here because both callees return false for null.
        return isDB613(dt) ||   DeviceUtils.isCT313(dt);
    }





    public static boolean isDB611(String dt) {
        return dt != null && dt.contains("DB611");
    }

    public static boolean isDB625(String dt) {
        return dt != null && dt.contains("DB625");
    }

    /**
     * Uses the display name when it is not blank; otherwise joins model and type with a middle
     * dot, so a blank name with model X and type Y gives X·Y. A null model or type becomes the
     * text null through string concatenation.
     */
    public static String getHomeDeviceName(String displayName, String dispalyModel, String dispalyType) {
        if (StringUtils.isBlank(displayName)) {
            return dispalyModel + "·" + dispalyType;
        } else {
            return displayName;
        }
    }

    /**
     * Falls back to the display type when the stored name is blank; the device itself must not be
     * null, since getName is called on it directly.
     */
    public static String getDeviceName(AbsDevice device) {
        if (StringUtils.isBlank(device.getName())) {
            return device.getDispalyType();
        } else {
            return device.getName();
        }
    }

    /**
     * Same rule as the AbsDevice overload, applied to the interface type.
     */
    public static String getDeviceName(IDevice device) {
        if (StringUtils.isBlank(device.getName())) {
            return device.getDispalyType();
        } else {
            return device.getName();
        }
    }

    public static boolean is81Ci1(String dt) {
        return dt != null && dt.contains("81Ci1");
    }

    public static boolean is91B3C(String dt) {
        return dt != null && dt.contains("91B3C");
    }

    public static boolean is9068A(String dt) {
        return dt != null && dt.contains("9068A");
    }

    public static boolean is9ZiS5(String dt) {
        return dt != null && dt.contains("9ZiS5");
    }

    public static boolean is9ZC23(String dt) {
        return dt != null && dt.contains("9ZC23");
    }

    public static boolean is9GC11(String dt) {
        return dt != null && dt.contains("9GC11");
    }

    public static boolean is9AC33(String dt) {
        return dt != null && dt.contains("9AC33");
    }

    public static boolean is9BC51(String dt) {
        return dt != null && dt.contains("9BC51");
    }

    public static boolean is9BC53(String dt) {
        return dt != null && dt.contains("9BC53");
    }

    //新UI的集成灶
    public static boolean isNewUIIntegratedStove(String dt) {
        // True when the type matches any of eight single-model checks; each of them handles null,
        // so null gives false.
        return DeviceUtils.is9ZC23(dt) || is9GC11(dt) || is9ZiS5(dt) || is9TF03(dt) || is9BF55(dt) || is9AC33(dt) || is9BC51(dt) || is9BC53(dt);
    }

    //无弧度的集成灶
    public static boolean isNoCurveIntegratedStove(String dt) {
        // A subset of the new-UI group: every type matched here also matches
        // isNewUIIntegratedStove.
        return DeviceUtils.is9ZC23(dt) || is9GC11(dt) || is9AC33(dt) || DeviceUtils.is9TF03(dt);
    }


    public static boolean is81iH7(String dt) {
        return dt != null && dt.contains("81iH7");
    }

    public static boolean is91iH5(String dt) {
        return dt != null && dt.contains("CiH1M");
    }

    public static boolean is9TF03(String dt) {
        return dt != null && dt.contains("9TF03");
    }

    public static boolean is9BF55(String dt) {
        return dt != null && dt.contains("9BF55");
    }


    public static boolean isB8G30(String dt) {
        // Accepts either of two codes, so every type that passes is9B8i1 also passes this check.
        return dt != null && (dt.contains("B8G30") ||  dt.contains("9B8i1"));
    }

    //显示正确标题的灶具
    public static boolean isStoveShowRightTitle(String dt) {
        // Unlike most checks, this one calls contains on dt directly, so dt must not be null; the
        // later callees would tolerate null but are never reached for it.
        return dt.contains("9B010") || isB8G30(dt) || is9B8i1(dt) || is9B8i7(dt);
    }

    //超低功率灶具
    public static boolean isLowPowerStove(String dt) {
        // Also calls contains directly, so a null dt throws NullPointerException.
        return dt.contains("9B5B1") || dt.contains("B9AC5") || dt.contains("B9D2P");
    }

    public static boolean is9B8i1(String dt) {
        return dt != null && dt.contains("9B8i1");
    }

    public static boolean is9B8i7(String dt) {
        return dt != null && dt.contains("9B8i7");
    }

    public static boolean is9B1i1(String dt) {
        return dt != null && dt.contains("9B1i1");
    }


    public static boolean is9B929(String dt) {
        return dt != null && dt.contains("9B929");
    }


    //演示机型的灶具
    public static boolean is7W001(String dt) {
        return dt != null && dt.contains("7W001");
    }

    public static boolean is9W8S1(String dt) {
        return dt != null && dt.contains("9W8S1");
    }

    public static boolean isDemoStove(String dt) {
        // A true feature flag from RobicConfig for this type marks it as a demo whatever its
        // model; only when the flag is false do the two fixed model checks decide.
        if(RobicConfig.getInstance().boolFeature("isDemoRobic",dt,null)){
            return true;
        }

        return is7W001(dt) || is9W8S1(dt);
    }

    public static int getDemoStoveHeadId(String dt) {
        // Returns 1 for one of the two demo models and 0 for everything else, including the other
        // demo model and null.
        return is9W8S1(dt) ? 1 : 0;
    }

    public static boolean isC92U2(String dt) {
        return dt != null && dt.contains("C92U2");
    }

    public static boolean is92U2M(String dt) {
        return dt != null && dt.contains("92U2M");
    }

    public static boolean is92U2P(String dt) {
        return dt != null && dt.contains("92U2P");
    }

    public static boolean is92G30(String dt) {
        return dt != null && dt.contains("92G30");
    }

    public static boolean isC9020(String dt) {
        return dt != null && dt.contains("C9020");
    }

    public static boolean isC9055A(String dt) {
        return dt != null && dt.contains("9055A");
    }

    public static boolean isT072A(String dt) {
        return dt != null && dt.contains("T072A");
    }

    public static boolean is9076A(String dt) {
        return dt != null && dt.contains("9076A");
    }

    public static boolean isC9836A(String dt) {
        return dt != null && dt.contains("Q9836");
    }

    public static boolean isC9353(String dt) {
        return dt != null && dt.contains("C9353");
    }


    public static boolean isG7700(String dt) {
        return dt != null && dt.contains("G7700");
    }

    public static boolean isC9039(String dt) {
        return dt != null && dt.contains("Q9039");
    }

    public static boolean isC9131(String dt) {
        return dt != null && dt.contains("C9131");
    }

    public static boolean isC9133(String dt) {
        return dt != null && dt.contains("C9133");
    }

    public static boolean is9130T(String dt) {
        return dt != null && dt.contains("9130T");
    }

    public static boolean isB620U(String dt) {
        return dt != null && dt.contains("B620U");
    }

    //判断设备是否支持5G
    public static boolean isSupport5G(String dt) {
        // Explicit null guard, then a substring match on four codes; each of these codes also has
        // its own single-model check in this class.
        if(dt == null)
            return false;
        return dt.contains("Q9039") || dt.contains("Q9836") || dt.contains("92U2P") || dt.contains("KM320");
    }

    public static boolean isKM320(String dt) {
        return dt != null && dt.contains("KM320");
    }

    public static boolean isC9012(String dt) {
        return dt != null && dt.contains("C9012");
    }

    public static boolean is9878A(String dt) {
        return dt != null && dt.contains("9878A");
    }

    public static boolean isQ9836(String dt) {
        return dt != null && dt.contains("Q9836");
    }

    public static boolean is98AG2(String dt) {
        return dt != null && dt.contains("98AG2");
    }

    public static boolean is98AD3(String dt) {
        return dt != null && dt.contains("98AD3");
    }

    public static boolean isC9826(String dt) {
        return dt != null && dt.contains("C9826");
    }


    public static boolean isQ80i1(String dt) {
        return dt != null && dt.contains("Q80i1");
    }

    public static boolean isArGlass(String dt, String pairDt) {
        // True if either side matches: the device's own type on one code, or the paired device's
        // type on either of two codes. Each argument is null-checked on its own, so one null
        // argument does not hide a match on the other.
        return (dt != null && dt.contains("RAGS")) ||
                (pairDt != null && (pairDt.contains("KG101") || pairDt.contains("AR001")));
    }

    public static boolean isKA200(String dt) {
        return (dt != null && dt.contains("KA200"));
    }

    public static boolean isBlueConnect(String dt) {
        // Gives the same result as isKA200 for every input.
        return (dt != null && dt.contains("KA200"));
    }

    public static boolean is9G91(String dt) {
        return (dt != null && dt.contains("M9G91"));
    }

    public static boolean is9N667(String dt) {
        return (dt != null && dt.contains("9N667"));
    }

    public static boolean is9G92(String dt) {
        return (dt != null && dt.contains("M9G92"));
    }

    public static boolean is9G93(String dt) {
        return (dt != null && dt.contains("D9W93"));
    }

    public static boolean isX89i9(String deviceType) {
        return (deviceType != null && deviceType.contains("X89i9"));
    }
}
