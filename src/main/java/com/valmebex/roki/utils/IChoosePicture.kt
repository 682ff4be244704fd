/*
 * Picture selection starts from a Fragment, returns its outcome through onActivityResult, and
 * reports the chosen path to IResultPicture.
 */
package com.valmebex.roki.utils

import android.content.Intent

import androidx.fragment.app.Fragment

interface IChoosePicture {
    fun choosePicture(mFragment: Fragment, mIResultPicture: IResultPicture)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
