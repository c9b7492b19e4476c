/*
 * Shows one chat message's text full-screen with emoji spans applied, and closes on a tap. The
 * text arrives as the "contentText" extra or, after recreation, from saved state. Single-line text
 * is centred and longer text is left-aligned inside a scroll view. A touch listener on that scroll
 * view tells a tap from a scroll, so scrolling does not close the screen.
 */
package com.example.is.activities.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.base.ActivityController;
import com.example.is.base.BaseActivitySimple;
import com.example.is.utils.ui.NaviBarUtil;
import com.hyphenate.easeui.utils.EaseSmileUtils;

public class HXBigTextActivity extends BaseActivitySimple {
	private TextView tv_chat_big;
	private String contentText;
	private ScrollView big_text_frame;
	/**
	 * Becomes true once a move event has been seen since the last finger-down; an up event closes
	 * the screen only while it is still false.
	 */
	private boolean mScrolling = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.big_text);
		NaviBarUtil.initSystemBar(HXBigTextActivity.this);
		if(savedInstanceState == null){
			Intent intent = getIntent();
			if(intent != null){
				contentText = intent.getStringExtra("contentText");
			}
		}else{
			contentText = savedInstanceState.getString("contentText");
		}

		tv_chat_big = (TextView) findViewById(R.id.tv_chat_big);
		Spannable span = EaseSmileUtils.getSmiledText(this, contentText);
		tv_chat_big.setText(span, TextView.BufferType.SPANNABLE);
		
		tv_chat_big.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mScrolling = false;
				finish();
			}
		});
		
		// Line count is known only after layout, so the gravity choice is posted to run once the
		// view has been laid out.
		tv_chat_big.post(new Runnable() {
			@Override
			public void run() {
				if (tv_chat_big.getLineCount() <= 1) {
					tv_chat_big.setGravity(Gravity.CENTER);
				} else {
					tv_chat_big.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				}
			}
		});
		big_text_frame = (ScrollView) findViewById(R.id.big_text_frame);
		big_text_frame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mScrolling = false;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {// 滑动
					mScrolling = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP && !mScrolling) {
					mScrolling = false;
					finish();
				}
				// Returning false lets the ScrollView still receive the events, so scrolling keeps
				// working.
				return false;
			}
		});
		ActivityController.addActivity(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved so the text survives recreation, when onCreate reads this bundle instead of the
		// intent.
		outState.putString("contentText", contentText);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityController.finishSingleActivity(this);
	}

}
