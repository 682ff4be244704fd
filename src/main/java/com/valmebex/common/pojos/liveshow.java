/*
 * Holds plain live-show details with no serialization annotations, so any mapping goes by field
 * name.
 */
package com.valmebex.common.pojos;

import java.util.Date;

public class liveshow {
    public String uri;

    public String videoCoverUrl;

    public String address;

    public Date openTime;

    public String remark;

    public String title;

    public int status;

    public int isTop;

    public liveshow() {

    }
}
