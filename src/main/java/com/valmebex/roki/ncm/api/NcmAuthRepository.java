/*
 * Turns each binding call into an asynchronous request whose outcome reaches a two-method
 * callback. Start, poll and complete share enqueue, which sorts replies into HTTP failure,
 * business failure (isSuccess false) and success, and passes only the data payload on. Unbind
 * repeats that logic inline because its reply has no payload. Failure texts come from
 * resolveMessage or from the thrown exception.
 */
package com.valmebex.roki.ncm.api;

import android.text.TextUtils;

import com.elsaria.plat.services.ResultCodeManager;
import com.valmebex.roki.ncm.api.dto.NcmApiResult;
import com.valmebex.roki.ncm.api.dto.NcmAuthCompleteRequest;
import com.valmebex.roki.ncm.api.dto.NcmAuthCompleteResponse;
import com.valmebex.roki.ncm.api.dto.NcmAuthPollRequest;
import com.valmebex.roki.ncm.api.dto.NcmAuthPollResponse;
import com.valmebex.roki.ncm.api.dto.NcmAuthStartRequest;
import com.valmebex.roki.ncm.api.dto.NcmAuthStartResponse;
import com.valmebex.roki.ncm.util.NcmLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NcmAuthRepository {

    /**
     * Each request ends in exactly one of these calls. onFailure always receives non-null text.
     * onSuccess may receive null, since data can be absent and unbind always passes null.
     */
    public interface NcmRepoCallback<T> {
        void onSuccess(T data);

        void onFailure(String msg);
    }

    /**
     * Shared singleton from NcmAuthHttpClient, so every repository instance issues calls through
     * the same service object.
     */
    private final NcmAuthApi api;

    public NcmAuthRepository() {
        this.api = NcmAuthHttpClient.getApi();
    }

    /**
     * request must not be null, because its fields are read for the log line before the call is
     * built.
     */
    public void startAuth(NcmAuthStartRequest request, final NcmRepoCallback<NcmAuthStartResponse> callback) {
        NcmLog.d("API startAuth: platform=" + request.platform + ", deviceId=" + request.deviceId
                + ", appVersion=" + request.appVersion + ", netStatus=" + request.netStatus);
        enqueue("start", api.start(request), callback);
    }

    public void pollAuth(String pollKey, final NcmRepoCallback<NcmAuthPollResponse> callback) {
        NcmLog.d("API pollAuth: pollKey=" + pollKey);
        // pollKey is wrapped as given, with no empty check before sending.
        enqueue("poll", api.poll(new NcmAuthPollRequest(pollKey)), callback);
    }

    public void completeAuth(String state, String code, final NcmRepoCallback<NcmAuthCompleteResponse> callback) {
        // The authorization code is a credential; only log whether it is present
        NcmLog.d("API completeAuth: state=" + state + ", code=" + (TextUtils.isEmpty(code) ? code : "***"));
        // state and code are sent unchanged, even when empty.
        enqueue("complete", api.complete(new NcmAuthCompleteRequest(state, code)), callback);
    }

    /**
     * Follows the same three-way checks as enqueue, but uses its own HTTP-failure text and reports
     * success with null because the reply carries no data.
     */
    public void unbind(final NcmRepoCallback<Void> callback) {
        NcmLog.d("API unbind");
        api.unbind().enqueue(new Callback<NcmApiResult<Void>>() {
            @Override
            public void onResponse(Call<NcmApiResult<Void>> call, Response<NcmApiResult<Void>> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    NcmLog.e("API unbind HTTP 失败: code=" + response.code());
                    callback.onFailure("解绑失败");
                    return;
                }
                NcmApiResult<Void> body = response.body();
                if (!body.isSuccess()) {
                    NcmLog.e("API unbind 业务失败: rc=" + body.rc + ", msg=" + resolveMessage(body));
                    callback.onFailure(resolveMessage(body));
                    return;
                }
                NcmLog.i("API unbind 成功");
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(Call<NcmApiResult<Void>> call, Throwable t) {
                NcmLog.e("API unbind 网络异常: " + t.getMessage());
                callback.onFailure(t.getMessage() != null ? t.getMessage() : "网络异常");
            }
        });
    }

    /**
     * action only labels the log lines. Any non-2xx code, or a 2xx reply with no body, counts as
     * an HTTP failure. For example, a 500 logs code=500 and reports a generic text without reading
     * the error body.
     */
    private <T> void enqueue(final String action, Call<NcmApiResult<T>> call, final NcmRepoCallback<T> callback) {
        call.enqueue(new Callback<NcmApiResult<T>>() {
            @Override
            public void onResponse(Call<NcmApiResult<T>> call, Response<NcmApiResult<T>> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    NcmLog.e("API " + action + " HTTP 失败: code=" + response.code());
                    callback.onFailure("请求失败");
                    return;
                }
                NcmApiResult<T> body = response.body();
                // The body parsed but the server flagged failure. Its rc and texts are resolved
                // once for the log and once for the caller.
                if (!body.isSuccess()) {
                    NcmLog.e("API " + action + " 业务失败: rc=" + body.rc + ", msg=" + resolveMessage(body));
                    callback.onFailure(resolveMessage(body));
                    return;
                }
                NcmLog.d("API " + action + " 成功");
                // data can still be null when the server reports success without a payload, so
                // callers must check it.
                callback.onSuccess(body.data);
            }

            @Override
            public void onFailure(Call<NcmApiResult<T>> call, Throwable t) {
                NcmLog.e("API " + action + " 网络异常: " + t.getMessage());
                // Network and conversion errors arrive here. getMessage can be null, so a fixed
                // text stands in for it.
                callback.onFailure(t.getMessage() != null ? t.getMessage() : "网络异常");
            }
        });
    }

    /**
     * Returns the first non-empty text in this order: inherited msg, then message, then
     * ResultCodeManager's description for rc, then a generic text. For example, an empty msg with
     * message "expired" yields "expired". Never returns null.
     */
    private String resolveMessage(NcmApiResult<?> body) {
        if (!TextUtils.isEmpty(body.msg)) return body.msg;
        if (!TextUtils.isEmpty(body.message)) return body.message;
        String desc = ResultCodeManager.getInstance().getDescription(body.rc);
        return TextUtils.isEmpty(desc) ? "请求失败" : desc;
    }
}
