/*
 * Objects that can be torn down through a single dispose call.
 */
package com.elsaria;

public interface IDispose {
    /***
     * 对象销毁
     */
    void dispose();
}
