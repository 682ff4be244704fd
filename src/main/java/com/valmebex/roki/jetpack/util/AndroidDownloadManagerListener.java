package com.valmebex.roki.jetpack.util;

import java.io.File;

/** Hears an {@link AndroidDownloadManager} download; every call arrives on the main thread. */
public interface AndroidDownloadManagerListener {

    /** The download was queued. */
    void onPrepare();

    /** The file is complete at path. */
    void onSuccess(String path, File file);

    void onFailed(Throwable throwable);
}
