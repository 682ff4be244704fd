package com.valmebex.common.events;

import com.elsaria.plat.io.cloud.Reponses;

/** A curve recipe was added to the pot's menu. */
public class PotMenuAddRefreshEvent {
    public Reponses.PotPCookBean.DatasDTO data;

    public PotMenuAddRefreshEvent(Reponses.PotPCookBean.DatasDTO data) {
        this.data = data;
    }
}
