/*
 * Stateless suspend wrappers that forward photo list, delete, share-link and search-history calls
 * to RetrofitManager's API service. Each returns the response bean as received. They must be
 * called from a coroutine, and the maps are passed on as given.
 */
package com.valmebex.roki.jetpack.ui

import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.model.BaseResponseListBean
import com.valmebex.roki.jetpack.model.RetrofitManager

class MyPhotoRepository {
    suspend fun getMyPhotoList(
        userId: String,
        map: HashMap<String, Any>,
    ): BaseResponseListBean<MyPhotoBean> {
        // userId is sent on its own, apart from the other parameters in map.
        return RetrofitManager.getApiService().getMyPhotoList(userId, map)
    }

    suspend fun getMyPhotoDelete(
        map: HashMap<String, Any>,
    ): BaseResponseBean<Any> {
        return RetrofitManager.getApiService().getMyPhotoDelete(map)
    }

    suspend fun getMyPhotoLink(
        map: HashMap<String, Any>,
    ): BaseResponseBean<String> {
        return RetrofitManager.getApiService().getMyPhotoLink(map)
    }

    suspend fun getPhotoHistoryRecord(): BaseResponseBean<List<String>> {
        return RetrofitManager.getApiService().getPhotoHistoryRecord()
    }

    suspend fun searchPhotoHistoryClear(): BaseResponseBean<Any> {
        return RetrofitManager.getApiService().searchPhotoHistoryClear()
    }


}
