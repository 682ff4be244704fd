/*
 * Resolves an induction cooker's per-side burner capabilities (exists, cook, tempRead, tempCtrl),
 * minimum power and boolean features from a device's dt and dp strings. A lazily created singleton
 * reads the JSON asset once. Each query then picks an active JSON, which is a non-empty capability
 * object from DemoContentManager or else the asset. Burner queries start from hardcoded defaults,
 * layer matching models entries, then apply the dp override, and resolve preset names along the
 * way. Nothing is cached per device, so every call resolves again against the current active JSON.
 */
package com.valmebex.common.util;

import android.text.TextUtils;

import com.elsaria.utils.LogUtils;
import com.valmebex.common.ValmebexApp;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 电磁炉配置解析器。
 *
 * <p>读取 {@code assets/robic_config.json}，根据设备的 dt / dp 字符串
 * 解析出灶头能力与布尔特征，供各 UI 层使用。
 *
 * <h3>配置文件结构说明</h3>
 * <ul>
 *   <li>{@code models}：DT 包含匹配的基线配置，按键长升序叠加，较长（更具体）的键后应用并覆盖先前值。</li>
 *   <li>{@code dpOverrides}：DP 编号精确匹配的差异覆盖，优先级高于 {@code models}。</li>
 *   <li>{@code presets}：命名子图集合。字符串值与名字匹配；{@code null} 字面量、{@code <null>}
 *       或 JSON null 均表示该灶头不存在。</li>
 * </ul>
 */
public class RobicConfig {
    private static final String TAG = "RobicConfig";

    /**
     * Keys of the per-side result maps and of preset objects; the FEATURE names below are looked
     * up under the features section by boolFeature.
     */
    public static final String CFG_EXISTS = "exists";
    public static final String CFG_COOK = "cook";
    public static final String CFG_TEMP_READ = "tempRead";
    public static final String CFG_TEMP_CTRL = "tempCtrl";
    public static final String FEATURE_IS_DEMO_ROBIC = "isDemoRobic";
    public static final String FEATURE_UP_DOWN_IH = "upDownIh";
    public static final String FEATURE_NEED_SPECIAL_KEY_IGNITION = "needSpecialKeyIgnition";

    /**
     * Section and field names inside the JSON; keys starting with an underscore in models and
     * perDt are skipped during matching.
     */
    private static final String KEY_MODELS = "models";
    private static final String KEY_DP_OVERRIDES = "dpOverrides";
    private static final String KEY_PRESETS = "presets";
    private static final String KEY_FEATURES = "features";
    private static final String KEY_MIN_POWER = "minPower";
    private static final String KEY_PER_DP = "perDp";
    private static final String KEY_PER_DT = "perDt";
    private static final String KEY_DEFAULT = "default";
    private static final String KEY_LEFT = "left";
    private static final String KEY_RIGHT = "right";
    private static final String KEY_DT_EQUALS = "dtEquals";
    private static final String KEY_DT_CONTAINS = "dtContains";
    private static final String KEY_DP = "dp";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile RobicConfig instance;

    /**
     * Parsed asset JSON, set once in the constructor; an empty object after a load failure, so
     * lookups fall through to defaults instead of hitting null.
     */
    private JSONObject config;
    /**
     * Base map per side; burnerConfigForSide copies it before layering, so these maps are never
     * modified.
     */
    private Map<String, Map<String, Object>> burnerDefaults;

    /**
     * The first call reads and parses the asset on the calling thread; later calls return the same
     * instance without reloading.
     */
    public static RobicConfig getInstance() {
        if (instance == null) {
            synchronized (RobicConfig.class) {
                if (instance == null) {
                    instance = new RobicConfig();
                }
            }
        }
        return instance;
    }

    private RobicConfig() {
        loadConfig();
    }

