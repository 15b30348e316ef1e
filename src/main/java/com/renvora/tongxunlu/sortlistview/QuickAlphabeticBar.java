/*
 * Draws a vertical strip of 27 index letters (A to Z, then #) spread evenly over the view's height
 * and maps touches to them. A press or drag reports each newly entered letter to the listener
 * once, shows it in the TextView given to init, and highlights it on the next redraw. Lifting or
 * cancelling clears the highlight and hides that TextView. Both the listener and the TextView are
 * optional and null-checked at each use.
 */
package com.renvora.tongxunlu.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧的字母索引条（A-Z 和 #）。手指按住或滑过某个字母时通知 OnTouchingLetterChangedListener，
 * 并在 init 传入的 TextView 中放大显示该字母，松开后隐藏。
 */
public class QuickAlphabeticBar extends View {

	/**
	 * Array order fixes the slot order from top to bottom, so "#" is always the last slot, index
	 * 26.
	 */
	private static final String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * -1 means no slot is highlighted; any value from 0 to 26 is an index into letters.
	 */
	private int choose = -1;// 选中的字母
	private Paint paint = new Paint();
	private TextView mTextDialog;// 显示当前字母的提示框

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置显示当前字母的提示框 */
	public void init(TextView textDialog) {
		this.mTextDialog = textDialog;
		if (mTextDialog != null) {
			mTextDialog.setVisibility(View.INVISIBLE);
		}
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		if (height <= 0)
			return;
		// Each letter gets an equal slot, e.g. a height of 540 px gives 20 px per letter.
		float singleHeight = (float) height / letters.length;
		// Text is 80% of a slot but never above 14sp, so a tall bar does not get oversized
		// letters.
		float textSize = Math.min(singleHeight * 0.8f, TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
		for (int i = 0; i < letters.length; i++) {
			paint.reset();
			paint.setColor(Color.rgb(0x55, 0x55, 0x55));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			if (i == choose) {
				paint.setColor(Color.rgb(0x1e, 0x90, 0xff));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2f - paint.measureText(letters[i]) / 2;
			// The baseline is the slot's middle plus a third of the text size, roughly half a
			// glyph's height, e.g. slot 20 and text 16 put letter 0 at y = 0 + 10 + 5.33.
			float yPos = singleHeight * i + singleHeight / 2 + textSize / 3;
			canvas.drawText(letters[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// Example: height 540 and y 100 give (int)(100 / 540 * 27) = 5, which is "F"; touches well
		// above or below the bar give values outside 0..26.
		final int c = (int) (y / getHeight() * letters.length);// 点击y坐标所占总高度的比例*数组的长度

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			setBackgroundColor(Color.argb(0x40, 0, 0, 0));
			// Fires only when the slot changes, so dragging within one letter does not repeat the
			// callback, and out-of-range values are dropped.
			if (oldChoose != c && c >= 0 && c < letters.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(letters[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Consumes every event, even ones outside the letters, so the bar keeps getting the move
		// and up events of the gesture.
		return true;
	}
}
