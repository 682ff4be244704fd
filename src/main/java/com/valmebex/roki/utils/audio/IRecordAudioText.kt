/*
 * Binds a recipe curve step list at a position, with its press state and touch callback.
 */
package com.valmebex.roki.utils.audio

import com.valmebex.roki.request.bean.RecipeCurveSuccessBean

interface IRecordAudioText {
    fun setRecordDate(
        mCurveStepDoList: RecipeCurveSuccessBean.StepList,
        pos: Int,
        isPress: Boolean,
        mIOnTouchListener: IOnTouchListener
    )
}
