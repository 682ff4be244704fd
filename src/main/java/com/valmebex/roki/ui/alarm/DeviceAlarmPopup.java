/*
 * Keeps a priority queue of alarms and shows its head in one DeviceAlarmSheet at a time. enqueue
 * validates and deduplicates each alarm, sorts the queue, and either starts display or dismisses
 * the current sheet when another alarm takes the head. The shown alarm stays at the head while
 * visible; the sheet's dismiss callback, onCurrentDismissed, removes it by identity and calls
 * showNext, the only path that advances the queue. No synchronization is done on the shared
 * fields.
 */
package com.valmebex.roki.ui.alarm;

import android.app.Activity;
import android.text.TextUtils;

import com.valmebex.roki.ui.activity3.device.base.other.ActivityManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 告警队列。
 *
 * 行为：
 * 1. 同一时间设备告警气泡最多展示一个；其他告警入队等待。
 * 2. 同一设备告警码 + 告警值重复入队进行去重。
 * 3. 队列按 alertLevel 优先（1 → 2 → 3），同级按 occurTime 新到先展示。
 * 4. 保存当前正在展示的告警引用；当队列首项不再是当前告警时，触发 dismiss 让队列推进。
 */
public final class DeviceAlarmPopup {
    /**
     * Sorted by level, then newest first; a shown alarm stays in this list until its sheet is
     * dismissed.
     */
    private final List<Item> queue = new ArrayList<>();
    private DeviceAlarmSheet currentSheet;
    private AlarmInfo currentAlert;
    /**
     * True from when showNext picks an item until onCurrentDismissed or clearQueue resets it.
     */
    private boolean showing;

    public void enqueue(AlarmInfo alert, AlarmClickAction onClick, boolean force) {
        // Alarms with neither code nor level, or with a level outside 1 to 3, are dropped; a level
        // 0 alarm is dropped even if it has a code.
        if (alert == null || !alert.hasCodeOrLevel()) return;
        if (alert.alertLevel < AlarmInfo.LEVEL_HIGH || alert.alertLevel > AlarmInfo.LEVEL_LOW) return;
        // High and middle alarms need a description to be shown; low alarms may have none.
        if ((alert.alertLevel == AlarmInfo.LEVEL_HIGH || alert.alertLevel == AlarmInfo.LEVEL_MIDDLE)
                && TextUtils.isEmpty(alert.alertDescr)) {
            return;
        }

        // A duplicate is never queued again; with force and a non-null action, only its click
        // action is swapped, on the visible sheet and on the first matching queued item.
        if (containsDuplicate(alert)) {
            if (force && onClick != null) replaceClick(onClick, alert);
            return;
        }

        // Filled so the sort can place the alarm; this changes the caller's object.
        if (alert.occurTime == null) alert.occurTime = new Date();

        queue.add(new Item(alert, onClick));
        sortQueue();

        // When a new alarm sorts ahead of the one on screen, dismissing lets onCurrentDismissed
        // remove the shown alarm for good and show the new head.
        if (!showing) {
            showNext();
        } else if (queue.isEmpty() || queue.get(0).alert != currentAlert) {
            // 队列重排后首项不是当前展示的项，触发 dismiss 让队列推进
            dismissCurrent();
        }
    }

    /** 主动结束当前展示中的气泡。状态变化会通过回调链触发下一条。 */
    public void dismissCurrent() {
        DeviceAlarmSheet sheet = currentSheet;
        if (sheet != null) sheet.dismiss();
    }

    /**
     * State is reset before the sheet is dismissed, so if the dismiss callback runs it finds no
     * current alarm and an empty queue and only clears state again.
     */
    public void clearQueue() {
        queue.clear();
        currentAlert = null;
        showing = false;
        DeviceAlarmSheet sheet = currentSheet;
        currentSheet = null;
        if (sheet != null) sheet.dismiss();
    }

    /**
     * Needs both internal state and the sheet's own report, so a sheet closed without the callback
     * reads as not showing.
     */
    public boolean isShowing() {
        return showing && currentSheet != null && currentSheet.isShowing();
    }

