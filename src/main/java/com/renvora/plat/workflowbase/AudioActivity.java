/*
 * Screen that records one audio clip, plays it back and returns its path to the caller. The
 * fileName extra names the output file. The start-record listener creates a MediaRecorder that
 * writes to that file and stores its path in audiopathString, which the play listener and the OK
 * button then use. The tishi label's text doubles as the recording flag. mRecorder and mPlayer are
 * released by the stop listeners or in onDestroy.
 */
package com.renvora.plat.workflowbase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvora.plat.data.Const;
import com.renvora.plat.util.Tools;
import com.renvora.yxplatform.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *录音
 */
public class AudioActivity extends Activity {
	private TextView tishi;/* 提示 */

	private ImageView kaishi;
	private ImageView weikaishi;
	
	private Chronometer timer;/*** 计时器  */

	private Button tingzhiluzhi;// 停止录音按钮
	private Button kaishiluzhi;// 开始录音按钮
	
	private LinearLayout startRecord;// 开始录制
	private LinearLayout stopRecord;// 停止录制
	private LinearLayout startPlay;// 开始播放
	private LinearLayout stopPlay;// 停止播放
	
	private LinearLayout btn_ok;
	private LinearLayout btn_discard;
	
	private static final String LOG_TAG = "AudioRecordTest";
	private String FileName = null;
	private MediaPlayer mPlayer = null;
	private MediaRecorder mRecorder = null;
	