    /**
     * Any exception while opening, reading or parsing, such as a missing asset or malformed JSON,
     * is logged and leaves config as an empty object.
     */
    private void loadConfig() {
        burnerDefaults = hardcodedBurnerDefaults();
        try {
            InputStream is = ValmebexApp.getInstance().getApplicationContext()
                    .getAssets().open("robic_config.json");
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(is, StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) sb.append(line);
            reader.close();
            config = new JSONObject(sb.toString());
        } catch (Exception e) {
            LogUtils.e(TAG, "load robic_config.json failed: " + e.getMessage());
            config = new JSONObject();
        }
    }

    /**
     * Both sides default to existing with cook on, so a device that matches nothing in the config
     * reports two cooking burners.
     */
    private Map<String, Map<String, Object>> hardcodedBurnerDefaults() {
        Map<String, Map<String, Object>> d = new HashMap<>();
        d.put(KEY_LEFT, defaultBurnerMap(true));
        d.put(KEY_RIGHT, defaultBurnerMap(true));
        return d;
    }

    private Map<String, Object> defaultBurnerMap(boolean exists) {
        Map<String, Object> m = new HashMap<>();
        m.put(CFG_EXISTS, exists);
        m.put(CFG_COOK, true);
        m.put(CFG_TEMP_READ, false);
        m.put(CFG_TEMP_CTRL, false);
        return m;
    }

    public boolean leftBurnerExists(String dt, String dp) {
        return burnerExists(KEY_LEFT, dt, dp);
    }

    public boolean rightBurnerExists(String dt, String dp) {
        return burnerExists(KEY_RIGHT, dt, dp);
    }

    /**
     * 获取左灶有效的 cook 能力：{@code exists=true} 且 {@code cook=true}。
     */
    public boolean leftBurnerCookEnabled(String dt, String dp) {
        return burnerCookEnabled(KEY_LEFT, dt, dp);
    }

    /**
     * 获取右灶有效的 cook 能力：{@code exists=true} 且 {@code cook=true}。
     */
    public boolean rightBurnerCookEnabled(String dt, String dp) {
        return burnerCookEnabled(KEY_RIGHT, dt, dp);
    }

    /**
     * 获取左灶有效的 tempCtrl 能力：{@code exists=true} 且 {@code tempCtrl=true}。
     */
    public boolean leftBurnerTempCtrlEnabled(String dt, String dp) {
        return burnerTempCtrlEnabled(KEY_LEFT, dt, dp);
    }

    /**
     * 获取右灶有效的 tempCtrl 能力：{@code exists=true} 且 {@code tempCtrl=true}。
     */
    public boolean rightBurnerTempCtrlEnabled(String dt, String dp) {
        return burnerTempCtrlEnabled(KEY_RIGHT, dt, dp);
    }

    /** 是否为单灶头电磁炉。 */
    public boolean isSingleIh(String dt, String dp) {
        boolean left = leftBurnerExists(dt, dp);
        boolean right = rightBurnerExists(dt, dp);
        // True when exactly one side exists, i.e. left != right; false when both or neither exist.
        return (!left && right) || (left && !right);
    }

    /** 返回当前可用灶头索引：0=left，1=right。 */
    public int getSingleIhHeadIndex(String dt, String dp) {
        // Returns 1 only when left is absent and right exists; every other combination, including
        // no burners, yields 0.
        if (!leftBurnerExists(dt, dp) && rightBurnerExists(dt, dp)) return 1;
        return 0;
    }

    /**
     * A non-empty demo capability object replaces the asset config entirely rather than being
     * merged with it; an empty or null one falls back to config.
     */
    private JSONObject activeConfig() {
        JSONObject resolved = DemoContentManager.getInstance().getCapabilityJson();
        if (resolved != null && resolved.length() > 0) {
            return resolved;
        }
        return config;
    }

