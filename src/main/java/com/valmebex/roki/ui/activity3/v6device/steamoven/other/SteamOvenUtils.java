/*
 * Static helpers for a steam-oven mode picker. They turn the values selected in three picker
 * adapters into a display summary or a run command for a single steam oven, report the started
 * mode to a cloud statistics call, stop the oven, and format times. getModeParamParamsStr and
 * sendSteamOven branch the same way on mode code and model, so each branch reads the same adapters
 * for the same meaning. The command path runs sendSteamOven, then startWork, then a device setter;
 * after the device succeeds it runs sendModeCode and then sendMul. Only AbsSteameOvenOneNew
 * devices get a summary or a command.
 */
package com.valmebex.roki.ui.activity3.v6device.steamoven.other;

import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.FloatHelperEvent;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.utils.EventUtils;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.pojos.device.integratedStove.SteamOvenModeEnum;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.roki.ui.activity3.device.base.adapter.bean.ModeParam;
import com.valmebex.roki.ui.activity3.v6device.steamoven.adapter.SoModeParamPickerAdapter;
import com.valmebex.roki.ui.dialog.PlainTextDialog;
import com.valmebex.roki.ui.helper3.EasyFloatHelp;
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SteamOvenUtils {
    /**
     * 获取设备工作参数
     */
    public static String getModeParamParamsStr(IDevice device, ModeParam item, SoModeParamPickerAdapter mOneAdapter,
                                               SoModeParamPickerAdapter mTwoAdapter, SoModeParamPickerAdapter mThreeAdapter) {
        // Stays empty for any device that is not an AbsSteameOvenOneNew, so callers get an empty
        // summary rather than an error.
        String param = "";
        if (device instanceof AbsSteameOvenOneNew) {
            if (item.isMicPower()) {
                // In micro-power mode the second adapter holds minutes and the third holds
                // seconds. For example, 2 and 30 give 150, and that total is passed in the time
                // slot.
                int min = mTwoAdapter.getItem(mTwoAdapter.getIndex());
                int second = mThreeAdapter.getItem(mThreeAdapter.getIndex());
                int totalSecond = 60 * min + second;
                // The first adapter's power level is passed as the steam argument, so values 1 to
                // 4 show a steam label and any other value shows nothing.
                param = getParamParamsStr(mOneAdapter.getItem(mOneAdapter.getIndex()), 0, 0, totalSecond);
            } else if (item.isUnfreeze()) {
                // Unfreeze and micro-temperature read the same way: the first adapter gives the
                // temperature and the second gives the time, with no steam part.
                param = getParamParamsStr(0, mOneAdapter.getItem(mOneAdapter.getIndex()), 0, mTwoAdapter.getItem(mTwoAdapter.getIndex()));
            } else if (item.isMicTemp()) {
                param = getParamParamsStr(0, mOneAdapter.getItem(mOneAdapter.getIndex()), 0, mTwoAdapter.getItem(mTwoAdapter.getIndex()));
            } else if (item.code == 5 || item.code == 22 || (!DeviceUtils.is622Or621(device) && item.code == 23) || item.code == 24 ||
                    (device.getDt().contains("Q9032") && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
                    || (DeviceUtils.isDB616Series(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
                    || (DeviceUtils.isDB611(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
                    || (DeviceUtils.is9068A(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
                    || (DeviceUtils.is90XG1(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
                    || (DeviceUtils.isQ9030(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
                    || (DeviceUtils.isC9836A(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
                    || (DeviceUtils.is38i7(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
                    || (DeviceUtils.is9366(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
                    || (DeviceUtils.isC92U2(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
                    || (DeviceUtils.is92U2M(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
                    || (DeviceUtils.is92U2P(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
                    || (DeviceUtils.is92G30(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
                    || (DeviceUtils.isC9020(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
                    || (DeviceUtils.isC9055A(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
                    || (DeviceUtils.is9076A(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
                    || (DeviceUtils.isC9039(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
                    || (DeviceUtils.is9TF03(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
                    || (DeviceUtils.is9BF55(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
                    || (DeviceUtils.is91iH5(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
                    || (DeviceUtils.is9AC33(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
                    || (DeviceUtils.is9BC51(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
                    || (DeviceUtils.is9BC53(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())) {
                // This branch covers codes 5, 22 and 24 on every model, and code 23 unless the
                // device is 622 or 621. It also covers the manual code from SHOUDONGJIASHIKAO, but
                // only on the model families tested against getDt(). Here the first adapter is
                // steam, the second is temperature and the third is time.
                param = getParamParamsStr(mOneAdapter.getItem(mOneAdapter.getIndex()), mTwoAdapter.getItem(mTwoAdapter.getIndex()), 0, mThreeAdapter.getItem(mThreeAdapter.getIndex()));
            } else {
                if (item.code == 14) {
                    // Code 14 shows upper and lower temperatures from the first two adapters and
                    // the time from the third. For example, 200, 180 and 30 give "上200℃ | 下180℃ |
                    // 30min".
                    param = getParamParamsStr(0, mOneAdapter.getItem(mOneAdapter.getIndex()), mTwoAdapter.getItem(mTwoAdapter.getIndex()), mThreeAdapter.getItem(mThreeAdapter.getIndex()));
                } else if (item.code == 15 || item.code == 4 || item.code == 19 || item.code == 33 || item.code == 38) {
                    // These codes show only the time, taken from the second adapter; the first
                    // adapter is not read.
                    param = getParamParamsStr(0, 0, 0, mTwoAdapter.getItem(mTwoAdapter.getIndex()));
                } else {
                    // Every other code shows a single temperature from the first adapter and the
                    // time from the second.
                    param = getParamParamsStr(0, mOneAdapter.getItem(mOneAdapter.getIndex()), 0, mTwoAdapter.getItem(mTwoAdapter.getIndex()));
                }
            }
        }
        return param;
    }

    /**
     * 获取工作参数
     */
    public static String getParamParamsStr(int steam, int temperature, int temperature2, int minute) {
        // Each part is appended only when its value is non-zero, so all-zero input returns an
        // empty string.
        String txt = "";
        // Only 1 to 4 add a steam label; 0 and any other value add nothing.
        switch (steam) {
            case 1:
                txt = txt + "小蒸汽 | ";
                break;
            case 2:
                txt = txt + "中蒸汽 | ";
                break;
            case 3:
                txt = txt + "大蒸汽 | ";
                break;
            case 4:
                txt = txt + "极大蒸汽 | ";
                break;
        }
        // Both temperatures must be non-zero to show the upper/lower pair. If only temperature2 is
        // set, no temperature appears at all.
        if (temperature != 0 && temperature2 != 0) {
            txt = txt + "上" + temperature + "℃ | 下" + temperature2 + "℃ | ";
        } else if (temperature != 0 && temperature2 == 0) {
            txt = txt + temperature + "℃  | ";
        }
        // For example, (2, 100, 0, 20) gives "中蒸汽 | 100℃  | 20min".
        if (minute != 0) {
            txt = txt + minute +"min";
        }
        return txt;

    }

    /**
     * Reads the adapters the same way as getModeParamParamsStr, but maps them onto startWork
     * arguments: temp is steam or power, temp2 is temperature, temp3 is lower temperature, and
     * minite is time. finishTime is always 0 and mValue is -1. loadmode decides whether a
     * confirmation dialog is shown first.
     */
    public static void sendSteamOven(Context mContext, IDevice device, ModeParam item, String mDeviceType, SoModeParamPickerAdapter mOneAdapter,
                                     SoModeParamPickerAdapter mTwoAdapter, SoModeParamPickerAdapter mThreeAdapter) {
        if (device instanceof AbsSteameOvenOneNew) {
            if (item.isMicPower()) { //微电
                int min = mTwoAdapter.getItem(mTwoAdapter.getIndex());
                int second = mThreeAdapter.getItem(mThreeAdapter.getIndex());
                int totalSecond = 60 * min + second;
                // MIC_POWER_TYPE makes startWork show the dialog and then send the micro-power
                // command, with the power level as temp and total seconds as minite.
                startWork(mContext, device, item.code, mOneAdapter.getItem(mOneAdapter.getIndex()),
                        0, 0, totalSecond, 0, mDeviceType, ModeParam.MIC_POWER_TYPE, -1);
            } else if (item.isUnfreeze()) { //解冻
                // Unfreeze also passes MIC_TEMP_TYPE, so it goes through the dialog and the
                // generic run-mode command, just like micro-temperature.
                startWork(mContext, device, item.code, 0, mOneAdapter.getItem(mOneAdapter.getIndex()),
                        0, mTwoAdapter.getItem(mTwoAdapter.getIndex()), 0, mDeviceType, ModeParam.MIC_TEMP_TYPE, -1);
            } else if (item.isMicTemp()) { //微温
                startWork(mContext, device, item.code, 0, mOneAdapter.getItem(mOneAdapter.getIndex()),
                        0, mTwoAdapter.getItem(mTwoAdapter.getIndex()), 0, mDeviceType, ModeParam.MIC_TEMP_TYPE, -1);
            } else if (item.code == 5 || item.code == 22 || (!DeviceUtils.is622Or621(device) && item.code == 23) || item.code == 24 ||
                    (device.getDt().contains("Q9032") && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
            || (DeviceUtils.isDB616Series(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
            || (DeviceUtils.isDB611(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
            || (DeviceUtils.is9068A(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
            || (DeviceUtils.is90XG1(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
            || (DeviceUtils.isQ9030(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
            || (DeviceUtils.isC9836A(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
            || (DeviceUtils.is38i7(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
            || (DeviceUtils.is9366(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
            || (DeviceUtils.isC92U2(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
            || (DeviceUtils.is92U2M(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
            || (DeviceUtils.is92U2P(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
            || (DeviceUtils.is92G30(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
            || (DeviceUtils.isC9020(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
            || (DeviceUtils.isC9055A(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
            || (DeviceUtils.is9076A(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
            || (DeviceUtils.isC9039(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
            || (DeviceUtils.is9TF03(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
            || (DeviceUtils.is9BF55(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
            || (DeviceUtils.is91iH5(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
            || (DeviceUtils.is9AC33(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
            || (DeviceUtils.is9BC51(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())
            || (DeviceUtils.is9BC53(device.getDt()) && item.code == SteamOvenModeEnum.SHOUDONGJIASHIKAO.getCode())) {
                // A loadmode of 0 sends the command at once with no dialog.
                startWork(mContext, device, item.code, mOneAdapter.getItem(mOneAdapter.getIndex()),
                        mTwoAdapter.getItem(mTwoAdapter.getIndex()), 0, mThreeAdapter.getItem(mThreeAdapter.getIndex()), 0, mDeviceType, 0, -1);
            } else {
                if (item.code == 14) {
                    // Sent as code 14, which startWork routes to the EXP command carrying both
                    // temperatures.
                    startWork(mContext, device, item.code, 0, mOneAdapter.getItem(mOneAdapter.getIndex()),
                            mTwoAdapter.getItem(mTwoAdapter.getIndex()), mThreeAdapter.getItem(mThreeAdapter.getIndex()), 0, mDeviceType, 0, -1);
                } else if (item.code == 15 || item.code == 4 || item.code == 19 || item.code == 33 || item.code == 38) {
                    startWork(mContext, device, item.code, 0, 0, 0, mTwoAdapter.getItem(mTwoAdapter.getIndex()), 0, mDeviceType, 0, -1);
                } else {
                    startWork(mContext, device, item.code, 0, mOneAdapter.getItem(mOneAdapter.getIndex()),
                            0, mTwoAdapter.getItem(mTwoAdapter.getIndex()), 0, mDeviceType, 0, -1);
                }
            }
        }
    }


    /**
     * Casts to AbsSteameOvenOneNew and picks one of three device commands. Every success callback
     * reports statistics through sendModeCode, and every failure shows a toast, so statistics are
     * recorded only after the device accepts the command.
     */
    public static void startWork(Context mContext, IDevice device, int code, int temp, int temp2, int temp3, int minite, long finishTime,
                                 String mDeviceType, final int loadmode, int mValue) {
        if (device instanceof AbsSteameOvenOneNew) {
            ////蒸汽单品
            final AbsSteameOvenOneNew steameOven = (AbsSteameOvenOneNew) device;
            // Code 14 takes the EXP command whatever loadmode is, and it is the only path that
            // sends temp3 as the second temperature.
            if (code == 14) { //模式14使用EXP指令下发
                steameOven.setSteameOvenOneRunModeExp((short) code, minite, (short) temp2, (short) temp3, (int) finishTime, (short) temp,
                        false, new VoidCallback() {
                            @Override
                            public void onSuccess() {
                                sendModeCode(code, device);
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                ToastUtils.show("指令下发失败");
                            }
                        });

            } else {
                /* 微电、微温模式需先经对话框确认再下发 */
                if (loadmode > 0) {
                    // The command is sent only from the listener, so if the dialog is dismissed
                    // without confirming, nothing reaches the device.
                    PlainTextDialog dialog1 = new PlainTextDialog(mContext, 0, 0);
                    dialog1.setListener(() -> {
                        // Any positive loadmode other than MIC_POWER_TYPE, such as MIC_TEMP_TYPE,
                        // falls through to the generic run-mode command.
                        if (loadmode == ModeParam.MIC_POWER_TYPE) { // 微电
                            steameOven.setMicPowerRunMode((short) code, minite, temp, (int) finishTime, false, 0, new VoidCallback() {
                                @Override
                                public void onSuccess() {
                                    sendModeCode(code, device);
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    ToastUtils.show("指令下发失败");
                                }
                            });
                        } else {
                            steameOven.setSteameOvenOneRunMode((short) code, minite, (short) temp2, (int) finishTime, (short) temp, mValue, false, -1, new VoidCallback() {
                                @Override
                                public void onSuccess() {
                                    sendModeCode(code, device);
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    ToastUtils.show("指令下发失败");
                                }
                            });
                        }
                    });
                    dialog1.show();
                } else {
                    // A loadmode of 0 or below sends the generic run-mode command directly. Here
                    // temp is the steam level and temp2 is the temperature.
                    steameOven.setSteameOvenOneRunMode((short) code, minite, (short) temp2, (int) finishTime, (short) temp, mValue, false, -1, new VoidCallback() {
                        @Override
                        public void onSuccess() {
                            sendModeCode(code, device);
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            ToastUtils.show("指令下发失败");
                        }
                    });
                }

            }
        }
    }

    /**
     * Model checks here use the device ID from getID(), unlike the picker branches, which test
     * getDt().
     */
    public static void sendModeCode(int code, IDevice device) {
        String id = device.getID();
        // Air-fry mode is reported only for models outside this list; the listed models skip the
        // report entirely.
        if (SteamOvenModeEnum.match(code) == SteamOvenModeEnum.KONGQIZHA) {
            if (id.contains("CQ920") || id.contains("CQ925") || DeviceUtils.isC9836A(id)
                    || DeviceUtils.isC92U2(id) || DeviceUtils.is92U2M(id) || DeviceUtils.is92U2P(id)
                    || DeviceUtils.isC9020(id) || DeviceUtils.isC9055A(id) || DeviceUtils.isC9039(id)
                    || DeviceUtils.is9076A(id) || DeviceUtils.is92G30(id)
                    || id.contains("CQ9032")) {
                //这些型号的空气炸不上报

            } else {
                sendMul("cookbookFnc" + code, device);
            }
        } else {
            //不在模式和菜谱统计规则表中的单独记录
            if (!SteamOvenHelper.isNeedStatistics(code)) {
                // Any other mode is reported here only when SteamOvenHelper.isNeedStatistics says
                // it is not covered by the shared statistics rules. This keeps such modes from
                // being dropped.
                sendMul("cookbookFnc" + code, device);
            }
        }
    }

    public static void sendMul(String suffix, IDevice device) {
        // On devices of category RZKY or RZZK, code 14 is reported under the "EXPFunction" suffix,
        // matching the EXP command startWork uses for that code. Every other case keeps the given
        // suffix.
        String thatSuffix = (device.getDc().equals("RZKY")
                || device.getDc().equals("RZZK")) && suffix.equals("cookbookFnc14") ? "EXPFunction" : suffix;
        // The report is fire-and-forget: both callbacks are empty, so a failed report is neither
        // retried nor shown to the user.
        CloudHelper.getReportCode(Plat.accountService.getCurrentUserId(), device.getID(), thatSuffix, device.getDc(), new Callback<Reponses.GetReportResponse>() {
            @Override
            public void onSuccess(Reponses.GetReportResponse getReportResponse) {
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * Returns the key as a decimal string, so 12 gives "12". It returns an empty string when the
     * oven is null or the key is 0.
     */
    public static String getErrorParam(AbsSteameOvenOneNew mOvenBase, short key) {
        String k = "";
        if (mOvenBase != null) {
            if (key != 0) {
                k = String.valueOf(key);
            }
        }
        return k;
    }

    public static void finishWork(String mDeviceType, IDevice device) {
        // A null device returns before any command or event is sent.
        if (device == null) return;
        if (device instanceof AbsSteameOvenOneNew) {
            AbsSteameOvenOneNew steameOven = (AbsSteameOvenOneNew) device;
            // If the floating window is showing, this event is posted before the stop command is
            // sent.
            if (EasyFloatHelp.isFloatWindowShowing) {
                {
                    EventUtils.postEvent(new FloatHelperEvent(true, 99));
                }
            }
            // Both device types receive setSteamWorkStatus with the same two values, 0 and 4.
            // Their callbacks ignore the result.
            steameOven.setSteamWorkStatus((short) 0, (short) 4, new VoidCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(Throwable t) {
                }
            });
        } else if (device instanceof AbsIntegratedStove) {
            AbsIntegratedStove steameOven = (AbsIntegratedStove) device;
            steameOven.setSteamWorkStatus((short) 0, (short) 4, new VoidCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(Throwable t) {
                }
            });
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds. For example, 3725 gives 1 hour and a
     * remainder of 125, which is 2 minutes 5 seconds, so the result is "01:02:05". Hours above 99
     * print with more digits.
     */
    public static String convertSecondsToTime(int totalSeconds) {
        int hours = totalSeconds / 3600;

        int remainingSeconds = totalSeconds % 3600;

        int minutes = remainingSeconds / 60;

        int seconds = remainingSeconds % 60;

        // Only the seconds part is clamped. A negative input can still give negative hours or
        // minutes, because Java division and remainder keep the sign.
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    public static String completeTimeFormat(int selectMinute) {
        Calendar c = Calendar.getInstance();
        // The argument is added to the current time as seconds. For example, 5400 gives the
        // wall-clock time 90 minutes from now.
        c.add(Calendar.SECOND, selectMinute);
        // The result is formatted as 24-hour HH:mm in the default locale, so a finish time past
        // midnight shows only the time of day, not the date.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return sdf.format(c.getTime());
    }


}