    public List<AlarmInfo> debugQueueSnapshot() {
        List<AlarmInfo> list = new ArrayList<>();
        for (Item i : queue) list.add(i.alert);
        return list;
    }

    private boolean containsDuplicate(AlarmInfo alert) {
        if (isSameAlarm(alert, currentAlert)) return true;
        for (Item i : queue) {
            if (isSameAlarm(alert, i.alert)) return true;
        }
        return false;
    }

    private boolean isSameAlarm(AlarmInfo first, AlarmInfo second) {
        // Alarms match on device guid, alert code with null treated as empty, and raw alertValue;
        // level, text and time are ignored.
        return first != null && second != null
                && TextUtils.equals(first.deviceGuid(), second.deviceGuid())
                && TextUtils.equals(empty(first.alertCode), empty(second.alertCode))
                && first.alertValue == second.alertValue;
    }

    private void replaceClick(AlarmClickAction onClick, AlarmInfo alert) {
        if (isSameAlarm(alert, currentAlert)) {
            DeviceAlarmSheet s = currentSheet;
            if (s != null) s.setClick(onClick);
        }
        for (Item i : queue) {
            if (isSameAlarm(alert, i.alert)) {
                i.action = onClick;
                break;
            }
        }
    }

    private void sortQueue() {
        if (queue.size() < 2) return;
        // e.g. levels 2 and 1 put the level 1 item first; two level 1 items at 1000 and 2000 ms
        // put the 2000 ms one first, and a null time sorts last within its level.
        Collections.sort(queue, (a, b) -> {
            if (a.alert.alertLevel != b.alert.alertLevel) {
                return Integer.compare(a.alert.alertLevel, b.alert.alertLevel);
            }
            Date da = a.alert.occurTime;
            Date db = b.alert.occurTime;
            if (da == null && db == null) return 0;
            if (da == null) return 1;
            if (db == null) return -1;
            // 同级别下后发生的排前
            return db.compareTo(da);
        });
    }

    private void showNext() {
        if (queue.isEmpty()) {
            showing = false;
            currentAlert = null;
            currentSheet = null;
            return;
        }
        Item next = queue.get(0);
        currentAlert = next.alert;
        showing = true;

        // The host activity is looked up when an alarm is about to show, not at enqueue time.
        Activity host = ActivityManager.getInstance().getHostActivityForDialog();
        if (host == null) {
            PushAlarmLog.w("showNext skip: no host activity");
            // With no host the item is handled as dismissed and the next is tried, so with no host
            // every queued alarm is dropped in turn.
            onCurrentDismissed();
            return;
        }
        PushAlarmLog.i("showNext host=" + host.getClass().getSimpleName()
                + " code=" + next.alert.alertCode + " level=" + next.alert.alertLevel);

        DeviceAlarmSheet sheet = new DeviceAlarmSheet();
        currentSheet = sheet;
        // The sheet receives onCurrentDismissed as its dismiss callback, which is what advances
        // the queue.
        sheet.show(host, next.alert, next.action, this::onCurrentDismissed);
    }

    private void onCurrentDismissed() {
        if (currentAlert != null) {
            for (int i = 0; i < queue.size(); i++) {
                // Removal is by reference, so only the exact shown object goes, even if an equal
                // alarm were queued.
                if (queue.get(i).alert == currentAlert) {
                    queue.remove(i);
                    break;
                }
            }
        }
        currentAlert = null;
        currentSheet = null;
        showing = false;
        // On an empty queue showNext just leaves all state cleared.
        showNext();
    }

    private static String empty(String s) { return s == null ? "" : s; }

    /**
     * Queue entry pairing an alarm with its click action; the action is mutable so a forced
     * duplicate can replace it.
     */
    private static final class Item {
        final AlarmInfo alert;
        AlarmClickAction action;

        Item(AlarmInfo alert, AlarmClickAction action) {
            this.alert = alert;
            this.action = action;
        }
    }

}
