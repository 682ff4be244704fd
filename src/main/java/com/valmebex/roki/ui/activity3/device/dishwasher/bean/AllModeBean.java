/*
 * A record persisted through LitePal's LitePalSupport base that keeps a device's list of mode
 * entries together with its dt, function code string and version.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher.bean;

import com.valmebex.roki.ui.activity3.device.base.table.DishModeEntity;

import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class AllModeBean extends LitePalSupport {

    @Column()
    public List<DishModeEntity> modes;  //模式  工作时间  水系数  电系数  注册码
    @Column()
    public String dt;  //设备dt
    @Column()
    public String funStr;  //功能码
    @Column()
    public String version; //版本号
}
