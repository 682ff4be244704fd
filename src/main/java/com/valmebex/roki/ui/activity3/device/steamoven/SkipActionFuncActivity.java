/*
 * Abstract base for steam oven function screens that listens for status-change events of its own
 * device and navigates to a work screen. Navigation happens only while this activity is on top and
 * the device has loaded. When curve mode is needed and the oven is in one of the listed working
 * states, it opens the curve page; otherwise any non-zero work state opens the generic work
 * activity. Both launches pass the inherited bundle with request code 291.
 */
package com.valmebex.roki.ui.activity3.device.steamoven;

import android.content.Intent;

import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.valmebex.common.events.SteamOvenOneStatusChangedEvent;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.common.pojos.device.steameovenone.SteamOvenOneWorkStatusNew;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.other.ActivityManager;
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper;

public abstract class SkipActionFuncActivity extends DeviceBaseFuntionActivity {

    private AbsSteameOvenOneNew steamOven;
    /**
     * Gates the curve page. It is public so other code can change it, but within this class it is
     * only ever set back to true, on FINISH.
     */
    public boolean isWorking = true;

    @Override
    protected void onDeviceLoadSuccess() {
        super.onDeviceLoadSuccess();
        // For any other device type steamOven stays null, and every status event is ignored.
        if (mDevice instanceof AbsSteameOvenOneNew) {
            steamOven = (AbsSteameOvenOneNew) mDevice;
        }
    }

    @Subscribe
    public void onEvent(SteamOvenOneStatusChangedEvent event) {
        if (steamOven != null) {
            // Events for other devices are dropped by comparing IDs before the stored state is
            // replaced.
            if (!Objects.equal(steamOven.getID(), event.pojo.getID()))
                return;
            // The stored oven is replaced by the event's object, so skipAction decides on the
            // latest reported state.
            steamOven = ((AbsSteameOvenOneNew) event.pojo);
            if (ActivityManager.getInstance().getTopActivity().equals(this)) {
                if (loadSuccess)
                    skipAction();
            }
        }
    }

    private void skipAction() {
        if (!ActivityManager.getInstance().getTopActivity().equals(this)) {
            return;
        }
        // 0: powered off, 1: linkage regulation
        if (steamOven.workState != 0) {
            // With curve mode and a work state other than 1, control goes to startWork. With curve
            // mode and state 1, or without curve mode and any non-zero state, the generic work
            // activity opens instead.
            if (SteamOvenHelper.isNeedCurveMode(steamOven)) {
                if (steamOven.workState != 1) {
                    startWork();
                    return;
                }
            }
            Intent intent = new Intent(this, SteamOvenWorkActivity.class);
            intent.putExtra("bundle", bundle);
            // Uses the same request code 291 as goCurvePage, so a result handler cannot tell the
            // two work screens apart by code.
            startActivityForResult(intent, 291);
        }
    }

    private void startWork() {
        // Preheat-pause counts as working only when the device guid contains "920" and no recipe
        // is running (recipeId 0). The other three states qualify unconditionally.
        if (steamOven.workState == SteamOvenOneWorkStatusNew.Working
                || steamOven.workState == SteamOvenOneWorkStatusNew.Pause
                || steamOven.workState == SteamOvenOneWorkStatusNew.PreHeat
                || (steamOven.workState == SteamOvenOneWorkStatusNew.preHeatPause &&
                steamOven.getGuid().getGuid().contains("920") &&
                steamOven.recipeId == 0)) {
            if (isWorking) {
                if (ActivityManager.getInstance().getTopActivity().equals(this)) {
                    goCurvePage();
                }
            }
        } else if (steamOven.workState == SteamOvenOneWorkStatusNew.FINISH) {
            isWorking = true;
        }
    }

    private void goCurvePage() {
        Intent intent = new Intent(this, SteamCurveWorkActivity.class);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 291);
    }
}
