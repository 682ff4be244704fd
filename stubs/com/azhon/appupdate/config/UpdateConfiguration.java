// Stand-in for AppUpdate 3.x's com.azhon.appupdate.config.UpdateConfiguration (not served).
package com.azhon.appupdate.config;

/**
 * Holds the flags the DownloadManager stub reads; setEnableLog and both colour setters store
 * nothing.
 */
public class UpdateConfiguration {
    public boolean jumpInstallPage = true, showNotification = true, showBgdToast = true, forcedUpgrade;

    public UpdateConfiguration setEnableLog(boolean v) {
        return this;
    }

    public UpdateConfiguration setJumpInstallPage(boolean v) {
        jumpInstallPage = v;
        return this;
    }

    public UpdateConfiguration setDialogButtonColor(int color) {
        return this;
    }

    public UpdateConfiguration setDialogProgressBarColor(int color) {
        return this;
    }

    public UpdateConfiguration setShowNotification(boolean v) {
        showNotification = v;
        return this;
    }

    public UpdateConfiguration setShowBgdToast(boolean v) {
        showBgdToast = v;
        return this;
    }

    public UpdateConfiguration setForcedUpgrade(boolean v) {
        forcedUpgrade = v;
        return this;
    }
}
