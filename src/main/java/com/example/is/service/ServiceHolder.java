package com.example.is.service;

import android.content.Intent;

/**
 * 保存启动环信Service(HxService)的Intent, 用于判断是否已启动及停止服务
 */
public class ServiceHolder {
    private static final ServiceHolder INSTANCE = new ServiceHolder();
    private Intent hxServiceIntent;

    public static ServiceHolder getInstance() {
        return INSTANCE;
    }

    public Intent getHxServiceIntent() {
        return hxServiceIntent;
    }

    public void setHxServiceIntent(Intent hxServiceIntent) {
        this.hxServiceIntent = hxServiceIntent;
    }
}
