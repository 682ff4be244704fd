/*
 * LitePal table row storing a recipe as a JSON string, together with its JSON key, cuisine type
 * and cooking mode.
 */
package com.valmebex.roki.ui.activity3.device.base.table;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 推荐菜谱替换数据库实体类
 * */
public class LocalRecipeEntity extends LitePalSupport {
    @Column
    public int id;

    @Column
    public String pKey;     // json对应的key

    @Column
    public String dt;   // 菜系类型

    @Column
    public int mode;    // 烹饪模式

    @Column
    public String value;  // 菜谱json
}
