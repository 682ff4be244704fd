/*
 * LitePal table row holding one parameter string for each device category and version, with a
 * self-increasing id.
 */
package com.valmebex.roki.ui.activity3.device.base.table;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 功能接口参数替换数据库实体类
 * */
public class FunctionEntity extends LitePalSupport {

    @Column
    public int id;  // 自增ID

    @Column
    public String deviceType;   // 设备品类

    @Column
    public String version;  // 版本号

    @Column
    public String param;   // 参数
}
