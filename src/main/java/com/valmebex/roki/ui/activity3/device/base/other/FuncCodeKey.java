/*
 * Holds string keys for device functions as constants. Every field of an interface is implicitly
 * public, static and final, so each is a compile-time constant that the compiler copies into any
 * class that uses it, and those classes must be rebuilt when a value changes. Names and values
 * often differ, and two names can share one value, so code that compares these strings cannot tell
 * such names apart.
 */
package com.valmebex.roki.ui.activity3.device.base.other;

public interface FuncCodeKey {
    String REMINDERS = "reminders";

    String ROASTMODEL = "roastModel";

    String STEAM = "steam";

    String FRY = "fry";

    String KNOWLEDGE = "knowledge";

    String ENCYCLOPEDIAS = "encyclopedias";

    String AUTOVENTILATION = "autoVentilation";

    String FUN_PRESS = "fun_pressurize";

    String AUXISHUTDOWN = "auxiliaryShutdown";

    String STEAMINGMODE = "steamingMode";

    /**
     * HOLIDAY's value is ventilation, not AUTOVENTILATION's autoVentilation, so the two keys never
     * compare equal.
     */
    String HOLIDAY = "ventilation";

    /**
     * This value begins with AUTOVENTILATION's value plus a suffix, so a prefix test on
     * autoVentilation matches both keys.
     */
    String HYJC = "autoVentilation_hyjc";

    String ZDM = "automaticDoor";

    String STEW = "stew";

    String DECOCT = "decoct";

    String STRY = "stry";

    String AUTOPOWER = "smokeStoveAutoPower";

    String TEMPERATURESENSE = "intelligentTemperatureSense";

    String MIDDLEPOWER = "middlePower";

    String AUTOPOWERWITHTEMP = "autoPowerWithTemp";

    /**
     * The other_func_ prefix is shared by FUNC_YDTJ, FUNC_JSTJ, FUNC_ND, GYXS, GYHG, GYJC and
     * GYXD.
     */
    String FUNC_YDTJ = "other_func_ydtj";

    String FUNC_JSTJ = "other_func_jstj";

    String FUNC_ND = "other_func_nd";

    /**
     * The values of AUTOMOTICCOOKING and AUTOCOOKING differ by one letter (automaticCooking and
     * automatiCooking), so equals never matches one against the other.
     */
    String AUTOMOTICCOOKING = "automaticCooking";

    String AUTOCOOKING = "automatiCooking";

    String FAVORITE = "favoriteCooking";

    String FZMODE = "fzMode";

    String CURVE = "curve";

    String LIFEASSISTANT = "lifeAssistant";

    String NEEDDESCALING = "needDescaling";

    String TIMEREMINDING = "timeReminding";

    String SMOKELINKAGE = "smokeLinkage";

    String TIMEOFF = "timedOff";

    String HEALTHSTEAMINGMODE = "healthSteamingMode";

    String ONLYATHOME = "onlyAtHome";

    String HEALTHSTEWMODE = "healthStewMode";

    String AUTOMATICCOOKINGRQZ = "automaticCookingRQZ";

    String UVCC = "uv_store";

    String LANGUAGESET = "languageSet";

    String RIGHTHEADSTATUE = "rightHeadStatue";

    String LEFTHEADSTATUE = "leftHeadStatue";

    String OPEN_CLOSE_DOOR = "openTheDoor";

    String ZKYAUTORECIPE = "zkyAutoRecipes";

    String SETEMPTYBURN = "dryburn";

    String DLGZ = "indepen_dry";

    String OILNETDET = "oilNetworkDetection";

    String QUICKSUSTAINFRIED = "quickSustainFried";

    String KITCHEN = "kitchenCleanup";

    String SETLINKAGETIME = "setLinkageTime";

    String AIRFRYMODE = "airfryFunction";
    String ONE_KEY_HEALTH_MODE = "oneKeyHealthMode";

    String COOKPOTMODEL = "func_prms";
    String INSTRUCTIONS = "instructions";
    String GYXS = "other_func_gyxs";
    String GYHG = "other_func_gyhg";
    String GYJC = "other_func_gyjc";
    String PERSONALIZED_SET = "personalizedSet";
    String HEALTH_RECIPE_KEY = "healthSpecialSpace";
    String CURVECOOKING = "curveCooking";

    String STORYVIDEO = "storyVideo";
    /**
     * FUNC_ZYMS and FUN_ZYMS below share the value func_zyms, so either name yields the same key.
     */
    String FUNC_ZYMS = "func_zyms";
    String STEWMODEL = "stewModel";
    String MICROWAVEMODEL = "microwaveModel";
    String ADDSTEAMROAST = "addSteamRoastModel";
    String DEGREASEROASTMODEL = "degreaseRoastModel";
    String AUTOCOOKINGP = "autoCookingP";
    String TENSECONDSFRY = "tenSecondsFry";
    String FUNC_YXD = "func_yxd";
    String FUNC_LDGN = "func_ldgn";
    String MULTISTEPMODE = "multiStepModel";
    String FUN_ZYMS = "func_zyms";

    /**
     * These five keys share the cookbookFnc stem and are numbered 0 to 4 in declaration order.
     */
    String FUN_ZGW = "cookbookFnc0";
    String FUN_KITCH = "cookbookFnc1";
    String FUN_BABY = "cookbookFnc2";
    String FUN_AGED = "cookbookFnc3";
    String FUN_ABTH = "cookbookFnc4";

    /**
     * These four values use the fun_ prefix, as does FUN_PRESS, while the FUN_ names just above do
     * not.
     */
    String FUN_SLTJ = "fun_waterStatistics";
    String FUN_ZDY = "fun_customModel";
    String FUN_ZERO = "fun_zeroWaterSet";
    String FUN_SETTEMP = "fun_setTemp";

    /**
     * LOCALCOOKRIGHT, FZMODERIGHT and STEAMINGMODERIGHT are the values of LOCALCOOK, FZMODE and
     * STEAMINGMODE with Right appended.
     */
    String LOCALCOOK = "localCookbook";
    String LOCALCOOKRIGHT = "localCookbookRight";
    String FZMODERIGHT = "fzModeRight";
    String STEAMINGMODERIGHT = "steamingModeRight";
    String GYXD = "other_func_gyxd";
}
