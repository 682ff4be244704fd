/*
 * Declares the Retrofit service for the NCM account-binding flow: start a session, poll it by key,
 * complete it with a state and code, and unbind. Each method returns an unexecuted Call whose body
 * is wrapped in NcmApiResult, so the caller must enqueue or execute it.
 */
package com.valmebex.roki.ncm.api;

import com.valmebex.roki.ncm.api.dto.NcmApiResult;
import com.valmebex.roki.ncm.api.dto.NcmAuthCompleteRequest;
import com.valmebex.roki.ncm.api.dto.NcmAuthCompleteResponse;
import com.valmebex.roki.ncm.api.dto.NcmAuthPollRequest;
import com.valmebex.roki.ncm.api.dto.NcmAuthPollResponse;
import com.valmebex.roki.ncm.api.dto.NcmAuthStartRequest;
import com.valmebex.roki.ncm.api.dto.NcmAuthStartResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NcmAuthApi {

    /**
     * A leading slash makes Retrofit resolve the path against the host of the base URL, replacing
     * any path that URL has.
     */
    @POST("/rest/ums/api/ncm/auth/start")
    Call<NcmApiResult<NcmAuthStartResponse>> start(@Body NcmAuthStartRequest request);

    @POST("/rest/ums/api/ncm/auth/poll")
    Call<NcmApiResult<NcmAuthPollResponse>> poll(@Body NcmAuthPollRequest request);

    @POST("/rest/ums/api/ncm/auth/complete")
    Call<NcmApiResult<NcmAuthCompleteResponse>> complete(@Body NcmAuthCompleteRequest request);

    @POST("/rest/ums/api/ncm/auth/unbind")
    Call<NcmApiResult<Void>> unbind();
}
