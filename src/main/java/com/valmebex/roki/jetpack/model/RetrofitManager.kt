/*
 * Builds the app's HTTP clients and Retrofit services and hands them out, creating each one lazily
 * on first use. The API, test and OSS services share one main client. Its interceptors add
 * session, header, path, encryption, retry, TLS-error and decryption steps around each call.
 * Signing and logging run as network interceptors. A lighter auth-aware client keeps only the
 * weak-network, session and header steps and backs the download service. Both clients read the
 * debug_proxy preference once, when they are built.
 */
package com.valmebex.roki.jetpack.model

import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.elsaria.SuperclassExclusionStrategy
import com.elsaria.plat.Plat
import com.elsaria.plat.session.SessionAuthConfig
import com.elsaria.plat.session.SessionTokenManager
import com.elsaria.safe.signv2.SignFeatureSwitch
import com.elsaria.safe.signv2.SignV2RetryInterceptor
import com.elsaria.safe.signv2.SignV2SignInterceptor
import com.elsaria.utils.api.PreferenceUtils
import com.elsaria.utils.api.VersionUtils
import com.valmebex.roki.jetpack.download.DownloadService
import com.valmebex.roki.tls.TlsApiErrorInterceptor
import com.valmebex.roki.ui.helper3.http.AppClientPathInterceptor
import com.valmebex.roki.ui.helper3.http.EncryptUtil
import com.valmebex.roki.ui.helper3.http.HttpLogInterceptor
import com.valmebex.roki.ui.helper3.http.RequestLogSnapshotInterceptor
import com.valmebex.roki.ui.helper3.http.ResponseDecryptInterceptor
import com.valmebex.roki.ui.helper3.http.SessionProactiveRefreshInterceptor
import com.valmebex.roki.ui.helper3.http.SessionRefreshInterceptor
import com.valmebex.roki.ui.helper3.http.WeakNetworkInterceptor
import com.valmebex.roki.utils.DeviceIdUtil
import com.umeng.commonsdk.UMConfigure
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManager {
    /**
     * 共享 OkHttpClient（包含完整拦截器链）。
     */
    val okHttpClient: OkHttpClient
        get() = sharedOkHttpClient

    /**
     * Built on the first read of okHttpClient, so the interceptor chain and the proxy choice stay
     * fixed for the life of the process.
     */
    private val sharedOkHttpClient: OkHttpClient by lazy {
        buildOkHttpClient()
    }
    /**
     * Uses short 10-second timeouts. It carries no path, encryption, signing or decryption
     * interceptors, so download requests skip those steps.
     */
    private val downloadOkHttpClient: OkHttpClient by lazy {
        buildAuthAwareOkHttpClient(10L, 10L, 10L)
    }

    /**
     * Same chain as the download client, but the read timeout is 60 seconds instead of 10.
     */
    val authAwareOkHttpClient: OkHttpClient by lazy {
        buildAuthAwareOkHttpClient(10L, 60L, 10L)
    }

    /**
     * Each service calls getRetrofit, which builds a new Retrofit, but every one wraps the same
     * shared OkHttpClient. The base URL is resolved only once, when the lazy value is first
     * created.
     */
    val apiService: ApiService by lazy { getRetrofit().create(ApiService::class.java)}
    val testapiService: ApiService by lazy { getTestRetrofit().create(ApiService::class.java) }
    val ossService: OSSService by lazy { getRetrofit().create(OSSService::class.java) }

    // Kotlin callers also use the getter form, e.g. RetrofitManager.getApiService()
    @JvmName("apiServiceFn") fun getApiService(): ApiService = apiService
    @JvmName("ossServiceFn") fun getOssService(): OSSService = ossService
    @JvmName("downloadServiceFn") fun getDownloadService(): DownloadService = downloadService
    @JvmName("authAwareOkHttpClientFn") fun getAuthAwareOkHttpClient(): OkHttpClient = authAwareOkHttpClient

    fun getTestRetrofit(): Retrofit {
        return Retrofit.Builder()
                .baseUrl(appClientBaseUrl())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(apiGson()))
                .build()
    }

    fun getRetrofit():Retrofit{
        return Retrofit.Builder()
            .baseUrl(appClientBaseUrl())
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(apiGson()))
            .build()
    }

    /**
     * With HTML escaping disabled, characters such as < and = go into request JSON as-is instead
     * of as unicode escapes. The same exclusion strategy is applied to both reading and writing.
     */
    private fun apiGson(): Gson = GsonBuilder()
        .disableHtmlEscaping()
        .addDeserializationExclusionStrategy(SuperclassExclusionStrategy())
        .addSerializationExclusionStrategy(SuperclassExclusionStrategy())
        .create()

    private fun buildAuthAwareOkHttpClient(
        connectTimeoutSec: Long,
        readTimeoutSec: Long,
        writeTimeoutSec: Long
    ): OkHttpClient {
        // Application interceptors see the request in the order they are added and the response in
        // reverse order. Here the weak-network interceptor is outermost, and
        // SessionRefreshInterceptor is closest to the network.
        val builder = OkHttpClient.Builder()
            .addInterceptor(WeakNetworkInterceptor.create())
            .addInterceptor(SessionProactiveRefreshInterceptor())
            .addInterceptor(addHeaderInterceptor())
            .addInterceptor(SessionRefreshInterceptor()) // 处理认证相关
            .connectTimeout(connectTimeoutSec, TimeUnit.SECONDS)
            .readTimeout(readTimeoutSec, TimeUnit.SECONDS)
            .writeTimeout(writeTimeoutSec, TimeUnit.SECONDS)

        // 未开启调试代理时不走系统代理
        if(!PreferenceUtils.getBool("debug_proxy",false)) {
            // NO_PROXY makes OkHttp ignore any system proxy. If debug_proxy is true, the default
            // proxy selection is kept.
            builder.proxy(Proxy.NO_PROXY)
        }

        return builder.build()
    }

    private fun buildOkHttpClient(): OkHttpClient {
        // ResponseDecryptInterceptor is the last application interceptor, so it handles the raw
        // response first. TLS, session and sign-v2 retry handling then see whatever it returns.
        val builder = OkHttpClient.Builder()
            .addInterceptor(WeakNetworkInterceptor.create())
            .addInterceptor(SessionProactiveRefreshInterceptor())
            .addInterceptor(addHeaderInterceptor())
            //添加路径参数
            .addInterceptor(AppClientPathInterceptor.create())
            .addInterceptor(RequestLogSnapshotInterceptor())
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    // EncryptUtil builds a replacement request from the chain. It runs after the
                    // path rewrite and the log snapshot, so those two see the request before it is
                    // encrypted.
                    val request = EncryptUtil.encrypt(chain)
                    return chain.proceed(request)
                }
            })
            //签名v2重试拦截器（要在SignV2SignInterceptor之前，在本地拦截重试）
            //拦截服务器返回的特定错误
            .addInterceptor(SignV2RetryInterceptor())
            //拦截服务器返回的特定错误
            .addInterceptor(SessionRefreshInterceptor())
            //TLS加密API错误处理
            .addInterceptor(TlsApiErrorInterceptor())
            .addInterceptor(ResponseDecryptInterceptor())
            .addNetworkInterceptor(SignV2SignInterceptor.create())
            .addNetworkInterceptor(HttpLogInterceptor())
            .retryOnConnectionFailure(true)
            //超时时间
            .connectTimeout(30, TimeUnit.SECONDS) //连接超时
            .readTimeout(30, TimeUnit.SECONDS) //读取超时
            .writeTimeout(30, TimeUnit.SECONDS)

        if(!PreferenceUtils.getBool("debug_proxy",false)) {
            builder.proxy(Proxy.NO_PROXY)
        }
        return builder.build()
    }

    // 优先用 Plat.app 拿 UMengID，拿不到则降级 DeviceIdUtil
    // 用 try/catch 兜底 Throwable
    private fun resolveDeviceId(): String {
        // This is called on every request, so the Umeng ID is looked up each time instead of being
        // cached. An empty ID counts as missing.
        val umengId = resolveUmengDeviceId()
        if (!umengId.isNullOrEmpty()) return umengId
        return DeviceIdUtil.getDeviceId()
    }

    private fun resolveUmengDeviceId(): String? {
        // Returns null when there is no app context, or when the Umeng call throws anything at
        // all.
        val app = Plat.app ?: return null
        return try {
            UMConfigure.getUMIDString(app as android.content.Context)
        } catch (_: Throwable) {
            null
        }
    }
    // 获取下载用 Retrofit 对象
    @get:Synchronized
    val downloadRetrofit: Retrofit
        get(){
        // Each read builds a new Retrofit, and the getter is synchronized. Only the lazy
        // downloadService below reads it here. It uses a default Gson and the restful base URL
        // instead of appClientBaseUrl.
        return Retrofit.Builder()
            .client(downloadOkHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(Plat.serverOpt.restfulBaseUrl)
            .build()
    }

    val downloadService: DownloadService by lazy {
        downloadRetrofit.create(DownloadService::class.java)
    }

    private fun appClientBaseUrl(): String {
        // The value is read when a Retrofit is built, so a later change reaches only Retrofit
        // instances built after it.
        return SignFeatureSwitch.resolveBusinessBaseUrlWithSlash()
    }

    private fun addCacheInterceptor() = Interceptor { chain ->
        var request = chain.request()
        if (!NetworkUtils.isAvailable()) { //无网络时 强制使用缓存
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build()
        }
        val response = chain.proceed(request)
        if (NetworkUtils.isAvailable()) {  //连上网时
            response.newBuilder()
                    .header("Cache-Control", "public, max-age=" + 0)//设置缓存，若不设置，默认不缓存
                    .removeHeader("Retrofit")
                    .build()
        } else {//无网络时 设置超时为4周
            response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28)
                    .removeHeader("nyn")
                    .build()
        }
        response
    }
    
    private fun addQueryParameterInterceptor(): Interceptor {
        return Interceptor { chain ->
            val original = chain.request()
            // Request customization: add query parameters
            val requestBuilder = original.newBuilder()
            val httpUrl = original.url.newBuilder()
                    .addQueryParameter("udid", "")
                    .addQueryParameter("deviceModel", "")
                    .build()
            requestBuilder.url(httpUrl)
            val request = requestBuilder.build()
            chain.proceed(request)
        }
    }

    fun addHeaderInterceptor(): Interceptor {
        return Interceptor { chain ->
            val  original = chain.request()
            val builder = original.newBuilder()
            // The !! below holds only if shouldAttachAuthorization returns true just when this
            // header is non-null.
            val authorizationHeader = SessionTokenManager.getAuthorizationHeader()
            if (SessionAuthConfig.shouldAttachAuthorization(
                    original.url.encodedPath,
                    authorizationHeader,
                    SessionTokenManager.isUserLoggingOut()
                )
            ) {
                // header() replaces any Authorization the caller set. On the other branch it is
                // removed, so a request never carries a stale token onto a path where it is not
                // allowed.
                builder.header("Authorization", authorizationHeader!!)
            } else {
                builder.removeHeader("Authorization")
            }
            //构建公共请求头
            //App ID
            builder.addHeader("app-id", SignFeatureSwitch.resolveAppId())
            //终端种类
            builder.addHeader("app-platform",SignFeatureSwitch.resolveAppPlatform())
            //终端版本
            builder.addHeader("app-version", com.blankj.utilcode.util.AppUtils.getAppVersionCode().toString())
            //手机系统版本
            builder.addHeader("os-version", android.os.Build.VERSION.RELEASE ?: "")
            //User-Agent
            builder.addHeader(
                "User-Agent", VersionUtils.buildRokiUserAgent(
                    com.blankj.utilcode.util.AppUtils.getAppVersionName(),
                    com.blankj.utilcode.util.DeviceUtils.getManufacturer(),
                    com.blankj.utilcode.util.DeviceUtils.getModel()
                )
            )
            // Sends the same app ID again under a second header name.
            builder.addHeader("appId",SignFeatureSwitch.resolveAppId())
            // 设备ID：优先UMengID，空则用DeviceIdUtil
            builder.addHeader("device-id", resolveDeviceId())
            // 设备App GUID
            builder.addHeader("device-app-guid", Plat.appGuid ?: "")
            // Keeps the caller's method and body unchanged. Only the headers differ from the
            // original request.
            builder.method(original.method, original.body)
            val request = builder.build()
            chain.proceed(request)
        }
    }
}
