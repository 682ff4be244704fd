/*
 * Retrofit suspend GETs that deserialize HomeUIConfig or PulesItrConfig from whatever full URL the
 * caller passes.
 */
package com.valmebex.roki.jetpack.model

import retrofit2.http.GET
import retrofit2.http.Url

interface OSSService {
    @GET
    suspend fun getHomeUIConfig(@Url url: String): HomeUIConfig

    @GET
    suspend fun getPulesItrConfig(@Url url: String): PulesItrConfig
}
