package com.valmebex.common.events;

import com.elsaria.plat.pojos.device.IDevice;

/** The steam oven reported an event code (e.g. 4 work finished, 5 cooking over). */
public class NewSteamOvenOneReportValueEvent {
    public IDevice steameOvenOne;
    public int eventReportValue;

    public NewSteamOvenOneReportValueEvent(IDevice steameOvenOne, short eventReportValue) {
        this.steameOvenOne = steameOvenOne;
        this.eventReportValue = eventReportValue;
    }
}
