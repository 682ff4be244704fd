// Stand-in for ShareSDK's Dingding platform (share service): its platform name.
package cn.sharesdk.dingding.friends;

public class Dingding {
    public static final String NAME = "Dingding";
}
