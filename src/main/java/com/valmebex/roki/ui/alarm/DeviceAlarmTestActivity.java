/*
 * Debug screen that lets a tester trigger device alarm dialogs, either on real bound devices or
 * with made-up data. initData calls rebuildRows, which groups the devices from Plat.deviceService
 * by category key and fills the shared rows list with section headers, action rows, one row per
 * CATALOG spec, extra rows for bound categories outside the catalog, and generic level samples;
 * Adapter then renders rows by type. Clicking a category writes that spec's code into a device's
 * alarm field through setAlarmCode and hands an AlarmInfo built by fakeFor to
 * DeviceAlarmPresenter. Without a device, the same dialog is only previewed and nothing is
 * written.
 */
package com.valmebex.roki.ui.alarm;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.pojos.device.Oven.AbsOven;
import com.valmebex.common.pojos.device.Steamoven.AbsSteamoven;
import com.valmebex.common.pojos.device.Sterilizer.Steri826;
import com.valmebex.common.pojos.device.Sterilizer.Steri829;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.WaterPurifier.AbsWaterPurifier;
import com.valmebex.common.pojos.device.WaterPurifier.AbsWaterPurifierNew;
import com.valmebex.common.pojos.device.cook.AbsCooker;
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher;
import com.valmebex.common.pojos.device.heater.AbsHeater;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.pojos.device.rika.AbsRika;
import com.valmebex.common.pojos.device.rika.RikaAlarmCodeBean;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOne;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.common.pojos.device.stoveSterilizerOne.AbsStoveSterilizerOne;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.AppActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 报警模拟测试页：已绑定品类一键测试 + 通用 UI 样例。
 * <p>
 * 点击品类：已绑定则把报警码写到所选设备并弹层；未绑定则用假数据预览弹层 UI。
 */
public class DeviceAlarmTestActivity extends AppActivity {

    /** 品类测试规格。 */
    private static final CategorySpec[] CATALOG = {
            spec("RXWJ",  "洗碗机",        5,  2, true,  "排水异常", "洗碗机排水不畅，功能暂不可用。", null),
            spec("RXDG",  "消毒柜",        5,  2, true,  "门控异常", "消毒柜门未关到位，请检查后继续。", null),
            spec("Q9030", "集成灶 Q9030",  11, 3, false, "缺水",     "水箱缺水，请加水后继续烹饪。", "加水后重新启动即可"),
            spec("RJCZ",  "集成灶",        1,  1, false, "温度传感器", "存在安全隐患，设备无法正常运行，请尽快处理。", null),
            spec("RIKA",  "集成烟机",      1,  1, false, "烟机通信异常", "集成烟机通信失败，请断电后重试。", null),
            spec("RRQZ",  "燃气灶",        1,  1, false, "灶具熄火保护", "检测到熄火保护，请检查气源后重新点火。", null),
            spec("RDCZ",  "电磁灶",        1,  2, false, "炉头过温", "电磁灶炉头过温，功能暂不可用。", null),
            spec("RDKX",  "电烤箱",        1,  1, false, "加热管异常", "电烤箱加热异常，请断电后联系售后。", null),
            spec("RZQL",  "电蒸箱",        11, 3, false, "缺水",     "电蒸箱水箱缺水，请加水后继续。", "加水后重新启动即可"),
            spec("RZKY",  "蒸烤一体机",    11, 3, false, "缺水",     "蒸烤一体机缺水，请加水后继续。", "加水后重新启动即可"),
            spec("RZZK",  "灶蒸烤一体机",  1,  1, false, "腔体传感器", "灶蒸烤一体机传感器异常，请尽快处理。", null),
            spec("RJSQ",  "净水器",        1,  2, false, "滤芯寿命", "净水器滤芯到期，净水功能受限。", null),
            spec("RRSQ",  "热水器",        1,  1, false, "过温保护", "热水器过温保护已触发，请尽快处理。", null),
            spec("RZXY",  "灶消一体机",    1,  2, false, "消毒模块异常", "灶消一体机消毒功能受限。", null),
            spec("KZNZ",  "火鸡灶",        1,  2, false, "锅温异常", "火鸡灶锅温异常，请检查后继续。", null),
            spec("RYYJ",  "油烟机",        1,  2, false, "风机异常", "油烟机风机转速异常，功能暂不可用。", null),
            spec("RWBL",  "微波炉",        1,  1, false, "磁控管异常", "微波炉无法正常加热，请尽快处理。", null),
            spec("RZNG",  "明火自动翻炒锅", 1,  3, false, "探头过温", "锅具探头过温，可自行冷却后继续。", "等探头冷却一下再继续烹饪吧"),
    };

