/*
 * Turns the callback-based CookbookManager food image recognition into a blocking call: run waits
 * on a one-count latch until the success or failure callback fires, then rethrows the failure or
 * returns the result map.
 */
package com.valmebex.roki.camera.confirm

import com.elsaria.Callback
import com.valmebex.common.services.CookbookManager
import java.util.concurrent.CountDownLatch

/**
 * 阻塞式食材图片识别调用（内部 latch 等待回调）。
 */
internal class FoodImageRecognitionCall(private val imageUrl: String) {
    fun run(): HashMap<String, String> {
        var result: HashMap<String, String>? = null
        var error: Throwable? = null
        val latch = CountDownLatch(1)
        CookbookManager.getInstance().foodImageRecognition(
            imageUrl,
            object : Callback<HashMap<String, String>> {
                override fun onSuccess(t: HashMap<String, String>) {
                    result = t
                    latch.countDown()
                }

                override fun onFailure(t: Throwable) {
                    error = t
                    latch.countDown()
                }
            },
        )
        // Blocks the calling thread, with no timeout, until either callback counts the latch down.
        latch.await()
        error?.let { throw it }
        return result ?: HashMap()
    }
}
