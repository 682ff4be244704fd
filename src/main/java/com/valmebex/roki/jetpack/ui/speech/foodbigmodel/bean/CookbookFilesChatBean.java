package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean;

public class CookbookFilesChatBean {
    public long id;// id
    public String name;// 名称
    public String imgCover11;// 图片
    public String introduction;// 介绍
    /**
     * type is held as a string, with "1" for a file and "2" for a recipe.
     */
    public String type;// 1-文件  2-菜谱
}