    /**
     * Search order is an exact dp key in perDp, then the longest perDt key contained in dt, then
     * default, then 0. Example: perDt {"A1":800,"A":500} with dt "XA1" tries "A1" first and
     * returns 800.
     */
    public int minPowerForDt(String dt, String dp, boolean isLeft) {
        JSONObject active = activeConfig();
        if (active == null) return 0;

        JSONObject minPowerSection = active.optJSONObject(KEY_MIN_POWER);
        if (minPowerSection == null) return 0;

        JSONObject perDp = minPowerSection.optJSONObject(KEY_PER_DP);
        if (perDp != null && !TextUtils.isEmpty(dp)) {
            Integer value = resolveMinPowerValue(perDp.opt(dp), isLeft);
            if (value != null) return value;
        }

        JSONObject perDt = minPowerSection.optJSONObject(KEY_PER_DT);
        if (perDt != null && !TextUtils.isEmpty(dt)) {
            List<String> keys = new ArrayList<>();
            Iterator<String> it = perDt.keys();
            while (it.hasNext()) {
                String k = it.next();
                if (!k.startsWith("_")) keys.add(k);
            }
            Collections.sort(keys, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    // Descending length so the most specific key wins on the first hit, the
                    // opposite of the models ordering, where the last write wins.
                    return Integer.compare(b.length(), a.length());
                }
            });

