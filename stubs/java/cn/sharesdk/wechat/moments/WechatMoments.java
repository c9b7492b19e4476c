/*
 * Stand-in for ShareSDK's WeChat moments platform (cn.sharesdk.wechat.moments): its name only.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