    /**
     * Single data source for Adapter, in display order; rebuildRows clears and refills it, then
     * notifies the adapter.
     */
    private final List<Row> rows = new ArrayList<>();
    /**
     * Inner (non-static) class, so it reads this activity's rows list and calls its click handlers
     * directly.
     */
    private final Adapter adapter = new Adapter();

    /** 已在测试页时不重复拉起。 */
    public static void show(Activity activity) {
        // A null or finishing activity cannot start another screen, so the call is silently
        // dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Opening the test page from itself would stack a second copy, so this case is ignored.
        if (activity instanceof DeviceAlarmTestActivity) {
            return;
        }
        Intent i = new Intent(activity, DeviceAlarmTestActivity.class);
        // REORDER_TO_FRONT brings an existing instance in the task to the front instead of
        // creating another.
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_alarm_test;
    }

    @Override
    protected void initView() {
        setTitle("报警模拟测试");
        // The back view is looked up defensively; a layout without img_back simply gets no back
        // handler.
        View back = findViewById(R.id.img_back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
        RecyclerView rv = findViewById(R.id.rv_alarm_test);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Rows depend on the current device list, so they are built here rather than in initView.
        rebuildRows();
    }

    // ================= 列表构建 =================

    private List<IDevice> allDevices() {
        // A null result is replaced with an empty list so grouping and the clear loop can iterate
        // without checks.
        List<IDevice> all = Plat.deviceService.queryAll();
        return all == null ? new ArrayList<>() : all;
    }

    private void rebuildRows() {
        rows.clear();
        Map<String, List<IDevice>> grouped = groupByCategory(allDevices());
        // Counts catalog specs with at least one device, not devices: two bound dishwashers still
        // count as 1. Groups outside the catalog are not counted, which matches testAllBound,
        // since it also walks only CATALOG.
        int bound = 0;
        for (CategorySpec spec : CATALOG) {
            if (grouped.containsKey(spec.key) && !grouped.get(spec.key).isEmpty()) {
                bound++;
            }
        }
        rows.add(Row.header("快捷"));
        // The subtitle text is fixed when the rows are built, so it shows the bound count from
        // this rebuild.
        rows.add(Row.action("一键测全部已绑定品类",
                bound == 0 ? "当前账号没有可测设备" : "将依次弹出 " + bound + " 个已绑定品类",
                this::testAllBound));
        rows.add(Row.action("清除设备报警码", "把已绑定设备的报警字段置 0", this::clearAllAlarmCodes));

        rows.add(Row.header("品类一键测试（有设备走真机，无设备用假数据预览）"));
        for (CategorySpec spec : CATALOG) {
            // Categories with no devices get an empty list, so their row shows the preview label
            // and the click falls back to fake data.
            List<IDevice> list = grouped.get(spec.key);
            if (list == null) {
                list = new ArrayList<>();
            }
            rows.add(Row.category(spec, list));
        }

        // Any group whose key is not a catalog key, including "UNKNOWN" for devices with an empty
        // dc, gets its own row with an ad-hoc spec: code 1, level 2, popOnKnow false.
        for (Map.Entry<String, List<IDevice>> e : grouped.entrySet()) {
            if (inCatalog(e.getKey()) || e.getValue().isEmpty()) {
                continue;
            }
            // The first device in the group supplies the display name; if it has none, the raw
            // group key is used as the name.
            String cn = e.getValue().get(0).getCategoryName();
            if (TextUtils.isEmpty(cn)) {
                cn = e.getKey();
            }
            rows.add(Row.category(spec(e.getKey(), cn, 1, 2, false,
                    cn + "故障",
                    "模拟 " + cn + " 报警，用于核对弹层与预约维修跳转。", null), e.getValue()));
        }

        rows.add(Row.header("通用 UI（不挑品类）"));
        // Generic samples pass a null device, so no alarm field is written and the dialog shows
        // only the fake text.
        rows.add(Row.action("仅弹一级样例", "严重故障双按钮",
                () -> DeviceAlarmPresenter.get().debugEnqueueAlertInfo(fakeLevel(null, 1))));
        rows.add(Row.action("仅弹二级样例", "功能受限双按钮",
                () -> DeviceAlarmPresenter.get().debugEnqueueAlertInfo(fakeLevel(null, 2))));
        rows.add(Row.action("仅弹三级样例", "双按钮 + 食神回复行",
                () -> DeviceAlarmPresenter.get().debugEnqueueAlertInfo(fakeLevel(null, 3))));
        rows.add(Row.action("连入 L3→L2→L1（抢显一级）", "应先见一级，关掉后依次二级、三级",
                this::enqueuePriorityDemo));

        // The whole list was replaced, so a full refresh is used instead of item-level
        // notifications.
        adapter.notifyDataSetChanged();
    }

    /** 按品类 dc 归组；dt 为 Q9030 的设备另入 Q9030 桶。 */
    private Map<String, List<IDevice>> groupByCategory(List<IDevice> all) {
        // LinkedHashMap keeps first-seen order, so extra non-catalog rows appear in the order the
        // device service returned them.
        LinkedHashMap<String, List<IDevice>> out = new LinkedHashMap<>();
        for (IDevice d : all) {
            if (d == null) {
                continue;
            }
            // Each device goes into its dc bucket; a device whose dt is "Q9030" also goes into the
            // Q9030 bucket. A device with dc "X" and dt "Q9030" therefore appears under both the X
            // row and the Q9030 row.
            addToGroup(out, categoryKey(d), d);
            if ("Q9030".equals(d.getDt())) {
                addToGroup(out, "Q9030", d);
            }
        }
        return out;
    }

    private static void addToGroup(Map<String, List<IDevice>> out, String key, IDevice d) {
        // Blank keys are skipped; categoryKey maps a blank dc to "UNKNOWN", so this only matters
        // for other callers.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        List<IDevice> list = out.get(key);
        if (list == null) {
            list = new ArrayList<>();
            out.put(key, list);
        }
        // contains relies on IDevice equality, so a device listed twice ends up once in its
        // bucket.
        if (!list.contains(d)) {
            list.add(d);
        }
    }

    private static String categoryKey(IDevice d) {
        String dc = d.getDc();
        // Devices without a dc share the "UNKNOWN" bucket instead of being dropped.
        return TextUtils.isEmpty(dc) ? "UNKNOWN" : dc;
    }

    private static boolean inCatalog(String key) {
        for (CategorySpec s : CATALOG) {
            if (s.key.equals(key)) {
                return true;
            }
        }
        return false;
    }

    // ================= 交互 =================

    private void testAllBound() {
        // Groups again from a fresh query instead of reusing the lists held by rows, so devices
        // bound since the last rebuild are included.
        Map<String, List<IDevice>> grouped = groupByCategory(allDevices());
        DeviceAlarmPresenter presenter = DeviceAlarmPresenter.get();
        int launched = 0;
        int delay = 0;
        for (CategorySpec spec : CATALOG) {
            List<IDevice> bound = grouped.get(spec.key);
            if (bound == null || bound.isEmpty()) {
                continue;
            }
            // Only the first device of each category is tested, even when several are bound.
            IDevice device = bound.get(0);
            // The code is written into the device before its dialog is queued, so the device state
            // already matches the dialog when it shows.
            setAlarmCode(spec.code, device);
            AlarmInfo info = fakeFor(spec, device);
            // Each category is queued with a 350 ms stagger: the first at 0 ms, the second at 350
            // ms, the third at 700 ms. delay is captured at scheduling time, so each lambda keeps
            // its own value.
            postDelayed(() -> presenter.debugEnqueueAlertInfo(info), delay);
            delay += 350;
            launched++;
        }
        if (launched == 0) {
            toast("没有已绑定品类");
        } else {
            toast("已入队 " + launched + " 个品类，关掉一张看下一张；去售后进预约维修");
        }
    }

    private void onCategoryClick(CategorySpec spec, List<IDevice> bound) {
        // With no bound device, presentCategory gets null and only previews the dialog.
        if (bound == null || bound.isEmpty()) {
            presentCategory(spec, null);
            return;
        }
        // A single device skips the picker dialog.
        if (bound.size() == 1) {
            presentCategory(spec, bound.get(0));
            return;
        }
        // With several devices, a picker lists them with deviceTitle; the chosen index maps
        // straight back into the bound list.
        CharSequence[] items = new CharSequence[bound.size()];
        for (int i = 0; i < bound.size(); i++) {
            items[i] = deviceTitle(bound.get(i));
        }
        new AlertDialog.Builder(this)
                .setTitle("选择 " + spec.name + " 设备")
                .setItems(items, (d, which) -> presentCategory(spec, bound.get(which)))
                .setNegativeButton("取消", null)
                .show();
    }

    private void presentCategory(CategorySpec spec, IDevice device) {
        // Only real devices get a code written; a preview leaves every device untouched.
        if (device != null) {
            setAlarmCode(spec.code, device);
        }
        AlarmInfo info = fakeFor(spec, device);
        // Copied to a local so the outcome callback captures the flag itself rather than the spec.
        boolean popOnKnow = spec.popOnKnow;
        // CONTROL_PAGE is passed as the scene, and the callback decides whether this page stays
        // open after the dialog closes.
        DeviceAlarmPresenter.get().presentResolved(
                info,
                AlarmScene.CONTROL_PAGE,
                false,
                outcome -> {
                    // 1：去售后预约维修
                    if (outcome == 1) {
                        // Outcome 1 goes to the service hall for a repair booking and closes this
                        // page so the user does not come back to it.
                        DeviceAlarmPresenter.openServiceHall();
                        finish();
                        return;
                    }
                    // Any other outcome closes the page only for specs with popOnKnow set; in
                    // CATALOG these are RXWJ and RXDG. Otherwise only the dialog closes.
                    if (popOnKnow) {
                        finish();
                    }
                });
        // The toast is shown right after the request, telling the tester whether real or fake data
        // was used.
        if (device == null) {
            toast(spec.name + " 未绑定，已用假数据预览 UI");
        } else {
            toast("已模拟 " + spec.name + " 报警码 " + spec.code
                    + " · 我知道了" + (popOnKnow ? "关闭本页" : "关弹层") + " / 去售后进预约维修");
        }
    }

    /** 依次入队 L3→L2→L1，用于验证一级抢显。 */
    private void enqueuePriorityDemo() {
        // L3 is queued at 0 ms, L2 at 350 ms and L1 at 700 ms. The confirmation toast fires
        // together with L1, so it appears only once all three are queued.
        DeviceAlarmPresenter presenter = DeviceAlarmPresenter.get();
        presenter.debugEnqueueAlertInfo(fakeLevel(null, 3));
        postDelayed(() -> presenter.debugEnqueueAlertInfo(fakeLevel(null, 2)), 350L);
        postDelayed(() -> {
            presenter.debugEnqueueAlertInfo(fakeLevel(null, 1));
            toast("已入队 L3→L2→L1，应抢显一级");
        }, 700L);
    }

    private void clearAllAlarmCodes() {
        // cleared counts every device for which setAlarmCode returns true, which includes device
        // types it has no branch for.
        int cleared = 0;
        for (IDevice d : allDevices()) {
            if (setAlarmCode(0, d)) {
                cleared++;
            }
        }
        toast(cleared == 0 ? "没有可清除的设备" : "已将 " + cleared + " 台设备报警码置 0");
    }

    // ================= 假数据 & 设码 =================

    private AlarmInfo fakeFor(CategorySpec spec, IDevice device) {
        // Builds the dialog data from a spec. For RXWJ: alertCode "DBG_RXWJ", alertValue 5,
        // alertLevel 2. device may be null for previews.
        AlarmInfo info = new AlarmInfo();
        info.device = device;
        info.alertLevel = spec.level;
        info.alertCode = "DBG_" + spec.key;
        info.alertValue = spec.code;
        info.alertName = spec.alertName;
        info.alertDeviceType = spec.name;
        info.alertDescr = spec.descr;
        info.alertAdvice = spec.advice;
        info.occurTime = new Date();
        return info;
    }

    /**
     * Any level other than 1 or 2 falls into the level-3 texts, but alertLevel keeps the value
     * passed in. Only this branch sets alertAdvice.
     */
    private AlarmInfo fakeLevel(IDevice device, int level) {
        AlarmInfo info = new AlarmInfo();
        info.device = device;
        info.alertLevel = level;
        info.occurTime = new Date();
        if (level == 1) {
            info.alertCode = "DBG_L1";
            info.alertValue = 1;
            info.alertName = "一级严重故障";
            info.alertDeviceType = "调试设备";
            info.alertDescr = "存在安全隐患，设备无法正常运行，请尽快处理。";
        } else if (level == 2) {
            info.alertCode = "DBG_L2";
            info.alertValue = 2;
            info.alertName = "二级功能受限";
            info.alertDeviceType = "调试设备";
            info.alertDescr = "元器件异常导致功能受限，暂无安全隐患。";
        } else {
            info.alertCode = "DBG_L3";
            info.alertValue = 3;
            info.alertName = "三级可自愈";
            info.alertDeviceType = "调试设备";
            info.alertDescr = "可自行处理的异常，如缺水/探头过温/门控等。";
            info.alertAdvice = "等探头冷却一下再继续烹饪吧";
        }
        return info;
    }

    /** 按设备类型写入报警字段；设备为空或写入失败时返回 false。 */
    private boolean setAlarmCode(int code, IDevice device) {
        // A preview has no device, so there is nothing to write and it reports failure.
        if (device == null) {
            return false;
        }
        // Narrowed to short because the device fields take shorts. Values above 32767 wrap: 40000
        // becomes 40000 − 65536 = −25536.
        short v = (short) code;
        try {
            // Branches are tried in this order and the first matching type wins, so a device
            // matching several types gets only the first branch's field.
            if (device instanceof AbsSteameOvenOneNew) {
                ((AbsSteameOvenOneNew) device).faultCode = v;
            } else if (device instanceof AbsSteameOvenOne) {
                ((AbsSteameOvenOne) device).alarm = v;
            } else if (device instanceof AbsDishWasher) {
                ((AbsDishWasher) device).alarmId = v;
            } else if (device instanceof AbsHeater) {
                ((AbsHeater) device).faultCode = v;
            } else if (device instanceof AbsWaterPurifierNew) {
                ((AbsWaterPurifierNew) device).faultCode = v;
            } else if (device instanceof AbsWaterPurifier) {
                ((AbsWaterPurifier) device).alarm = v;
            } else if (device instanceof AbsIntegratedStove) {
                ((AbsIntegratedStove) device).faultCode = v;
            } else if (device instanceof AbsRika) {
                // Rika devices keep their alarm in a separate bean, so the result of setRikaAlarm
                // is returned instead of the default true.
                return setRikaAlarm((AbsRika) device, v);
            } else if (device instanceof Stove) {
                // Only the first non-null head, checked as left, right then middle, gets the code;
                // a stove with no heads reports failure.
                Stove.StoveHead head = ((Stove) device).leftHead;
                if (head == null) head = ((Stove) device).rightHead;
                if (head == null) head = ((Stove) device).middleHead;
                if (head == null) return false;
                head.alarmId = v;
            } else if (device instanceof AbsOven) {
                ((AbsOven) device).alarm = v;
            } else if (device instanceof AbsSteamoven) {
                // Both alarm fields are set to the same value.
                AbsSteamoven s = (AbsSteamoven) device;
                s.alarm = v;
                s.alarmId = v;
            } else if (device instanceof Steri826) {
                ((Steri826) device).AlarmStautus = v;
            } else if (device instanceof Steri829) {
                ((Steri829) device).AlarmStautus = v;
            } else if (device instanceof AbsCooker) {
                ((AbsCooker) device).alarm = v;
            } else if (device instanceof AbsStoveSterilizerOne) {
                ((AbsStoveSterilizerOne) device).faultCode = v;
            }
            // 未覆盖的设备类型也返回 true，不阻断测试
            return true;
        } catch (Exception e) {
            // Any exception while writing reports failure, so the caller does not count this
            // device as cleared.
            return false;
        }
    }

    /** 按 dp 把报警码写到 Rika 对应子设备的报警位；报警 bean 为空时先反射注入一个。 */
    private boolean setRikaAlarm(AbsRika rika, short value) {
        // The Rika alarm bean may not exist yet on a freshly loaded device.
        RikaAlarmCodeBean bean = rika.getRikaAlarmCodeBean();
        if (bean == null) {
            // A new bean starts with all five alarm codes at zero, so only the sub-alarm chosen
            // below gets the new value.
            bean = new RikaAlarmCodeBean((short) 0, (short) 0, (short) 0, (short) 0, (short) 0);
            try {
                // The bean is put into the private field by reflection, so later
                // getRikaAlarmCodeBean calls return this instance. If the field is missing or
                // cannot be set, the write fails.
                Field f = AbsRika.class.getDeclaredField("mRikaAlarmCodeBean");
                f.setAccessible(true);
                f.set(rika, bean);
            } catch (Exception e) {
                return false;
            }
        }
        // dp selects the sub-unit: RIKAX gets the sterilizer code, RIKAZ the steam code, RIKAY the
        // steam-oven code.
        String dp = rika.getDp();
        if ("RIKAX".equals(dp)) {
            bean.setSterilAlarmCode(value);
        } else if ("RIKAZ".equals(dp)) {
            bean.setSteamAlarmCode(value);
        } else if ("RIKAY".equals(dp)) {
            bean.setSteamOvenAlarmCode(value);
        } else {
            // 其余 dp 写风机报警码
            bean.setFanAlarmCode(value);
        }
        return true;
    }

    // ================= 文案 & 工具 =================

    private static String deviceTitle(IDevice d) {
        // Falls back from name to ID. With an empty name, ID "abc", dc "RXWJ" and an empty dt, the
        // result is "abc（RXWJ/-）".
        String name = d.getName();
        if (TextUtils.isEmpty(name)) {
            name = d.getID();
        }
        String dc = TextUtils.isEmpty(d.getDc()) ? "-" : d.getDc();
        String dt = TextUtils.isEmpty(d.getDt()) ? "-" : d.getDt();
        return (name == null ? "-" : name) + "（" + dc + "/" + dt + "）";
    }

    private static String boundSubtitle(List<IDevice> bound) {
        // Shown on category rows; the text matches what a click does when nothing is bound.
        if (bound == null || bound.isEmpty()) {
            return "未绑定 · 点一键测试用假数据预览弹层";
        }
        String first = deviceTitle(bound.get(0));
        if (bound.size() == 1) {
            return "已绑定 · " + first;
        }
        // "Default" refers to the device testAllBound uses; a row click with several devices still
        // shows a picker.
        return "已绑定 " + bound.size() + " 台 · 本次默认 " + first;
    }

    private static void toast(String text) {
        ToastUtils.show(text);
    }

    private static CategorySpec spec(String key, String name, int code, int level,
                                      boolean popOnKnow, String alertName,
                                      String descr, String advice) {
        return new CategorySpec(key, name, code, level, popOnKnow, alertName, descr, advice);
    }

    // ================= RecyclerView =================

    private final class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // The Row type constant doubles as the RecyclerView view type.
            return rows.get(position).type;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inf = LayoutInflater.from(parent.getContext());
            if (viewType == Row.TYPE_HEADER) {
                return new HeaderHolder(inf.inflate(R.layout.item_device_alarm_test_header, parent, false));
            }
            if (viewType == Row.TYPE_CATEGORY) {
                return new CategoryHolder(inf.inflate(R.layout.item_device_alarm_test_category, parent, false));
            }
            // Any type other than header or category, which means TYPE_ACTION, uses the plain row
            // layout.
            return new ItemHolder(inf.inflate(R.layout.item_device_alarm_test_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            if (holder instanceof HeaderHolder) {
                ((HeaderHolder) holder).title.setText(row.title);
                return;
            }
            if (holder instanceof CategoryHolder) {
                CategoryHolder ch = (CategoryHolder) holder;
                ch.title.setText(row.title);
                ch.subtitle.setText(row.subtitle);
                // The button label depends on whether a click will hit a real device or only
                // preview.
                boolean hasDevice = row.devices != null && !row.devices.isEmpty();
                ch.action.setText(hasDevice ? "一键测试" : "预览 UI");
                // The button and the whole row both trigger the same handler.
                ch.action.setOnClickListener(v -> onCategoryClick(row.spec, row.devices));
                ch.itemView.setOnClickListener(v -> onCategoryClick(row.spec, row.devices));
                return;
            }
            ItemHolder ih = (ItemHolder) holder;
            ih.title.setText(row.title);
            // Visibility is set in both branches because holders are reused and may come from a
            // row that hid it.
            if (TextUtils.isEmpty(row.subtitle)) {
                ih.subtitle.setVisibility(View.GONE);
            } else {
                ih.subtitle.setVisibility(View.VISIBLE);
                ih.subtitle.setText(row.subtitle);
            }
            ih.itemView.setOnClickListener(v -> {
                // Header and category rows have a null action; this guard keeps an action holder
                // from failing on a row that has none.
                if (row.action != null) {
                    row.action.run();
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    private static final class Row {
        /**
         * Type constants used both as view types and to pick the holder layout.
         */
        static final int TYPE_HEADER = 0;
        static final int TYPE_ACTION = 1;
        static final int TYPE_CATEGORY = 2;

        final int type;
        final String title;
        final String subtitle;
        final Runnable action;
        final CategorySpec spec;
        final List<IDevice> devices;

        private Row(int type, String title, String subtitle, Runnable action,
                    CategorySpec spec, List<IDevice> devices) {
            this.type = type;
            this.title = title;
            this.subtitle = subtitle;
            this.action = action;
            this.spec = spec;
            this.devices = devices;
        }

        static Row header(String title) {
            return new Row(TYPE_HEADER, title, null, null, null, null);
        }

        static Row action(String title, String subtitle, Runnable action) {
            return new Row(TYPE_ACTION, title, subtitle, action, null, null);
        }

        static Row category(CategorySpec spec, List<IDevice> devices) {
            // Category rows take their title from spec.name and compute the subtitle once, from
            // the device list at build time.
            return new Row(TYPE_CATEGORY, spec.name, boundSubtitle(devices), null, spec, devices);
        }
    }

    private static final class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView title;

        HeaderHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_alarm_test_header);
        }
    }

    private static final class ItemHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_alarm_test_title);
            subtitle = itemView.findViewById(R.id.tv_alarm_test_subtitle);
        }
    }

    private static final class CategoryHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;
        final TextView action;

        CategoryHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_alarm_test_title);
            subtitle = itemView.findViewById(R.id.tv_alarm_test_subtitle);
            action = itemView.findViewById(R.id.tv_alarm_test_action);
        }
    }

    /**
     * Test spec per category. key is matched against the grouping keys (dc, or "Q9030"); code is
     * written to the device and also used as alertValue; level becomes alertLevel; popOnKnow
     * decides whether a non-repair outcome closes the page.
     */
    private static final class CategorySpec {
        final String key;
        final String name;
        final int code;
        final int level;
        final boolean popOnKnow;
        final String alertName;
        final String descr;
        final String advice;

        CategorySpec(String key, String name, int code, int level, boolean popOnKnow,
                     String alertName, String descr, String advice) {
            this.key = key;
            this.name = name;
            this.code = code;
            this.level = level;
            this.popOnKnow = popOnKnow;
            this.alertName = alertName;
            this.descr = descr;
            this.advice = advice;
        }
    }
}