            for (String key : keys) {
                if (dt.contains(key)) {
                    // An entry with no usable value for this side returns null and the loop moves
                    // on to the next shorter key.
                    Integer value = resolveMinPowerValue(perDt.opt(key), isLeft);
                    if (value != null) return value;
                }
            }
        }

        return minPowerSection.optInt(KEY_DEFAULT, 0);
    }

    /**
     * A plain number applies to both sides and is truncated, so 850.7 becomes 850. An object is
     * used only if it has this side's key. Any other type yields null, meaning "keep searching".
     */
    private Integer resolveMinPowerValue(Object raw, boolean isLeft) {
        if (raw instanceof Number) {
            return ((Number) raw).intValue();
        }
        if (raw instanceof JSONObject) {
            JSONObject obj = (JSONObject) raw;
            String side = isLeft ? KEY_LEFT : KEY_RIGHT;
            if (obj.has(side)) {
                return obj.optInt(side);
            }
        }
        return null;
    }

    /**
     * True if dp is listed exactly under dp, or dt equals an entry of dtEquals, or dt contains an
     * entry of dtContains. A missing section, empty dt/dp or no match gives false.
     */
    public boolean boolFeature(String feature, String dt, String dp) {
        JSONObject active = activeConfig();
        if (active == null) return false;

        JSONObject features = active.optJSONObject(KEY_FEATURES);
        if (features == null) return false;

        JSONObject spec = features.optJSONObject(feature);
        if (spec == null) return false;

        JSONArray dps = spec.optJSONArray(KEY_DP);
        if (dps != null && !TextUtils.isEmpty(dp)) {
            for (int i = 0; i < dps.length(); i++) {
                if (dp.equals(dps.optString(i))) return true;
            }
        }

        JSONArray equals = spec.optJSONArray(KEY_DT_EQUALS);
        if (equals != null && !TextUtils.isEmpty(dt)) {
            for (int i = 0; i < equals.length(); i++) {
                if (dt.equals(equals.optString(i))) return true;
            }
        }

        JSONArray contains = spec.optJSONArray(KEY_DT_CONTAINS);
        if (contains != null && !TextUtils.isEmpty(dt)) {
            for (int i = 0; i < contains.length(); i++) {
                if (dt.contains(contains.optString(i))) return true;
            }
        }
        return false;
    }

    private boolean burnerExists(String side, String dt, String dp) {
        Map<String, Object> cfg = burnerConfigForSide(side, dt, dp);
        Object v = cfg.get(CFG_EXISTS);
        // Requires an explicit Boolean true; presets never set exists, so it only changes from its
        // default through the null markers in applyPresetValue.
        return v instanceof Boolean && (boolean) v;
    }

    private boolean burnerCookEnabled(String side, String dt, String dp) {
        Map<String, Object> cfg = burnerConfigForSide(side, dt, dp);
        if (!burnerExists(side, dt, dp)) return false;
        Object v = cfg.get(CFG_COOK);
        // Unlike exists and tempCtrl, cook counts as enabled when its value is missing or not a
        // Boolean; it is false only when explicitly false.
        return !(v instanceof Boolean) || (boolean) v;
    }

    private boolean burnerTempCtrlEnabled(String side, String dt, String dp) {
        Map<String, Object> cfg = burnerConfigForSide(side, dt, dp);
        if (!burnerExists(side, dt, dp)) return false;
        Object v = cfg.get(CFG_TEMP_CTRL);
        return v instanceof Boolean && (boolean) v;
    }

    // ── 配置解析 ──────────────────────────────────────────────────

    private Map<String, Object> burnerConfigForSide(String side, String dt, String dp) {
        // Copy so the layering below never writes into burnerDefaults; side is always left or
        // right here.
        Map<String, Object> result = new HashMap<>(burnerDefaults.get(side));

        JSONObject active = activeConfig();
        JSONObject models = active != null ? active.optJSONObject(KEY_MODELS) : null;
        if (models != null && !TextUtils.isEmpty(dt)) {
            List<String> orderedKeys = new ArrayList<>();
            Iterator<String> keyIter = models.keys();
            while (keyIter.hasNext()) {
                String key = keyIter.next();
                if (key.startsWith("_")) continue;
                // Substring match: key "X100" matches dt "X100P" as well as "AX100".
                if (dt.contains(key)) {
                    orderedKeys.add(key);
                }
            }
            Collections.sort(orderedKeys, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    // Ascending length so longer, more specific keys are applied later and
                    // overwrite fields set by shorter ones. Example: dt "X100P" matching "X100"
                    // and "X100P" applies "X100" first, then "X100P".
                    return Integer.compare(a.length(), b.length());
                }
            });

            for (String k : orderedKeys) {
                JSONObject model = models.optJSONObject(k);
                if (model == null) continue;
                // Each model holds one value per side; a model without this side leaves result
                // unchanged.
                applyPresetValue(model.opt(side), result);
            }
        }

        // The dp override is applied after every models entry, so its fields win over them.
        JSONObject dpOverrides = active != null ? active.optJSONObject(KEY_DP_OVERRIDES) : null;
        if (dpOverrides != null && !TextUtils.isEmpty(dp)) {
            JSONObject override = dpOverrides.optJSONObject(dp);
            if (override != null) {
                applyPresetValue(override.opt(side), result);
            }
        }
        return result;
    }

    /**
     * A missing key (Java null) changes nothing. JSON null, "<null>" or any casing of "null" marks
     * the side absent. Another string names a preset whose fields are merged. An unknown name or a
     * non-string value is ignored. Because a preset never restores exists, a side hidden by a
     * shorter models key stays hidden even if a longer key names a preset.
     */
    private void applyPresetValue(Object rawValue, Map<String, Object> result) {
        if (rawValue == null) return;
        if (rawValue == JSONObject.NULL) {
            result.put(CFG_EXISTS, false);
            return;
        }
        if (rawValue instanceof String) {
            String name = (String) rawValue;
            if ("<null>".equals(name) || "null".equalsIgnoreCase(name)) {
                result.put(CFG_EXISTS, false);
                return;
            }
            JSONObject active = activeConfig();
            JSONObject presets = active != null ? active.optJSONObject(KEY_PRESETS) : null;
            if (presets == null) return;
            JSONObject preset = presets.optJSONObject(name);
            if (preset == null) return;
            mergePresetIntoTarget(preset, result);
        }
    }

    /**
     * Only fields present in the preset are copied, so absent ones keep earlier layers' values; a
     * present value is read through optBoolean and may become false if it is not a boolean.
     */
    private void mergePresetIntoTarget(JSONObject preset, Map<String, Object> target) {
        if (preset.has(CFG_COOK)) target.put(CFG_COOK, preset.optBoolean(CFG_COOK));
        if (preset.has(CFG_TEMP_READ)) target.put(CFG_TEMP_READ, preset.optBoolean(CFG_TEMP_READ));
        if (preset.has(CFG_TEMP_CTRL)) target.put(CFG_TEMP_CTRL, preset.optBoolean(CFG_TEMP_CTRL));
    }
}
