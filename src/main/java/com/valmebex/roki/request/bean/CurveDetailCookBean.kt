package com.valmebex.roki.request.bean

import com.valmebex.roki.net.base.BaseBean
import java.io.Serializable

/**
 * Reply of the cloud's curve detail request (CurveListApi): the saved curve cookbook with its
 * curve strings, marked steps and preparation steps.
 */
class CurveDetailCookBean : BaseBean(), Serializable {
    var payload: Payload? = null

    class Payload : Serializable {
        var curveCookbookId: Int = 0
        var id: Int = 0
        var name: String? = null
        var imageCover: String? = null
        var introduction: String? = null
        var curveSettingParams: String? = null
        var curveStageParams: String? = null
        var deviceParams: String? = null
        var temperatureCurveParams: String? = null
        var smartPanModeCurveParams: String? = null
        var needTime: Int = 0
        var headId: Int = 0
        var stepList: ArrayList<StepList>? = null
        var prepareStepList: ArrayList<PrepareStepList>? = null
        var materialList: ArrayList<RecipeCurveSuccessBean.MaterialList>? = null
    }

    /** A marked point of the curve (time in seconds and temperature as strings) and its note. */
    class StepList : Serializable {
        var markName: String? = null
        var markTemp: String? = null
        var markTime: String? = null
        var description: String? = null
        var imageUrl: String? = null
        var videoUrl: String? = null
        var voiceUrl: String? = null
    }

    /** A preparation step shown before cooking: photo, text and voice note. */
    class PrepareStepList : Serializable {
        var description: String? = null
        var imageUrl: String? = null
        var voiceUrl: String? = null
        var videoUrl: String? = null
    }
}
