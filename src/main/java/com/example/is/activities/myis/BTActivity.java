/*
 * Collects a teacher's fingerprint template from a paired Bluetooth reader and uploads it.
 * Querying a teacher number through FingerModel sets teacherId and teno, and collection is refused
 * until then. Collection sends a capture command over an RFCOMM socket on a worker thread, reads
 * one reply line, and uploads it with the school ID, teacher id, number and finger number. Results
 * reach the screen through showResult on the UI thread.
 */
package com.example.is.activities.myis;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.is.ISApplication;
import com.example.is.model.FingerModel;
import com.example.is.model.IFingerModel;
import com.example.is.utils.ui.NaviBarUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 指纹采集: 查询老师, 从已配对的蓝牙指纹仪采集指纹模板并上传
 */
public class BTActivity extends BaseActivitySimple {
	/** 蓝牙串口服务 */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private EditText tenoEdit;
	private EditText fingernoEdit;
	private TextView teinfoView;
	private TextView resultView;
	private IFingerModel fingerModel;
	private String schoolID;
	/**
	 * teno and teacherId are set together only by a successful query. teno keeps the number that
	 * was queried, not what is typed now, so editing the field after a query still uploads the
	 * queried number.
	 */
	private String teno;
	private String teacherId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_finger_layout);
		NaviBarUtil.initSystemBar(this);
		((TextView) findViewById(R.id.title)).setText(R.string.bt_title);
		tenoEdit = (EditText) findViewById(R.id.et_teno);
		fingernoEdit = (EditText) findViewById(R.id.et_fingerno);
		teinfoView = (TextView) findViewById(R.id.tv_teinfo);
		resultView = (TextView) findViewById(R.id.tv_result);

		LoginResultInfoBean loginInfo = ((ISApplication) getApplication()).getLoginInfo();
		schoolID = loginInfo.getSchoolID();
		fingerModel = new FingerModel(loginInfo.getSchoolIp(), this);

		findViewById(R.id.titleBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_query).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryTeacher(tenoEdit.getText().toString().trim());
			}
		});
		findViewById(R.id.btn_collect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String fingerno = fingernoEdit.getText().toString().trim();
				if (teacherId == null) {
					showToastMsg(R.string.bt_query_first);
				} else if (fingerno.equals("")) {
					showToastMsg(R.string.bt_fingerno_hint);
				} else {
					collectFinger(teacherId, teno, fingerno);
				}
			}
		});
	}

	private void queryTeacher(final String no) {
		// Clearing teacherId first blocks collection until this query succeeds, so a failed or
		// pending query never leaves the previous teacher selected.
		teacherId = null;
		teinfoView.setText("");
		fingerModel.getUserInfo(schoolID, no, new IFingerModel.IFingerCallBack() {
			@Override
			public void onSuccess(final Map<String, String> result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The reply is a string map: flag "1" means the teacher was found and
						// comes with userid and name; otherwise msg, if present, is shown instead.
						if ("1".equals(result.get("flag"))) {
							teno = no;
							teacherId = result.get("userid");
							teinfoView.setText(getString(R.string.bt_teinfo, result.get("name"), no));
						} else if (result.get("msg") != null) {
							teinfoView.setText(result.get("msg"));
						} else {
							showToastMsg(R.string.bt_request_fail);
						}
					}
				});
			}

			@Override
			public void onFail() {
				showToastMsg(R.string.bt_request_fail);
			}
		});
	}

	/** 在子线程中从指纹仪读取模板: 发送 "CAPTURE 手指编号", 指纹仪回一行十六进制的模板数据 */
	private void collectFinger(final String userid, final String no, final String fingerno) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// A missing or disabled adapter is treated the same as having no bonded devices.
		Set<BluetoothDevice> devices = adapter == null || !adapter.isEnabled() ? null : adapter.getBondedDevices();
		if (devices == null || devices.isEmpty()) {
			showToastMsg(R.string.bt_no_reader);
			return;
		}
		// Uses whichever bonded device the set's iterator returns first; with several paired
		// devices the choice is not defined.
		final BluetoothDevice reader = devices.iterator().next();
		resultView.setText(R.string.bt_collecting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String finger = null;
				try {
					BluetoothSocket socket = reader.createRfcommSocketToServiceRecord(SPP_UUID);
					socket.connect();
					OutputStream out = socket.getOutputStream();
					out.write(("CAPTURE " + fingerno + "\n").getBytes("UTF-8"));
					out.flush();
					finger = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
					socket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Any exception above leaves finger null, so connection failures, read failures
				// and an empty reply all end here.
				if (TextUtils.isEmpty(finger)) {
					showResult(getString(R.string.bt_collect_fail));
					return;
				}
				// The finger number is sent to the reader as text but passed to the upload as an
				// int.
				fingerModel.upFingerData(schoolID, userid, finger, no, Integer.parseInt(fingerno),
						new IFingerModel.IFingerCallBack() {
							@Override
							public void onSuccess(Map<String, String> result) {
								showResult(result.get("msg") != null ? result.get("msg") : getString(R.string.bt_request_fail));
							}

							@Override
							public void onFail() {
								showResult(getString(R.string.bt_request_fail));
							}
						});
			}
		}).start();
	}

	/**
	 * Can be called from any thread, since it posts both the text and the toast to the UI thread.
	 */
	private void showResult(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				resultView.setText(msg);
				showToastMsg(msg);
			}
		});
	}

	public static void startActivity(Activity context) {
		context.startActivity(new Intent(context, BTActivity.class));
	}
}
