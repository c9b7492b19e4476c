/*
 * Routes a link name to a screen: camera scanning, group chat setup, the monitor list, the message
 * list, or a web view page by default. Branches are tried in order with substring checks, so a
 * link matching several keys takes the first one. Only MonitorViewController needs an exact match.
 */
package com.example.is.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.example.is.R;
import com.example.is.activities.monitor.MonitorListLibActivity;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.activities.quan.QuanActivity;
import com.example.is.utils.net.ChatRequestUtil;
import com.example.is.utils.thirdparty.zbar.lib.scan.ScanCaptureAct;
import com.hyphenate.chat.EMClient;

public class IntentManagerUtil {
	/**
	 * url管理handler
	 * @param cont
	 * @param firmLinkURL
	 * @param param
	 */
	public static void managerIntent(final Activity cont, String firmLinkURL, String param) {
		// 扫一扫
		if (firmLinkURL.contains("yxpQrCode")) {
			// Scanning opens only when the camera permission is granted; otherwise a short toast
			// is shown.
			if (cont != null && isHaveCameraPermission(cont)) {
				Intent swipIntent = new Intent(cont, ScanCaptureAct.class);
				cont.startActivity(swipIntent);
			} else {
				Toast.makeText(cont, R.string.permission_no_camera, Toast.LENGTH_SHORT).show();
			}
		}
		// 环信群聊
		else if (firmLinkURL.contains("ISHuanxinGroupChatViewController")) {
			ChatRequestUtil chatRequest = new ChatRequestUtil(cont);
			// When the chat client is not connected, the user setup request is sent instead of the
			// group request.
			if (!EMClient.getInstance().isConnected()) {
				chatRequest.sendInitHuanxinUserRequest();
			} else {
				chatRequest.sendInitHuanxinGroupRequest();
			}
		} else if (firmLinkURL.equals("MonitorViewController")) {
			MonitorListLibActivity.startActivity(cont);
		} else if (firmLinkURL.contains("message/messageListAll.view")) {
			QuanActivity.startActivity(cont, false);
		} else {
			// The param extra is added only when param is non-null and non-empty. Otherwise the
			// page gets just its view name.
			if(param != null &&! param.equals("")){
				Intent webviewIntent = new Intent(cont, ISFirstWebviewActivity.class);
				webviewIntent.putExtra("viewname",firmLinkURL);
				webviewIntent.putExtra("param",param);
				cont.startActivity(webviewIntent); 
			}else{
				Intent webviewIntent = new Intent(cont, ISFirstWebviewActivity.class);
				webviewIntent.putExtra("viewname",firmLinkURL);
				cont.startActivity(webviewIntent);
			}
		}
	}
	
    /**
     * Returns true only when the package manager reports CAMERA as granted to the com.example.is
     * package.
     */
    public static boolean isHaveCameraPermission(Context context){
		int cameraresult = context.getPackageManager().checkPermission(
		    	"android.permission.CAMERA", "com.example.is");
    	return cameraresult == PackageManager.PERMISSION_GRANTED;
    }

}
