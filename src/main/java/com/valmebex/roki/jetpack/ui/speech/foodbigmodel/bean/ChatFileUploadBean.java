/*
 * Pairs a list of uploaded file URLs with the session they belong to.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean;

import java.util.List;

/*
   文件回调
    */
public class ChatFileUploadBean {
    public List<String> fileUrlList;
    public String sessionId;
}
