/*
 * Describes a file attached to an earlier question in history. The constructor fills name, type,
 * URL and id, and leaves size, description and resize suffix null.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean;

public class ChatFileBeanHis {
    public ChatFileBeanHis(String fileName, String fileType, String ossFileUrl, String id) {
        this.fileName = fileName;
        this.fileType = fileType;
        this.ossFileUrl = ossFileUrl;
        this.id = id;
    }

    public ChatFileBeanHis() {
    }

    public String fileName;// 文件名(原)
    public String fileType;// 文件请求类型 image/txt
    public String ossFileUrl;// oss文件地址
    public String ossFileResizeSuffix;// oss文件地址后续地址
    public String id;// 上传后是否成功,成功-会蓝色边条 显示文件ID
    public String fileSize;// 文件大小
    public String describe;// 文件描述
}
