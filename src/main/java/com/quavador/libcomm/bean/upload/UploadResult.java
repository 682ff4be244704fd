/*
 * Reports the outcome of one upload as a success flag plus an error id and message, all settable
 * and printed together by toString for logging.
 */
package com.quavador.libcomm.bean.upload;

/**
 * 上传结果
 */
public class UploadResult {
    /**
     * Starts false, so a result counts as failed until setSuccess(true) is called. errId and
     * errMsg stay null unless they are set.
     */
    public boolean success = false;
    public String errId;
    public String errMsg;

    public String getErrId() {
        return errId;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrId(String errId) {
        this.errId = errId;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UploadResult{");
        sb.append("success=").append(success);
        sb.append(", errId='").append(errId).append('\'');
        sb.append(", errMsg='").append(errMsg).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
