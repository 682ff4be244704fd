/*
 * Address record with user, contact, and province, city and county codes and names, also used as
 * the list entry type in GetAreaListBean.
 */
package com.valmebex.roki.net.request.bean;

import com.valmebex.roki.net.base.BaseParam;

import java.io.Serializable;

public class PostAddEditAddressParam extends BaseParam implements Serializable {

    /**
     * Id and status are boxed, so an unset value stays null rather than 0.
     */
    public Integer id;//主键
    public String userId;//用户id
    public String userName;
    public String userPhone;
    public Long provinceCode;//省编号
    public String provinceName;
    public Long cityCode;
    public String cityName;
    public Long countyCode;
    public String countyName;
    public String address;
    public String createUser;
    public String updateUser;
    public Integer dataStatus;
}
