package com.valmebex.roki.request.bean

import com.valmebex.roki.net.base.BaseBean
import java.io.Serializable

/**
 * Reply of the cloud's "curve cookbook detail" request for a recorded cooking curve: the curve's
 * name, its marked steps (with voice/photo/video notes), the materials, and for a smart pot the
 * stirring program. Steps travel between screens as a Serializable intent extra.
 */
class RecipeCurveSuccessBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var id: Long = 0
        var name: String? = null
        var deviceParams: String? = null
        var headId: Int = 0
        var needTime: Int = 0
        var temperatureCurveParams: String? = null
        var curveStageParams: String? = null
        var smartPanModeCurveParams: String? = null
        var imageCover: String? = null
        var curveStepList: ArrayList<StepList>? = null
        var materialList: ArrayList<MaterialList>? = null
    }

    /**
     * A marked point of the curve: name, temperature and time (seconds) as strings, and the note
     * recorded for it. status is the note's state in the editor (1 recorded, 2 recording, 3
     * playing, else none); time is the recorded length in ms, playTime the played seconds.
     */
    class StepList() : Serializable {
        var markName: String? = null
        var markTemp: String? = null
        var markTime: String? = null
        var description: String? = null
        var imageUrl: String? = null
        var videoUrl: String? = null
        var voiceUrl: String? = null
        var status: Int = 0
        var time: Long = 0
        var playTime: Long = 0
        var isPlayed: Boolean = false
        var isShow: Boolean = false

        /** A step whose details start unfolded (isShow) or folded. */
        constructor(isShow: Boolean) : this() {
            this.isShow = isShow
        }
    }

    /** A material of the curve with its weight and the unit picked from its units. */
    class MaterialList : Serializable {
        var materialId: String? = null
        var materialName: String? = null
        var weight: Int = 0
        var unitId: String? = null
        var unitName: String? = null
        var units: ArrayList<Units>? = null
    }

    class Units : Serializable {
        var id: Long = 0
        var unitName: String? = null
    }
}
