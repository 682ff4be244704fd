/*
 * Retrofit service with one DELETE call whose path id and query no pick a multi-step item, under a
 * /rest/ path.
 */
package com.valmebex.roki.ui.helper3.http;

import com.valmebex.roki.ui.bean3.DeleteMultiItemBean;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IRokiApiService {
    String deleteMultiItem = "/rest/cook/api/multi/step/delete/{id}";


    /**
     * 工序定义删除多工序的item
     * @param id  工序定义表的id
     * @param no  多工序子项的stepNo
     */
    @DELETE(deleteMultiItem)
    Call<DeleteMultiItemBean> deleteMultiItemBean(@Path("id") Integer id, @Query("no") Integer no);


}
