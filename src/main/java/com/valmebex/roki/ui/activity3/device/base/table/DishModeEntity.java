/*
 * LitePal table row for a cuisine-type cooking preset: a named entry holding the mode, time,
 * temperature and auxiliary temperature, keyed by id.
 */
package com.valmebex.roki.ui.activity3.device.base.table;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 菜系替换数据库实体类
 * */
public class DishModeEntity extends LitePalSupport {
    @Column
    public int id;

    @Column
    public String dt;   // 菜系类型

    @Column
    public String name; // 名称

    @Column
    public int mode;    // 烹饪模式

    @Column
    public int time;    // 烹饪时间

    @Column
    public int temp;    // 温度

    @Column
    public int fzTemp;      // 辅助温度
}
