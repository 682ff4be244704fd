/*
 * Request parameter reporting a user task within an activity.
 */
package com.valmebex.roki.net.request.bean;

import com.valmebex.roki.net.base.BaseParam;

import java.io.Serializable;

public class UserCompleteTaskParam extends BaseParam implements Serializable {

    public String userId;
    public int id;
    public int activityId;
    public int taskType;
    public int unpackingCount;//拆盒子数量 活动领取时
    public String viewDay;//抽奖日期 活动抽奖时上传

    /**
     * Sets only activityId and taskType. userId and viewDay stay null, and id and unpackingCount
     * stay 0, until assigned.
     */
    public UserCompleteTaskParam(int activityId, int taskType) {
        this.activityId = activityId;
        this.taskType = taskType;
    }
}
