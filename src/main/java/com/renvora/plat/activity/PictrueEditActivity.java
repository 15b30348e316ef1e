/*
 * Shows one picture full screen, chosen by the intent extras. With iType 1 the picture is fetched
 * by DownLoadRollingPicTask and the delete button is hidden; otherwise the local file at picPath
 * is decoded and the incoming intent is set as an OK result. The top-right button asks for
 * confirmation, deletes that file and closes the screen with a cancelled result.
 */
package com.renvora.plat.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renvora.plat.util.DownLoadRollingPicTask;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.yxplatform.R;

import java.io.File;

/**
 * 图片编辑预览（采用特殊布局）在此里预览图片
 * 
 */
public class PictrueEditActivity extends AbstractCwdtActivity {

	private ImageView imgView;
	private int iIndex;
	private String imgpathString;
	private int iTarget;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_picture);
		this.PrepareComponents();

		// The shared top-right button is reused as a delete button; the download case hides it, so
		// deletion is only offered for local files.
		btn_TopRightButton.setOnClickListener(btnDiscardClickListener);
		btn_TopRightButton.setBackgroundResource(R.drawable.btn_del_selector);

		imgView = (ImageView) findViewById(R.id.img_prev);

		Intent intent = getIntent();
		if (intent != null) {
			// A missing iType extra defaults to 0, which takes the local-file branch.
			int iType = intent.getIntExtra("iType", 0);
			iIndex = intent.getIntExtra("iIndex", -1);
			imgpathString = intent.getStringExtra("picPath");
			iTarget = intent.getIntExtra("iTarget", 0);

			if (iType == 1) {
				btn_TopRightButton.setVisibility(View.GONE);
				DownLoadRollingPicTask dt = new DownLoadRollingPicTask(this, imgpathString, imgView);
				dt.execute();
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at half width and half height, a quarter of the pixels, so a 4000x3000
				// photo loads as 2000x1500; if the file can't be decoded, decodeFile returns null
				// and the view stays empty.
				options.inSampleSize = 2;
				Bitmap bm = BitmapFactory.decodeFile(imgpathString, options);
				imgView.setImageBitmap(bm);
				// Closing the preview hands back the picture it shows, as it was passed in.
				setResult(RESULT_OK, intent);
			}
		}
	}

	private View.OnClickListener btnDiscardClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The dialog can't be cancelled, so only one of its two buttons closes it.
			new AlertDialog.Builder(PictrueEditActivity.this).setCancelable(false).setTitle("删除文件").setMessage("您确定要删除当前图片文件吗？")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Deletes the file at the path passed in, then closes the screen
							// whether or not the file existed, handing back nothing.
							File file = new File(imgpathString);
							if (file.exists()) {
								file.delete();
							}
							// Replaces the OK result set in onCreate, so the caller can tell a
							// deletion from a plain close.
							setResult(RESULT_CANCELED, null);
							finish();
						}
					}).show();

		}
	};

}
