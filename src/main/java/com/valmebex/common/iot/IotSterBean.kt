package com.valmebex.common.iot

/**
 * Every field is a String defaulting to "", so a missing value arrives as "" rather than null;
 * coded fields such as the 0/1 switches and the 0-2 progress state are compared as text, not
 * numbers.
 */
data class IotSterBean(
    val userAuthStatus: String = "",//当前操作的用户的授权状态
    val workState: String = "",//当前工作状态
    val workMode: String = "",//当前工作模式
    val childLockState:String = "",//童锁状态
    val workRemainSeconds: String = "",//当前工作剩余时间
    /**
     * 预约设置时间
     */
    val reservationSettingTime: String = "",//预约设置时间
    /**
     * 预约剩余时间
     */
    val reservationRemainingTime: String = "",//预约剩余时间
    /**
     * 设置工作时长
     */
    val setWorkTime: String = "",//设置工作时长
    /**
     * 实际工作时长
     */
    val actualWorkingTime: String = "",//实际工作时长
    /**
     * 智能功能总开关
     * 0-关闭
     * 1-开启
     */
    val intelligentWorkSwitch: String = "",//智能功能总开关
    /**
     * A键启动智能状态
     * 0-关闭
     * 1-开启
     */
    val intelligentWorkState: String = "" ,//A键启动智能状态
    /**
     * 当前工作进度状态
     * 0-无灭菌进度
     * 1- 已完成灭菌进度
     * 2- 仍处在灭菌进度
     */
    val workProgressState: String = "",//当前工作进度状态
    /**
     * 清洁存储开关
     * 0-关闭
     * 1-开启
     */
    val cleanStorageSwitch: String = "",//清洁存储开关
) : IotEventBean() {

}
