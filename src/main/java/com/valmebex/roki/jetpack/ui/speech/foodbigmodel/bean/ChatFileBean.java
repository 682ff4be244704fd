/*
 * Describes one chat attachment and its upload progress. The one-argument constructor makes a new
 * entry for the OSS upload manager, and the manager returns filled entries built with the full
 * constructor.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean;

import java.io.File;

public class ChatFileBean {
    /**
     * State 0 means the upload manager will send this entry.
     */
    public ChatFileBean(String imgPath) {
        this.imgPath=imgPath;
        this.fileName=null;
        this.ossFileUrl=null;
        this.fileUrlL=null;
        this.uploadState=0;
        this.fileType=null;
        this.fileSize=0;
    }

    /**
     * Reads fileSize from the file at imgPath, and java.io.File.length returns 0 when that file is
     * missing.
     */
    public ChatFileBean(String imgPath, String fileName, String ossFileUrl,String fileUrlL,String fileType, int uploadState) {
        this.imgPath = imgPath;
        this.fileName = fileName;
        this.ossFileUrl = ossFileUrl;
        this.fileUrlL = fileUrlL;
        this.uploadState = uploadState;
        this.fileType=fileType;
        this.fileSize=new File(imgPath).length();
    }

    public ChatFileBean() {
    }

    public String imgPath;// 文件本地路径
    public String fileName;// 文件名(原)
    public String ossFileUrl;// oss文件不缩放地址/后端解析用地址
    public String fileUrlL;// oss文件地址/大模型前端解析用地址
    public String fileType;// 文件请求类型 image/text
    public long fileSize;// 文件大小
    /**
     * 0:没有请求签名,1:oss上传失败,2:oss上传成功,3.签名失效
     */
    public int uploadState;// 文件上传oss状态 0.初始没请求过,1.oss上传失败,2.oss上传成功,3.签名失效

}
