/*
 * Callback that receives a picture's file path as a string.
 */
package com.valmebex.roki.utils

interface IResultPicture {
    fun onFilePath(path: String)
}
