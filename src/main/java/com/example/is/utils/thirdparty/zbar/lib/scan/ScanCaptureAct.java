package com.example.is.utils.thirdparty.zbar.lib.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.utils.thirdparty.zbar.lib.ZbarWebview;
import com.example.is.utils.ui.NaviBarUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫: 用相机拍照, 识别照片中的二维码
 */
public class ScanCaptureAct extends BaseActivitySimple {
	private static final int REQUEST_CAPTURE = 1001;
	private TextView resultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_capture_layout);
		NaviBarUtil.initSystemBar(this);
		((TextView) findViewById(R.id.title)).setText(R.string.scan_title);
		resultView = (TextView) findViewById(R.id.tv_scan_result);
		findViewById(R.id.titleBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
			}
		});
		if (savedInstanceState == null) {
			takePicture();
		}
	}

	private void takePicture() {
		// 不指定保存位置, 相机在结果的 "data" 中返回照片
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAPTURE || resultCode != RESULT_OK || data == null) {
			return;
		}
		String text = decode((Bitmap) data.getParcelableExtra("data"));
		if (text == null) {
			resultView.setText("");
			showToastMsg(R.string.scan_no_code);
		} else if (text.startsWith("http://") || text.startsWith("https://")) {
			Intent intent = new Intent(this, ZbarWebview.class);
			intent.putExtra("zbar_url", text);
			startActivity(intent);
			finish();
		} else {
			resultView.setText(text);
		}
	}

	/** 识别照片中的二维码, 没有时返回 null */
	private static String decode(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			return new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
