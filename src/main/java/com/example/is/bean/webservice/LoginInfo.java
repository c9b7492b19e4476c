package com.example.is.bean.webservice;

/**
 * WebService登录信息
 */
public class LoginInfo {
}
