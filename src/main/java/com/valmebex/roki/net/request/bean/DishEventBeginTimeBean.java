/*
 * Bean whose payload holds one boxed Long date, read as payload.date, which stays null when
 * absent.
 */
package com.valmebex.roki.net.request.bean;

import com.valmebex.roki.net.base.BaseBean;
import com.valmebex.roki.net.base.BaseParam;

public class DishEventBeginTimeBean extends BaseBean {

    public DatePayload payload;

    public class DatePayload extends BaseParam {
        public Long date;
    }
}
