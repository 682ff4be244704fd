package com.valmebex.common.events;

import com.elsaria.plat.io.cloud.Reponses;

/** A curve recipe was removed from the pot's menu. */
public class PotMenuDeleteRefreshEvent {
    public Reponses.PotPCookBean.DatasDTO data;

    public PotMenuDeleteRefreshEvent(Reponses.PotPCookBean.DatasDTO data) {
        this.data = data;
    }
}
