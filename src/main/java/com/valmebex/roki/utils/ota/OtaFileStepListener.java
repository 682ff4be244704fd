/*
 * Receives each download-step change reported by OTAFileManager.
 */
package com.valmebex.roki.utils.ota;

/**
 * ota 下载步骤监听
 */
interface OtaFileStepListener {
    void stepChange(OtaStep step);
}
