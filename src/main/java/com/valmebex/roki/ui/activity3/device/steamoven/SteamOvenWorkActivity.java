/*
 * dealData takes the first snapshot from mDevice, and each SteamOvenOneStatusChangedEvent with the
 * same device ID replaces steamOven and redraws. Both paths first ask toCurvePage, which can hand
 * the page off to SteamCurveWorkActivity; otherwise they call setData and then setSteam. The end
 * and pause buttons send setSteamWorkStatus with different control codes. workState and mode read
 * either the integrated stove's shown side or the oven's own fields, so setData and setSteam
 * accept both kinds of oven.
 */
package com.valmebex.roki.ui.activity3.device.steamoven;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.elsaria.VoidCallback;
import com.hjq.toast.ToastUtils;
import com.valmebex.common.events.SteamOvenOneStatusChangedEvent;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.pojos.device.integratedStove.SteamOvenModeEnum;
import com.valmebex.common.pojos.device.steameovenone.AbsSteamOvenBase;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOne;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.DeviceWorkActivity;
import com.valmebex.roki.ui.activity3.device.base.adapter.bean.WorkModeBean;
import com.valmebex.roki.ui.activity3.device.base.view.WorkTimeView;
import com.valmebex.roki.ui.activity3.v6device.steamoven.SteamMoreActivityV6;
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Work page of a steam-oven cavity (opened with extra bundle{guid}): the running mode, temperature
 * and set time on top, the remaining time in the ring, finish and pause/continue below, and
 * "add steam" while a roasting mode works. It closes when the oven is free again. The integrated
 * stove's page extends it.
 */
public class SteamOvenWorkActivity extends DeviceWorkActivity {

