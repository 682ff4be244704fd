/*
 * Uploads a batch of local files to Aliyun OSS by form POST, using the credentials in a
 * ChatFileSignBean, and reports one result list through the callback. Entries in state 0 or 3 are
 * sent, each on its own enqueued OkHttp call, and entries in any other state are passed through
 * unchanged. Every outcome goes into a shared list under a lock. Whichever thread adds the entry
 * that makes the list as long as the input hands back that list, reordered to match the input.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.other;

import com.elsaria.Callback;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatFileBean;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatFileSignBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Single shared instance, created eagerly; it holds no state between calls.
 */
public class ChatAliyunOSSManager {

    private static final ChatAliyunOSSManager instance = new ChatAliyunOSSManager();

    public synchronized static ChatAliyunOSSManager getInstance() {
        return instance;
    }

    /**
     * The callback fires once, after every input entry has an outcome. A failed upload is still
     * reported through onSuccess, marked with uploadState 1.
     */
    public void uploadImages(List<ChatFileBean> imgUrlList,ChatFileSignBean bean, Callback<List<ChatFileBean>> callback) {
        // A fresh client per batch, with 15-second connect, read and write limits.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        // Collects results from the loop thread and from OkHttp callback threads, so every access
        // locks on it.
        List<ChatFileBean> fileBeanList=new ArrayList<>();
        for(ChatFileBean fileBean:imgUrlList){
            if(fileBean.uploadState==0||fileBean.uploadState==3){//0.没请求过,1.oss上传失败,2.oss上传成功 1 2都不需要再上传
            }else{
                synchronized (fileBeanList) {
                    fileBeanList.add(fileBean);
                    // The size check runs inside the lock, so only the thread adding the final
                    // entry triggers the callback.
                    if(fileBeanList.size()==imgUrlList.size()){//文件都上传过
                        callback.onSuccess(sorteForFileList(imgUrlList,fileBeanList));
                    }
                }
                continue;
            }
            File file = new File(fileBean.imgPath);
            MediaType MEDIA_TYPE_PNG = MediaType.parse("image/*");
            RequestBody requestBody = RequestBody.create(MEDIA_TYPE_PNG, file);
            // For a path such as /sdcard/DCIM/Photo.JPG this gives name photo.jpg and type jpg.
            // The stored object key is keyPrefix, then a random UUID, then .jpg, and the public
            // address is cdnUrl followed by that key.
            String fileName=fileBean.imgPath.substring(fileBean.imgPath.lastIndexOf("/")+1).toLowerCase();
            String fileType=fileBean.imgPath.substring(fileBean.imgPath.lastIndexOf(".")+1).toLowerCase();
            String moodName = UUID.randomUUID()+"."+fileType;
            String imgkey=bean.keyPrefix + moodName;
            String fileUrlL=bean.cdnUrl +imgkey;
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("name", fileName)
                    .addFormDataPart("key", imgkey)
                    .addFormDataPart("policy", bean.policy)
                    .addFormDataPart("OSSAccessKeyId", bean.accessKeyId)
                    .addFormDataPart("success_action_status", "200")
                    .addFormDataPart("signature", bean.signature)
                    .addFormDataPart("X-Oss-Object-Acl", "public-read")
                    .addFormDataPart("file", file.getName(), requestBody);
            // The form is posted to cdnUrl itself, and onResponse treats only HTTP status 200 as
            // success.
            client.newCall(new Request.Builder()
                    .header("content-type", "multipart/form-data")
                    .url(bean.cdnUrl)
                    .post(builder.build())
                    .build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    synchronized (fileBeanList) {
                        // A network failure keeps the local path as fileUrlL, stores the generated
                        // key as ossFileUrl and sets state 1.
                        fileBeanList.add(new ChatFileBean(fileBean.imgPath,fileName,imgkey,fileBean.imgPath,fileType,1));
                        if(fileBeanList.size()==imgUrlList.size()){//文件都上传过
                            callback.onSuccess(sorteForFileList(imgUrlList,fileBeanList));
                        }
                    }
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Closing first releases the body; the status code stays readable afterwards.
                    response.close();
                    synchronized (fileBeanList) {
                        // Any status other than 200 is recorded like a network failure, with state
                        // 1. On 200, fileUrlL becomes the CDN address.
                        if(response.code()==200){
                            fileBeanList.add(new ChatFileBean(fileBean.imgPath,fileName,imgkey,fileUrlL,fileType, 2));
                        }else{
                            fileBeanList.add(new ChatFileBean(fileBean.imgPath,fileName,imgkey,fileBean.imgPath,fileType, 1));
                        }
                        if(fileBeanList.size()==imgUrlList.size()){//文件都上传过
                            callback.onSuccess(sorteForFileList(imgUrlList,fileBeanList));
                        }
                    }
                }
            });
        }
    }

    /**
     * 上传文件排序 使 itemlist 和 originList排序一致
     * @param originList 原先List
     * @param itemList 排序List
     * @return
     */
    private List<ChatFileBean> sorteForFileList(List<ChatFileBean> originList,List<ChatFileBean> itemList){
        // Rebuilds input order by matching imgPath. For each original entry the first result with
        // the same path is taken, and an original with no match is left out.
        List<ChatFileBean> newList=new ArrayList<>(originList.size());
        for (ChatFileBean originItem:originList){
            for(ChatFileBean item:itemList){//找到原先itemList的对应originItem的元素
                if(item.imgPath.equals(originItem.imgPath)){
                    newList.add(item);
                    break;
                }
            }
        }
        return newList;
    }
}
