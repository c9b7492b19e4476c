package com.example.is.bean.chat;

/**
 * 群成员的消息推送设置, 环信登录回调(ILoginModel.IHXLoginCallBack)中使用
 */
public class GroupUserPush {
}
