/*
 * Wraps a server reply whose payload arrives under either the body or the data key, with a head, a
 * message and a success flag beside it. The head, when present, decides the success result, the
 * code and the error message; the top-level fields are used only when it is absent.
 */
package com.valmebex.roki.net.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ResponseInfo<T> {
    public ResponseHead respHead;

    @SerializedName(value = "body",alternate = "data")
    public T body;

    public String msg;

    public boolean success;

    /**
     * 判断请求数据是否成功，根据服务端返回的head code或success字段来判断
     */
    public boolean isSuccess() {
        if (respHead != null) {
            // Any of these four head codes counts as success; another code, for example 500, falls
            // through to the top-level success flag.
            if ("000".equals(respHead.respCode) || "000000".equals(respHead.respCode) ||
                    "200".equals(respHead.respCode) || "201".equals(respHead.respCode)) {
                return true;
            }
        }
        return success;
    }

    public String getCode() {
        if (respHead == null) {
            return String.valueOf(65132);
        } else {
            return respHead.respCode;
        }
    }

    /**
     * 请求的错误提示信息，由服务端返回
     */
    public String getErrorMsg() {
        // A present head wins even if its respMsg is null, so msg is then never consulted.
        if (respHead != null) {
            return respHead.respMsg;
        } else if (!TextUtils.isEmpty(msg)) {
            return msg;
        } else {
            return "json解析异常";
        }
    }
}
