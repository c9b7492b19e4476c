package com.example.is.utils.thirdparty.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.example.is.R;
import com.example.is.utils.ui.ToastUtil;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 一键分享: 显示分享平台列表, 或静默分享到指定平台
 */
public class OnekeyShare {
	private static final String[] PLATFORMS = { Wechat.NAME, WechatMoments.NAME };
	private final HashMap<String, Object> shareParams = new HashMap<String, Object>();
	private String platform;
	private boolean silent;
	private boolean disableSSO;

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setTitle(String title) {
		shareParams.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		shareParams.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		shareParams.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		shareParams.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		shareParams.put("url", url);
	}

	public void setComment(String comment) {
		shareParams.put("comment", comment);
	}

	public void setSite(String site) {
		shareParams.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		shareParams.put("siteUrl", siteUrl);
	}

	/** 指定分享平台 */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/** 不显示分享列表, 直接分享 */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void show(final Context context) {
		if (silent && platform != null) {
			share(context, platform);
			return;
		}
		String[] names = { context.getString(R.string.share_wechat), context.getString(R.string.share_wechatmoments) };
		new AlertDialog.Builder(context).setTitle((String) shareParams.get("title"))
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(context, PLATFORMS[which]);
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	private void share(final Context context, String name) {
		Platform plat = ShareSDK.getPlatform(context, name);
		plat.SSOSetting(disableSSO);
		plat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				ToastUtil.showToast(context, R.string.share_failed);
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				ToastUtil.showToast(context, R.string.share_completed);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				ToastUtil.showToast(context, R.string.share_canceled);
			}
		});
		plat.share(shareParams);
	}
}
