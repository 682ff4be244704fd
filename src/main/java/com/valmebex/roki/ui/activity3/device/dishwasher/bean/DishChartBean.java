/*
 * Holds one water-statistics chart item: consumed and saved amounts with their integer chart
 * proportions, a label time, a selection flag, and chart time and temperature strings. All fields
 * are public and are filled by one of the two constructors.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher.bean;

public class DishChartBean {
    public boolean waterStatistiItemSelect;
    /**
     * The scales are separate ints, not derived from the double amounts, so the caller supplies
     * them and the constructors store them without checking that they agree with the amounts.
     */
    public int waterCoastScale; //耗水图占比
    public int waterSavedScale; //省水图占比

    public String waterStatistiTime; //注释时间
    public double waterCoastAmount;  //耗水量
    public double waterSavedAmount; //省水量
    public String chartTemp;
    public String chartTime;


    /**
     * @param waterCoastAmount     耗水量
     * @param waterSavedAmount     省水量
     * @param waterCoastScale      耗水量占比
     * @param waterSavedScale      省水量占比
     * @param waterStatistiTime    注释时间
     * @param waterStatistiItemSelect 每一条的选择状态
     */
    public DishChartBean(double waterCoastAmount, double waterSavedAmount,
                         int waterCoastScale, int waterSavedScale, String waterStatistiTime, boolean waterStatistiItemSelect, String chartTime) {
        // chartTemp is not assigned here, so it stays null when this constructor is used.
        this.waterCoastAmount = waterCoastAmount;
        this.waterSavedAmount = waterSavedAmount;
        this.waterCoastScale = waterCoastScale;
        this.waterSavedScale = waterSavedScale;
        this.waterStatistiTime = waterStatistiTime;
        this.waterStatistiItemSelect = waterStatistiItemSelect;
        this.chartTime = chartTime;
    }

    /**
     * This is the same as the constructor above, except that it also copies temp into chartTemp.
     */
    public DishChartBean(double waterCoastAmount, double waterSavedAmount,
                         int waterCoastScale, int waterSavedScale, String waterStatistiTime, boolean waterStatistiItemSelect, String chartTime, String temp) {
        this.waterCoastAmount = waterCoastAmount;
        this.waterSavedAmount = waterSavedAmount;
        this.waterCoastScale = waterCoastScale;
        this.waterSavedScale = waterSavedScale;
        this.waterStatistiTime = waterStatistiTime;
        this.waterStatistiItemSelect = waterStatistiItemSelect;
        this.chartTime = chartTime;
        this.chartTemp = temp;
    }
}
