/*
 * An EditText that shows its right drawable as a clear button only while it has focus and holds
 * text, and empties the field when a touch is released over that drawable's area. The left and
 * right drawables are read once from the layout attributes and kept in fields, so they can be
 * swapped out and restored. The text watcher and the focus listener both route through
 * setDeleteDrawable or hideDeleteDrawable, which always keep the left drawable in place.
 */
package com.example.is.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class EdittextWithClearBtn extends EditText {
	private Context mContext;
	private Drawable leftDrawable;
	/**
	 * Kept while hidden so it can be put back; null when the layout sets no drawableRight.
	 */
	private Drawable rightDrawable;
	
	public EdittextWithClearBtn(Context context) {
		super(context);
		mContext = context;
	}

	public EdittextWithClearBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(mContext,attrs);
	}
	
	public EdittextWithClearBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(mContext, attrs);
	}

	private void init(Context context, AttributeSet attrs){
		// Indexes 0 and 1 of the result follow the order of this attribute array, so the two
		// getDrawable calls below must match it.
		TypedArray typedArray = mContext.obtainStyledAttributes(attrs, new int[] {android.R.attr.drawableLeft,android.R.attr.drawableRight});
		leftDrawable = typedArray.getDrawable(0);
		rightDrawable = typedArray.getDrawable(1);
		// Starts with the clear icon hidden until focus or typing brings it back.
		hideDeleteDrawable(leftDrawable, rightDrawable);
		addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setDeleteDrawable(leftDrawable, rightDrawable);
			
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					setDeleteDrawable(leftDrawable, rightDrawable);
					// Places the cursor after the existing text whenever focus arrives.
					setSelection(length());
				}else{
					hideDeleteDrawable(leftDrawable, rightDrawable);
				}
			}
		});
		
		// Safe to recycle here, since the listeners use the fields and not the array.
		typedArray.recycle();
	}
	
	/**
	 * 设置文本框提示图标
	 */
	private void setDeleteDrawable(Drawable leftDrawable, Drawable rightDrawable){
		// The icon shows only when both conditions hold: for example, focused but empty gives just
		// the left drawable.
		if (length()<1 || !hasFocus()) {
			setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
		}else{
			setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
		}
	}
	
	/**
	 * 隐藏文本框提示图标
	 */
	private void hideDeleteDrawable(Drawable leftDrawable, Drawable rightDrawable){
		setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
	}
	
	/**
	 *  处理点击输入框事件 
	 */
	public boolean onTouchEvent(MotionEvent event){
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// 判断点击的位置,触发删除功能
			boolean onClearIcon = false;
			// The hit strip lies between the left edge of the right drawable and the inner edge of
			// the right padding. With width 500, total right padding 80 and plain padding 20, x
			// must fall between 420 and 480.
			if (event.getX() > getWidth() - getTotalPaddingRight()&& event.getX() < getWidth() - getPaddingRight()) {
				onClearIcon = true;
			}

			if (onClearIcon) {
				try {
					setText("");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}

		// Every event still goes to EditText, so cursor placement and focus work as usual after a
		// clear.
		return super.onTouchEvent(event);
	}
}
