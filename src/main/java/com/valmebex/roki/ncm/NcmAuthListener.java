/*
 * Receives the binding result: either bind info or a failure message.
 */
package com.valmebex.roki.ncm;

import com.valmebex.roki.ncm.model.NcmBindInfo;

public interface NcmAuthListener {
    void onSuccess(NcmBindInfo bindInfo);

    void onFailure(String message);
}