	private Date today = new Date(System.currentTimeMillis()); //获取当前时间
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
	private String ImgBaseDir = "";/**** 文件存储目录  */
	private String fileName ; //文件的名称
	private int iTarget;
	private String audiopathString;//音频文件地址
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio);
		
		 Intent intent = getIntent();
		kaishi=(ImageView) findViewById(R.id.kaishi);
		weikaishi=(ImageView) findViewById(R.id.weikaishi);
		
		tishi = (TextView) findViewById(R.id.luyintishi);
		fileName=intent.getStringExtra("fileName");
		btn_ok=(LinearLayout) findViewById(R.id.baocun);
		btn_discard=(LinearLayout) findViewById(R.id.shanchu);
		
		btn_ok.setOnClickListener(btnOkClickListener);
		btn_discard.setOnClickListener(btnDiscardClickListener);
		
		
		 
		timer = (Chronometer)findViewById(R.id.chronometer);//获取计时器
		// The base is set to now so the chronometer reads zero until a start resets it again.
		timer.setBase(SystemClock.elapsedRealtime());
		
		startRecord = (LinearLayout) findViewById(R.id.kaishiluzhi);
		kaishiluzhi=(Button) findViewById(R.id.startRecord);
		// Both the button and its surrounding layout start recording; the listeners hold no state
		// of their own, so either one works.
		kaishiluzhi.setOnClickListener(new startRecordListener());
		startRecord.setOnClickListener(new startRecordListener());
		
		stopRecord = (LinearLayout) findViewById(R.id.tingzhiluzhi);
		tingzhiluzhi=(Button) findViewById(R.id.stopRecord);
		tingzhiluzhi.setOnClickListener(new stopRecordListener());
		stopRecord.setOnClickListener(new stopRecordListener());
		
		startPlay = (LinearLayout) findViewById(R.id.kaishibofang);
		startPlay.setOnClickListener(new startPlayListener());
		
		stopPlay = (LinearLayout) findViewById(R.id.tingzhibofang);
		stopPlay.setOnClickListener(new stopPlayListener());
		
		
		// Runs after all views are wired; when no card is found, a dialog is shown whose button
		// closes the screen.
		checkMysoftStage();//检查SD卡

	}
	
	  //sd卡检查
		public void checkMysoftStage() {

			// ImgBaseDir is only set when external storage exists and is readable; the fileName
			// subfolder is only created when the image directory itself was just made.
			if (Tools.existSDcard()) {
				String file_str = Environment.getExternalStorageDirectory()
						.getAbsolutePath();

				if (new File(file_str).canRead()) {
					// 开始创建文件夹

					File file = new File(file_str+ Const.imageDir);
				
					if (file.exists() == false) {
						file.mkdir(); 
						File file1 = new File(file_str + Const.imageDir+"/"+fileName+"/");
						file1.mkdir();
					}
					
					ImgBaseDir = file_str + Const.imageDir;

				}
			} else {
				// 没有储存卡
				new AlertDialog.Builder(AudioActivity.this).setMessage("检查到没有存储卡,请插入手机存储卡再开启本应用")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialoginterface, int i) {
								AudioActivity.this.finish();

							}
						}).show();
			}

		}
		  // 检查并创建目录
		boolean isFolderExists(String strFolder) {
			// Returns true when the folder already exists or mkdir created it; mkdir creates only
			// the last level, so a missing parent gives false.
			File file = new File(strFolder);

			if (!file.exists()) {
				if (file.mkdir()) {
					return true;
				} else
					return false;
			}
			return true;
		}

	
	  //开始播放
		class startPlayListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				// Plays the last recorded file; audiopathString is set only by the start-record
				// listener.
				timer.setBase(SystemClock.elapsedRealtime());
				timer.start();
				mPlayer = new MediaPlayer();
				try {
					mPlayer.setDataSource(audiopathString);
					mPlayer.prepare();
					mPlayer.start();
				} catch (IOException e) {
					Log.e(LOG_TAG, "播放失败");
				}catch (Exception e) {
				}
			}
		}

		 //开始录音
		class startRecordListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				// The label text serves as the is-recording flag. It reads 正在录音 from the start
				// click until the stop listener sets 录音完成, or until a prepare failure resets it.
				if( tishi.getText().toString().equals("正在录音")){
					Tools.ShowToast(AudioActivity.this, "录音中，请不要重复点击");
				}else{
					timer.setBase(SystemClock.elapsedRealtime());
					timer.start();
					tishi.setText("正在录音");
					kaishi.setVisibility(View.VISIBLE);
					weikaishi.setVisibility(View.GONE);
					mRecorder = new MediaRecorder();
					// MediaRecorder needs this order: audio source, then output format, then
					// output file and encoder, then prepare before start.
					mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
					mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
					// The output file is created first if absent; a createNewFile failure is only
					// logged, and setOutputFile still gets the path.
					File tmpfile = Tools.getImageFileByName(fileName);
					
					if (tmpfile.exists() == false) {
						try {
							tmpfile.createNewFile();
						} catch (IOException e) {
							Log.e(LOG_TAG, e.getMessage());
						}
					}
					mRecorder.setOutputFile(tmpfile.getAbsolutePath());
					// The path is kept for playback and for the result the OK button returns.
					audiopathString=tmpfile.getAbsolutePath();
					mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
					 
					
					// If prepare fails the recorder is released and the screen returns to the idle state.
					try {
						mRecorder.prepare();
					} catch (IOException e) {
						Log.e(LOG_TAG, "prepare() failed");
						mRecorder.release();
						mRecorder = null;
						timer.stop();
						tishi.setText("点击开始录音");
						kaishi.setVisibility(View.GONE);
						weikaishi.setVisibility(View.VISIBLE);
						return;
					}

					mRecorder.start();
					
				}
					
					
			}
		}

	     //停止播放
		class stopPlayListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				try {
					timer.stop();
					timer.setBase(SystemClock.elapsedRealtime());
					// When nothing is playing, mPlayer is null and the exception is caught, so the
					// click only resets the timer.
					mPlayer.release();
					mPlayer = null;
				} catch (Exception e) {
				}
			}
		}
		 //停止录音
		class stopRecordListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				tishi.setText("录音完成");
				kaishi.setVisibility(View.GONE);
				weikaishi.setVisibility(View.VISIBLE);
			
				timer.stop();
				timer.setBase(SystemClock.elapsedRealtime());
				
				// Null when no recording is running or prepare failed; a stop click then only
				// updates the label and the timer.
				if (mRecorder != null) {
					mRecorder.stop();
					mRecorder.release();
					mRecorder = null;
				}

			}
		}
		
	     //返回录音文件地址
		private android.view.View.OnClickListener btnOkClickListener = new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				// Result code 1 carries iTarget and the recorded path; audioPath is null if
				// nothing was recorded.
				intent.putExtra("iTarget", iTarget);
				intent.putExtra("audioPath", audiopathString);

				setResult(1, intent); 
				finish();

			}
		};

		private android.view.View.OnClickListener btnDiscardClickListener = new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Closes the screen without setting a result; the recorded file is left on disk.
				finish();

			}
		};

		@Override
		protected void onDestroy() {
			// Releases any recorder or player still held when the screen closes mid-recording or
			// mid-playback.
			if (mRecorder != null) {
				mRecorder.release();
				mRecorder = null;
			}
			if (mPlayer != null) {
				mPlayer.release();
				mPlayer = null;
			}
			super.onDestroy();
		}
}
