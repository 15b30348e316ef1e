package com.renvora.plat.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvora.yxplatform.R;

/**
 * Confirm dialog (layout dialog_trunk): a message, a left and a right button and a close mark; each
 * tap is handed to the DialogClickListener, which decides whether to dismiss.
 */
public class MyDialog extends Dialog {

	private String strMessage;//提示内容
	private String strLeftText;//左侧按钮文字
	private String strRightText;//右侧按钮文字
	private DialogClickListener listener;

	/**
	 * Each callback receives this dialog; the dialog never dismisses itself, so the listener must
	 * call dismiss when it should close.
	 */
	public interface DialogClickListener {
		public void onLeftBtnClick(Dialog dialog);

		public void onRightBtnClick(Dialog dialog);

		public void onguanbiBtnClick(Dialog dialog);
	}

	public MyDialog(Context context, int theme, String msg, String leftText, String rightText,
			DialogClickListener listener) {
		super(context, theme);
		this.strMessage = msg;
		this.strLeftText = leftText;
		this.strRightText = rightText;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_trunk);

		TextView tvMessage = (TextView) findViewById(R.id.dialog_textViewID);
		// The left button is R.id.queding and the right one R.id.quxiao; leftText and rightText go
		// to them in that order.
		Button btnLeft = (Button) findViewById(R.id.queding);
		Button btnRight = (Button) findViewById(R.id.quxiao);
		ImageView ivGuanbi = (ImageView) findViewById(R.id.guanbi);

		tvMessage.setText(strMessage);
		btnLeft.setText(strLeftText);
		btnRight.setText(strRightText);

		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener all three taps are ignored and the dialog stays open.
				if (listener != null)
					listener.onLeftBtnClick(MyDialog.this);
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onRightBtnClick(MyDialog.this);
			}
		});
		ivGuanbi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onguanbiBtnClick(MyDialog.this);
			}
		});
	}
}
