/*
 * Logs the current account out of the app: it deletes the account's saved row, wipes preferences
 * while keeping a few keys, stops push, signs out of the chat client and stops the chat service,
 * then reports success. clearDb does only the row deletion and leaves preferences and sessions
 * untouched.
 */
package com.example.is.model;

import android.content.Context;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.example.is.ISConstant;
import com.example.is.bean.setting.DBAccount;
import com.example.is.db.DBHelper;
import com.example.is.service.ServiceHolder;
import com.example.is.utils.tool.SPUtils;
import com.hyphenate.chat.EMClient;

public class AccoutManagerModel extends LoginNewModel {

    public AccoutManagerModel(Context context) {
        super(context);
    }

    public void logoutAndClearDb(DBAccount mAccount,IBaseModel.IBaseCallBack callBack) {
        //将退出的账户信息删除
        if (mAccount != null){
            DBHelper.getInstance(mContext).deleteAccount(mAccount);
        }
        // These values are read before SPUtils.clear and written back afterwards, so the VIP
        // fields, the custom IP and the school database version survive logout; keeping
        // schooldbversion lets LoadModel skip downloading the school list again while the server
        // version is unchanged.
        String vip_userid = SPUtils.get(mContext, "yesvip_userid", "").toString();
        String vip_schoolid = SPUtils.get(mContext, "yesvip_schoolid", "").toString();
        String vip_paynames = SPUtils.get(mContext, "yesvip_payname", "").toString();
        String vip_paytypes = SPUtils.get(mContext, "yesvip_paytype", "").toString();
        String customIP = SPUtils.get(mContext, "customIP", "").toString();
        String schooldbversion = SPUtils.get(mContext, "schooldbversion", "0.00000000").toString();
        SPUtils.clear(mContext);
        SPUtils.put(mContext, "yesvip_userid", vip_userid);
        SPUtils.put(mContext, "yesvip_schoolid", vip_schoolid);
        SPUtils.put(mContext, "yesvip_payname", vip_paynames);
        SPUtils.put(mContext, "yesvip_paytype", vip_paytypes);
        SPUtils.put(mContext, "customIP", customIP);
        SPUtils.put(mContext, "schooldbversion", schooldbversion);
        PushManager.stopWork(mContext.getApplicationContext());
        // 已连接或曾登录过时，退出环信登录
        if (EMClient.getInstance().isConnected()||EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().logout(true);

        }
        // The intent is cleared after the service stops, so a second logout does not try to stop
        // it again.
        if(ServiceHolder.getInstance().getHxServiceIntent() != null){
            Log.e("guggle", "停止了hxservice");
            mContext.stopService(ServiceHolder.getInstance().getHxServiceIntent());
            ServiceHolder.getInstance().setHxServiceIntent(null);
        }
        ISConstant.LOGIN_FLAG = false;
        // Only onSuccess is ever called here, and callBack must not be null.
        callBack.onSuccess();
    }
    public void clearDb(DBAccount mAccount){
        //将退出的账户信息删除
        if (mAccount != null){
            DBHelper.getInstance(mContext).deleteAccount(mAccount);
        }
    }
}
