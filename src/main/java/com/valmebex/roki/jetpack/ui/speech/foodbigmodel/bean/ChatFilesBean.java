package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean;

/**
 * Holds both id and fileId, and both name and fileName. The two id fields are the ones used in
 * later questions.
 */
public class ChatFilesBean {
    public long id;// 文件id 后续input提问要用
    public String name;// 文件名
    public String type;// 文件类型 1.视频、2.食谱介绍文件
    public long fileId;// 文件id 后续input提问要用
    public String ossUrl;// oss文件地址
    public String fileName;// 文件名
}
