/*
 * Uploads local files to an Alibaba Cloud OSS bucket with temporary STS credentials carried in an
 * OssTokenBean, and reports each result through a callback. uploadFile builds a client and a put
 * request for one file and starts an asynchronous upload. The batch methods call uploadFile once
 * per file and collect the returned URLs in a shared list. The batch callback fires once, after
 * every upload has either succeeded or failed, and never fires when the input list is empty.
 */
package com.valmebex.roki.manage

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.valmebex.roki.jetpack.model.OssTokenBean
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

object AliyunOSSUtil{

      /**
       * Starts one upload and returns at once. callBack gets the hand-built public URL on success
       * or null on failure, and it is called from the SDK completion callback, not from the
       * caller's code path. A new OSSClient is built on each call, so uploads share no client
       * state.
       */
      fun uploadFile(
        context: Context?,
        ossTokenBean: OssTokenBean,
        uploadFile: File,
        callBack: ((url:String?) -> Unit)? = null
    ){

        var credentialProvider: OSSCredentialProvider = OSSStsTokenCredentialProvider(
            ossTokenBean.credentials.accessKeyId,
            ossTokenBean.credentials.accessKeySecret,
            ossTokenBean.credentials.securityToken
        )

        val oss =  OSSClient(context, ossTokenBean.endpoint, credentialProvider)
        // The object key is the token path, a slash, then the file name, so path "docs" and file
        // "a.jpg" give key "docs/a.jpg". Two files with the same name under one token map to the
        // same key.
        val put =  PutObjectRequest(ossTokenBean.bucket, ossTokenBean.path + "/" + uploadFile.name, uploadFile.path)

        Log.d("PutObject", "path: " + uploadFile.path)

        put.progressCallback =
            OSSProgressCallback { request, currentSize, totalSize ->
                Log.d("PutObject", "currentSize: $currentSize totalSize: $totalSize")
            }

        oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest?, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
                Log.d("PutObject", "UploadSuccess")

                Log.d("ETag", result.eTag)
                Log.d("RequestId", result.requestId)

                // The URL given to the caller is put together from bucket, endpoint and key: http
                // scheme, the bucket as a subdomain of the endpoint, then the key. The
                // SDK-generated url on the next line is only logged.
                val publicUrl = "http://${ossTokenBean.bucket}.${ossTokenBean.endpoint}/${ossTokenBean.path}/${uploadFile.name}"
                val url = oss.presignPublicObjectURL(ossTokenBean.bucket, ossTokenBean.path + "/" + uploadFile.name)

                Log.d("PutObject", "publicUrl:$publicUrl")
                Log.d("PutObject", "url:$url")

                callBack?.invoke(publicUrl)
            }

            override fun onFailure(
                request: PutObjectRequest?,
                clientExcepion: ClientException?,
                serviceException: ServiceException?
            ) {
                // 请求异常
                clientExcepion?.printStackTrace()
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.errorCode)
                    Log.e("RequestId", serviceException.requestId)
                    Log.e("HostId", serviceException.hostId)
                    Log.e("RawMessage", serviceException.rawMessage)
                }


                // Failure still calls the callback, with null, so batch callers count this file as
                // finished.
                callBack?.invoke(null)
            }
        })
    }

    /**
     * Starts all uploads at once and calls callBack one time with the URLs of the uploads that
     * succeeded. The list follows completion order, not input order. It is shorter than
     * uploadFiles when any upload fails.
     */
    fun uploadFiles(
        application: Context,
        ossTokenBean: OssTokenBean,
        uploadFiles: List<File>,
        callBack: (urlList: List<String>) -> Unit
    ) {
        if (uploadFiles.isEmpty()) {
            return
        }

        val urlList = mutableListOf<String>()

        val count = uploadFiles.size
        val completedCount = AtomicInteger(0)

        for (i in uploadFiles.indices) {
            val artImage = uploadFiles[i]

            uploadFile(
                application,
                ossTokenBean,
                artImage,
            ) { url ->

                val completed = synchronized(urlList) {
                    if (url != null && !TextUtils.isEmpty(url)) {
                        urlList.add(url)
                    }
                    // The add and the increment share one lock, so the call that sees the count
                    // reach size also sees every URL added before it. Only that call, for example
                    // the third of three, calls callBack.
                    completedCount.addAndGet(1)
                }

                if (completed == count) {
                    callBack(urlList)
                }
            }
        }
    }


    /**
     * Works like uploadFiles but takes path strings and wraps each in a File. An empty path list
     * returns without calling callBack.
     */
    fun uploadFiles1(
        application: Context,
        ossTokenBean: OssTokenBean,
        filePathList: List<String>,
        callBack: (urlList: List<String>) -> Unit
    ) {

        val list = mutableListOf<File>()
        for(path in filePathList){
            list.add(File(path))
        }
        if (list.isEmpty()) {
            return
        }

        val urlList = mutableListOf<String>()

        val count = list.size
        val completedCount = AtomicInteger(0)

        for (i in list.indices) {
            val artImage = list[i]

            uploadFile(
                application,
                ossTokenBean,
                artImage,
            ) { url ->

                val completed = synchronized(urlList) {
                    if (url != null && !TextUtils.isEmpty(url)) {
                        urlList.add(url)
                    }
                    completedCount.addAndGet(1)
                }

                if (completed == count) {
                    callBack(urlList)
                }
            }
        }
    }
}
