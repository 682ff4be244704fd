/*
 * Drives camera-based recipe recognition: it fetches a TUTK uid for a device, starts the TUTK
 * client with that uid, requests a record id to begin recognition, fetches the record for an id
 * and queries recipes. Each network call logs its request, response or error as JSON under the
 * "RecipeRecognize" tag. It then runs through launch with no loading indicator and posts its
 * result to a LiveData for the UI to observe. getRecord and getRecordId report failures through
 * recognizeError, getTUTKCertificate posts a null uid, and getRecipeQuery only logs.
 */
package com.valmebex.roki.jetpack.ui.device.camera

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.elsaria.utils.RBLogger
import com.valmebex.roki.jetpack.base.BaseViewModel
import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.jetpack.ui.device.camera.bean.RecordBean
import com.valmebex.roki.jetpack.ui.device.healthrecipe.bean.HealthRecipe
import com.tutk.TutkClient

class CameraViewModel : BaseViewModel() {

    /**
     * Created on first use and shared by every repository-backed request below.
     */
    val repository by lazy { CameraRepository() }

    val uid = MutableLiveData<String>()
    val recordBean = MutableLiveData<RecordBean>()
    val recordId = MutableLiveData<String>()
    val recipeList = MutableLiveData<ArrayList<HealthRecipe>>()
    val tutkStartResult = MutableLiveData<Int>()
    val recognizeError = MutableLiveData<String?>()  // 非空表示识别失败，值为错误文案
    val updateHealthRecordResult = MutableLiveData<BaseResponseBean<Any>>()

    /**
     * Used only to serialise request maps and responses for logging.
     */
    private val gson by lazy { Gson() }

    /**
     * Produces lines such as "[getRecord] REQ {"recordId":"42"}", so each API's calls can be
     * filtered by name and phase.
     */
    private fun logApi(api: String, phase: String, content: String) {
        RBLogger.d("RecipeRecognize", "[$api] $phase $content")
    }

    /**
     * 获取摄像头uid
     */
    fun getTUTKCertificate(guid: String) {
        logApi("getTUTKCertificate", "REQ", gson.toJson(mapOf("deviceGuid" to guid)))
        launch({
            repository.getTUTKCertificate(guid).also {
                logApi("getTUTKCertificate", "RESP", gson.toJson(it))
            }.let {
                uid.postValue(it.apiData())
            }
        }, isShowLoading = false, onError = {
            logApi("getTUTKCertificate", "ERROR", it.message ?: "unknown")
            uid.postValue(null)
        })
    }

    /**
     * 获取识别结果
     */
    fun getRecord(recordId: String) {
        logApi("getRecord", "REQ", gson.toJson(mapOf("recordId" to recordId)))
        launch({
            repository.getRecord(recordId).also {
                logApi("getRecord", "RESP", gson.toJson(it))
            }.apiData().let {
                recordBean.postValue(it)
            }
        }, isShowLoading = false, onError = {
            logApi("getRecord", "ERROR", "recordId=$recordId msg=${it.message}")
            recognizeError.postValue(it.message ?: "获取识别结果失败")
        })
    }

    /**
     * 开始识别
     */
    fun getRecordId(guid: String) {
        logApi("getRecordId", "REQ", gson.toJson(mapOf("deviceGuid" to guid)))
        launch({
            repository.getRecordId(guid).also {
                logApi("getRecordId", "RESP", gson.toJson(it))
            }.apiData().let {
                recordId.postValue(it)
            }
        }, isShowLoading = false, onError = {
            logApi("getRecordId", "ERROR", "guid=$guid msg=${it.message}")
            recognizeError.postValue(it.message ?: "开始识别失败")
        })
    }

    /**
     * 启动TUTK连接
     */
    fun initTutk(uid: String) {
        launchIO({
            var ret = TutkClient.getInstance().start(
                uid,
                "YOUR_TUTK_LICENSE_KEY"
            ) {
                // Passes each message from the client's callback to the info log.
                RBLogger.i(it)
            }
            RBLogger.d("RecipeRecognize", "initTutk start ret=$ret")
            // The raw return code from start is posted unchanged; observers decide what it means.
            tutkStartResult.postValue(ret)
        }, isShowLoading = false)


    }

    /**
     * 查询菜谱
     */
    fun getRecipeQuery(map: HashMap<String, Any>) {
        logApi("getRecipeQuery", "REQ", gson.toJson(map))
        launch({
            // Calls the API service directly instead of going through the repository.
            RetrofitManager.apiService.getRecipeQuery(map).also {
                logApi("getRecipeQuery", "RESP", gson.toJson(it))
            }.let {
                recipeList.postValue(it.apiData())
            }
        }, isShowLoading = false, onError = {
            logApi("getRecipeQuery", "ERROR", it.message ?: "unknown")
        })
    }

}
