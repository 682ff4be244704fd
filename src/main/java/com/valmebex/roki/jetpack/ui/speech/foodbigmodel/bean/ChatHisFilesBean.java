/*
 * Describes one file listed in a history entry. Its only constructor sets id, URL and name, so
 * type, description and size start null.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean;

public class ChatHisFilesBean {
    public ChatHisFilesBean(long id,String ossFileUrl,String fileName) {
        this.id = id;
        this.ossFileUrl = ossFileUrl;
        this.fileName = fileName;
    }

    public String fileName;// 文件名
    public String fileType;// 文件类型
    public String ossFileUrl;// oss文件地址
    public String describe;// 描述
    public long id;// 文件ID 后续input提问要用
    public String fileSize;// 文件大小
}
