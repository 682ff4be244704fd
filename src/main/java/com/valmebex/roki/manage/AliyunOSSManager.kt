package com.valmebex.roki.manage

import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.elsaria.plat.Plat
import com.valmebex.roki.jetpack.model.RetrofitManager
import kotlinx.coroutines.runBlocking

/**
 * Blocking uploads to OSS (call off the main thread): a temporary STS token for the business code
 * given as "?code=NNNN" is fetched, then the file is put under the token's path; the answer is the
 * file's URL, or null on failure.
 */
class AliyunOSSManager private constructor(private val code: String) {

    companion object {
        private const val DEFAULT_CODE = "?code=10002"
        private const val SIGNED_URL_SECONDS = 7L * 24 * 3600

        @JvmStatic
        fun getInstance(): AliyunOSSManager = getInstance(DEFAULT_CODE)

        @JvmStatic
        fun getInstance(code: String): AliyunOSSManager = AliyunOSSManager(code)

        @JvmStatic
        fun getDeliciousImgName(uuid: String) = "delicious/$uuid.jpg"

        @JvmStatic
        fun getMedicalChatName(uuid: String) = "medical/chat/$uuid.jpg"

        @JvmStatic
        fun getMedicalReportPdfName(uuid: String) = "medical/report/$uuid.pdf"

        @JvmStatic
        fun getVoiceprintWavName(uuid: String) = "voiceprint/$uuid.wav"
    }

    /** private: the file is not public and a signed, time-limited URL is returned. */
    @JvmOverloads
    fun uploadFile(objectName: String, localPath: String, private: Boolean = false): String? = try {
        val token = runBlocking {
            RetrofitManager.apiService.getOssPostToken(hashMapOf("code" to code.substringAfter("code="))).apiData()
        } ?: throw IllegalStateException("no sts token")
        val c = token.credentials
        val oss = OSSClient(Plat.app, token.endpoint,
            OSSStsTokenCredentialProvider(c.accessKeyId, c.accessKeySecret, c.securityToken))
        val key = token.path.trimEnd('/') + "/" + objectName
        oss.putObject(PutObjectRequest(token.bucket, key, localPath))
        if (private) {
            oss.presignConstrainedObjectURL(token.bucket, key, SIGNED_URL_SECONDS)
        } else {
            "https://${token.bucket}.${token.endpoint.substringAfter("://")}/$key"
        }
    } catch (e: Exception) {
        null
    }
}
