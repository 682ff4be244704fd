package com.elsaria;

/***
 * 日志输出TAG
 *
 */
public interface LogTags {
    /**
     * Interface fields are implicitly public static final constants.
     */
    String TAG_APP = "platApp";     //应用
    String TAG_POJO = "pojo";       //POJO
    String TAG_IO = "platio";       //IO
}
