package com.valmebex.common.pojos.device;

import java.io.Serializable;

/**
 * Range hood smart settings: linkage with the stove, delayed shutdown, cleaning notice, timed and
 * weekly ventilation, over-temperature protection and automatic power on/off.
 */
public class SmartParams implements Serializable {
    public boolean IsPowerLinkage;
    public boolean IsLevelLinkage;
    public boolean IsShutdownLinkage;
    public short ShutdownDelay;
    public boolean IsNoticClean;
    public boolean IsTimingVentilation;
    public short TimingVentilationPeriod;
    public boolean IsWeeklyVentilation;
    public short WeeklyVentilationDate_Week;
    public short WeeklyVentilationDate_Hour;
    public short WeeklyVentilationDate_Minute;
    public boolean IsOverTempProtectSwitch;
    public short IsOverTempProtectSet;
    public boolean IsAutoPowerOpenCloseSwitch;
}
