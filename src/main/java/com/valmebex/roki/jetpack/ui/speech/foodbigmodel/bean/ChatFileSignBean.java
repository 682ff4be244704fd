/*
 * Holds the policy, signature, key prefix and base URL used to build each OSS form upload.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean;

/*
 OSS接口
 */
public class ChatFileSignBean {
    public String accessKeyId;
    public String keyPrefix;
    public String policy;
    public String signature;
    public String cdnUrl;
    public String expire;
}
