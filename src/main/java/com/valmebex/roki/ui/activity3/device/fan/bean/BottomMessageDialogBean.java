/*
 * Carries the texts for a bottom message dialog: title, message, the two button labels, and
 * whether the cancel button should appear. The constructors fill successively more fields. When
 * shown through FanDialogHelper, a null or empty string leaves the layout's own text in place.
 */
package com.valmebex.roki.ui.activity3.device.fan.bean;

public class BottomMessageDialogBean {
    public String titleStr;
    public String messageStr;
    public String cancelBtnStr;
    public String completeBtnStr;
    /**
     * Defaults to true, so only the five-argument constructor can turn the cancel button off.
     */
    public boolean showCancelBtn = true;

    public BottomMessageDialogBean() {
    }

    public BottomMessageDialogBean(String titleStr) {
        this.titleStr = titleStr;
    }

    public BottomMessageDialogBean(String titleStr, String messageStr) {
        this.titleStr = titleStr;
        this.messageStr = messageStr;
    }

    public BottomMessageDialogBean(String titleStr, String messageStr, String cancelBtnStr, String completeBtnStr) {
        this.titleStr = titleStr;
        this.messageStr = messageStr;
        this.cancelBtnStr = cancelBtnStr;
        this.completeBtnStr = completeBtnStr;
    }

    public BottomMessageDialogBean(String titleStr, String messageStr, String cancelBtnStr, String completeBtnStr, boolean isShowCancelBtn) {
        this.titleStr = titleStr;
        this.messageStr = messageStr;
        this.cancelBtnStr = cancelBtnStr;
        this.completeBtnStr = completeBtnStr;
        this.showCancelBtn = isShowCancelBtn;
    }
}
