/*
 * Generic reply of the music endpoints: a numeric code, a message and a typed payload.
 */
package com.valmebex.roki.ncm.music.model;

/**
 * 音乐接口的通用响应。
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;
}
