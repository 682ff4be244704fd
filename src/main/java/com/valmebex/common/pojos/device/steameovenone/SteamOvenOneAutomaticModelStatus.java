/*
 * Codes for the automatic modes the oven can run, numbered 0 to 8. The value 0 means that no mode
 * is set.
 */
package com.valmebex.common.pojos.device.steameovenone;

public interface SteamOvenOneAutomaticModelStatus {

    //不设置模式
    short No_Model = 0;

    //解冻
    short Unfreeze = 1;

    //保温
    short HeatPreservation = 2;

    //果蔬烘干
    short FruitAndVegetableDrying = 3;

    //快速预热
    short FastPreHeat = 4;

    //蒸汽杀菌
    short SteamSterilize = 5;

    //清洁
    short Clean = 6;

    //烘干
    short Dry = 7;

    //除垢
    short Descaling = 8;
}
