/*
 * Extends RCReponse and adds data holding three counts, collect, album and curve, each 0 when
 * absent.
 */
package com.valmebex.roki.net.request.bean;

import com.elsaria.plat.pojos.RCReponse;

public class GetCollectCountBean extends RCReponse {

    public PayloadDTO data;

    public static class PayloadDTO {

        public int collect;
        public int album;
        public int curve;
    }
}
