package com.valmebex.roki.jetpack.model

data class BaseResponseListBean<T>(
    //总页数
    val totalPage: Int,
    //成功返回数据
    val datas: List<T>,
    //成功返回数据
    val data: List<T>,
    //总条数
    val totalSize: Int,
)
