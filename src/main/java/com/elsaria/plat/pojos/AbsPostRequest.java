package com.elsaria.plat.pojos;

import com.elsaria.pojos.AbsPojo;

/**
 * 向Plat端提交一些数据请求
 */
public abstract class AbsPostRequest extends AbsPojo {

}
