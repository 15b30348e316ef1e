/*
 * Shows or hides a clear icon in the right drawable slot from three triggers: focus changes, text
 * changes while focused, and a tap on the icon, which empties the text. hasFoucs mirrors focus so
 * the text watcher never shows the icon on an unfocused field.
 */
package com.renvora.tongxunlu.sortlistview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.renvora.huaiyinfy_gz.R;

/**
 * 带清除按钮的输入框：有焦点且有文字时右侧显示删除图标，点击图标清空内容。
 */
public class ClearEditText extends EditText {

	private Drawable mClearDrawable;// 删除按钮的引用
	private boolean hasFoucs;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.editTextStyle);
		init();
	}

	private void init() {
		// 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.text_del);
		}
		// Sized to 1.2 times the text size, so 40 px text gives a 48 px square; explicit bounds
		// are needed because setCompoundDrawables uses the drawable's own bounds.
		int size = (int) (getTextSize() * 1.2f);
		mClearDrawable.setBounds(0, 0, size, size);
		// Starts hidden, so the right slot stays empty until the field has focus and text.
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int count, int after) {
				if (hasFoucs) {
					setClearIconVisible(s.length() > 0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 按下的位置在删除图标的范围内时清空文字
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Checking the current right drawable means a tap clears text only while the icon is
			// shown.
			if (getCompoundDrawables()[2] != null) {
				// The hit area is the horizontal band between the start of the right drawable area
				// and the inner right padding; the vertical position is not checked.
				boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
						&& (event.getX() < ((getWidth() - getPaddingRight())));
				if (touchable) {
					// Setting empty text fires the watcher, which hides the icon while the field
					// is focused.
					this.setText("");
				}
			}
		}
		// The event still goes to EditText, so cursor placement and focus behave as usual.
		return super.onTouchEvent(event);
	}

	/**
	 * 焦点变化时，根据文字长度设置删除图标的显示与隐藏
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		this.hasFoucs = focused;
		if (focused) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		// Index order is left, top, right, bottom; only the right slot is replaced and the other
		// three are kept.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}
}
