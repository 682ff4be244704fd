// Stand-in for ShareSDK's WechatMoments platform (share service): its platform name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
