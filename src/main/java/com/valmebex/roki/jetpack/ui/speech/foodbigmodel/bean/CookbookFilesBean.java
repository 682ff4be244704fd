/*
 * Describes one recipe file offered in chat: id, name, storage URL, and an optional description,
 * type and size.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean;

public class CookbookFilesBean {
    public CookbookFilesBean() {

    }

    public long id;// 食谱id
    public String fileName;// 食谱名
    public String ossFileUrl;// oss文件地址
    public String describe;// 描述
    public String fileType;// 文件类型
    public String fileSize;// 文件大小

    public CookbookFilesBean(long id, String ossFileUrl, String fileName) {
        this.id = id;
        this.ossFileUrl = ossFileUrl;
        this.fileName = fileName;
    }

    /**
     * Same as the three-value constructor but also sets fileType; description and size stay null
     * in both.
     */
    public CookbookFilesBean(long id, String ossFileUrl, String fileName,String fileType) {
        this.id = id;
        this.ossFileUrl = ossFileUrl;
        this.fileName = fileName;
        this.fileType = fileType;
    }
}