    /**
     * Created in dealData, or lazily by setData when a subclass reaches it first.
     */
    protected WorkTimeView workTimeView;
    private AbsSteameOvenOneNew steamOven;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_steam_oven_work;
    }

    @Override
    protected void initView() {
        super.initView();
        // The null check covers a tap made before dealData found an AbsSteameOvenOneNew.
        findViewById(R.id.act_steam_add_rl).setOnClickListener(v -> {
            if (steamOven != null) {
                steamOven.setSteamWorkStatus((short) 1, (short) 16, new ToastCallback("加蒸汽成功"));
            }
        });
    }

    @Override
    protected void dealData() {
        super.dealData();
        // For any other device type steamOven stays null, so status events are dropped and every
        // button handler returns without sending.
        if (mDevice instanceof AbsSteameOvenOneNew) {
            steamOven = (AbsSteameOvenOneNew) mDevice;
            workTimeView = new WorkTimeView(this);
            if (toCurvePage(steamOven)) {
                return;
            }
            setData(steamOven);
            setSteam(steamOven);
        }
    }

    @Subscribe
    public void onEvent(SteamOvenOneStatusChangedEvent event) {
        // Events for other devices, or ones carrying an object that is not the new oven type, are
        // ignored. The instanceof test makes the cast below safe to perform.
        if (steamOven == null || !Objects.equal(steamOven.getID(), event.pojo.getID())
                || !(event.pojo instanceof AbsSteameOvenOneNew)) {
            return;
        }
        // The newest snapshot is stored even while loadSuccess is false; only the redraw waits for
        // it.
        steamOven = (AbsSteameOvenOneNew) event.pojo;
        if (!loadSuccess) {
            return;
        }
        // A lost connection closes the page just as workState 0 does.
        if (steamOven.workState == 0 || !steamOven.isConnected()) {
            finish();
            return;
        }
        if (toCurvePage(steamOven)) {
            return;
        }
        setData(steamOven);
        setSteam(steamOven);
    }

    /** A curve mode past its reservation goes on in the curve work page. */
    private boolean toCurvePage(AbsSteameOvenOneNew oven) {
        // The page stays while the oven is reserved (state 1) or when SteamOvenHelper reports no
        // curve mode. Otherwise it starts the curve page with the same bundle and finishes, and a
        // true result tells the caller to skip its redraw.
        if (oven.workState == 1 || !SteamOvenHelper.isNeedCurveMode(oven)) {
            return false;
        }
        Intent intent = new Intent(this, SteamCurveWorkActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        finish();
        return true;
    }

    /** Shows the cavity's program and state. */
    protected void setData(AbsSteamOvenBase oven) {
        if (workTimeView == null) {
            workTimeView = new WorkTimeView(this);
        }
        List<WorkModeBean> top = new ArrayList<>();
        // match can return null for an unknown code; the raw mode number is then shown instead.
        SteamOvenModeEnum m = SteamOvenModeEnum.match(mode(oven));
        top.add(bean("模式", m != null ? m.getValue() : String.valueOf(mode(oven)), ""));
        top.add(bean("温度", String.valueOf(oven.setUpTemp), "℃"));
        top.add(bean("时间", String.valueOf(oven.setTime), "min"));
        setTopMode(top);

        // restTime is in seconds. It is clamped at zero and rounded up to whole minutes: 61 s
        // gives (61+59)/60 = 2 min, and 0 gives 0.
        int rest = Math.max(0, oven.restTime);
        int minutes = (rest + 59) / 60;
        // The segment counter, such as 第2/3段, appears only when isMult reports a multi-section
        // program.
        String bottom = SteamOvenHelper.isMult(oven.sectionNumber)
                ? "第" + oven.curSectionNbr + "/" + oven.sectionNumber + "段" : "";
        // States 1 (reserved), 2 and 3 (preheating or paused preheat), 4 and 5 (working or
        // paused), and 6 (done) each redraw the page. Any other state leaves the views as they
        // were.
        switch (workState(oven)) {
            case 1:
                workTimeView.setMessage("预约中");
                setCircleProgress();
                setMessage("", workTimeView, bottom);
                setButtonText("结束工作", "暂停");
                break;
            case 2:
            case 3:
                workTimeView.setTvTemp(oven.curTemp + "℃");
                setGifProgress();
                setMessage(workState(oven) == 3 ? "预热暂停" : "预热中", workTimeView, bottom);
                setButtonText("结束工作", workState(oven) == 3 ? "继续" : "暂停");
                break;
            case 4:
            case 5:
                // From an hour upward the time is split into hours and minutes: 125 min shows as 2
                // h 5 min.
                if (minutes >= 60) {
                    workTimeView.setTvHourMinu(minutes / 60, minutes % 60);
                } else {
                    workTimeView.setTvMinu(minutes);
                }
                // The maximum is at least 1, so a zero set time still gives a range. With setTime
                // 30 the ring spans 1800 s and rest fills it.
                setProgressMax(Math.max(1, oven.setTime * 60));
                setProgressCur(rest);
                setProgressStart();
                setMessage(workState(oven) == 5 ? "暂停中" : "剩余时间", workTimeView, bottom);
                setButtonText("结束工作", workState(oven) == 5 ? "继续" : "暂停");
                break;
            case 6:
                workTimeView.setMessage("烹饪完成");
                setCircleProgress();
                setMessage("", workTimeView, bottom);
                // Only one button is left once cooking is done, and onControlOneClick routes it to
                // finishWork.
                setButtonOneText("完成");
                break;
            default:
                break;
        }
    }

    /** "Add steam" is offered while a mode that takes added steam works. */
    protected void setSteam(AbsSteamOvenBase oven) {
        View add = findViewById(R.id.act_steam_add_rl);
        // The button shows only in working state 4 with a mode that isAddonProcessSteam accepts.
        // It is hidden in every other state, paused state 5 included.
        add.setVisibility(workState(oven) == 4 && SteamOvenHelper.isAddonProcessSteam(mode(oven))
                ? View.VISIBLE : View.GONE);
    }

    /** Stops the program (work control 0) and leaves the page. */
    protected void finishWork(AbsSteamOvenBase oven) {
        if (oven == null) {
            return;
        }
        // The page closes only after the device acknowledges. On failure it stays open and shows a
        // toast.
        oven.setSteamWorkStatus((short) 0, (short) 4, new VoidCallback() {
            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show("指令下发失败");
            }
        });
    }

    /** Pauses a running program, or resumes a paused one (work control 2 / 4). */
    protected void pauseAndContinueWork(AbsSteamOvenBase oven) {
        if (oven == null) {
            return;
        }
        // isPause on the current state chooses the code: true sends 4 to resume, false sends 2 to
        // pause.
        short ctrl = SteamOvenHelper.isPause(workState(oven)) ? (short) 4 : (short) 2;
        oven.setSteamWorkStatus(ctrl, (short) 4, new ToastCallback(null));
    }

    /** The work state of the cavity shown (the stove's side, or the oven). */
    private static int workState(AbsSteamOvenBase oven) {
        // For the integrated stove this is the state of the side shown,
        // mCurrentPageShowLeftOrRight. Any other oven is cast to AbsSteameOvenOne.
        if (oven instanceof AbsIntegratedStove) {
            AbsIntegratedStove stove = (AbsIntegratedStove) oven;
            return stove.getWorkStateForSide(stove.mCurrentPageShowLeftOrRight);
        }
        return ((AbsSteameOvenOne) oven).workState;
    }

    private static int mode(AbsSteamOvenBase oven) {
        // Uses the same split by type as workState.
        return oven instanceof AbsIntegratedStove ? ((AbsIntegratedStove) oven).mode : ((AbsSteameOvenOne) oven).mode;
    }

    private static WorkModeBean bean(String key, String value, String unit) {
        WorkModeBean bean = new WorkModeBean();
        bean.key = key;
        bean.value = value;
        bean.unit = unit;
        return bean;
    }

    @Override
    protected void onControlLeftClick(Button leftButton) {
        // The left button and the single button both end the program.
        finishWork(steamOven);
    }

    @Override
    protected void onControlRightClick(Button rightButton) {
        pauseAndContinueWork(steamOven);
    }

    @Override
    protected void onControlOneClick(Button oneButton) {
        finishWork(steamOven);
    }

    @Override
    protected void toMore() {
        Intent intent = new Intent(this, SteamMoreActivityV6.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /** The power button switches the oven off. */
    @Override
    protected void shutDown() {
        if (steamOven != null) {
            // Unlike finishWork, this does not close the page. The page closes when a status event
            // reports workState 0 or a disconnect.
            steamOven.setSteamWorkStatus((short) 0, (short) 2, new ToastCallback(null));
        }
    }

    /**
     * Toasts the given text on success, stays silent when it is null, and always toasts on
     * failure.
     */
    private static class ToastCallback implements VoidCallback {
        private final String success;

        ToastCallback(String success) {
            this.success = success;
        }

        @Override
        public void onSuccess() {
            if (success != null) {
                ToastUtils.show(success);
            }
        }

        @Override
        public void onFailure(Throwable t) {
            ToastUtils.show("指令下发失败");
        }
    }
}
