/*
 * Records a video from the camera into a file named by the "fileName" intent extra and hands its
 * path back to the caller. The surface callbacks own the camera: surfaceCreated opens it,
 * surfaceChanged starts the preview, and surfaceDestroyed stops any recording and releases both
 * camera and recorder. The Start button builds a MediaRecorder on the unlocked camera, while Stop
 * and OK stop and release it. OK uses a null mMediaRecorder to tell a finished recording from an
 * active one. A Handler-driven Runnable ticks once a second while bool is set and updates the
 * hour, minute and second labels.
 */
package com.renvora.plat.workflowbase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.plat.data.Const;
import com.renvora.plat.util.Tools;
import com.renvora.yxplatform.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoActivity extends Activity implements SurfaceHolder.Callback {
    private MediaRecorder mMediaRecorder;//录制视频的类
    /**
     * Absolute path of the output file, set when Start is pressed; OK returns it as "videoPath",
     * and it stays null until a recording has been started.
     */
    private String videopathString;
    private Camera camera;//相机预览显示视频
    private SurfaceHolder mSurfaceHolder;//显示视频的容器
    private SurfaceView mSurfaceview;
    private Button mVideoStartBtn;//开始录制按钮
    private Button mVideoStopBtn;//停止录制按钮
    /**
     * Sent back as the "iTarget" extra; nothing in this class assigns it, so it is sent as 0.
     */
    private int iTarget;    //目标控件

    private Button btn_ok;
    private Button btn_discard;

    private File mRecVedioPath;//视频路径
    private File mRecAudioFile;//录制音频的文件
    private TextView tv01;
    private TextView tv02;
    private TextView tv03;
    private TextView tv04;
    private TextView tv05;
    /**
     * True while recording; the timer Runnable keeps rescheduling itself only while this holds,
     * and every stop path clears it.
     */
    private boolean bool;
    private int hour = 0;
    private int minute = 0;
    private int second = 0;
    private String fileName;
    private String FileName = null;
    private Date today = new Date(System.currentTimeMillis());
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");

    private String ImgBaseDir = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent it = getIntent();
        // fileName names both the output file, through Tools.getImageFileByName, and the subfolder
        // made in checkMysoftStage.
        fileName = it.getStringExtra("fileName");


        // Window features must be requested before setContentView, otherwise requestWindowFeature
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_video);
        tv01 = (TextView) findViewById(R.id.mediarecorder2_TextView01);
        tv02 = (TextView) findViewById(R.id.mediarecorder2_TextView02);
        tv03 = (TextView) findViewById(R.id.mediarecorder2_TextView03);
        tv04 = (TextView) findViewById(R.id.mediarecorder2_TextView04);
        tv05 = (TextView) findViewById(R.id.mediarecorder2_TextView05);
        mVideoStartBtn = (Button) findViewById(R.id.mediarecorder2_VideoStartBtn);
        mVideoStopBtn = (Button) findViewById(R.id.mediarecorder2_VideoStopBtn);

        btn_ok = (Button) findViewById(R.id.btn_submit);
        btn_discard = (Button) findViewById(R.id.btn_discard);

        btn_ok.setOnClickListener(btnOkClickListener);
        btn_discard.setOnClickListener(btnDiscardClickListener);

        mSurfaceview = (SurfaceView) findViewById(R.id.mediarecorder2_Surfaceview);

        // The timer labels stay hidden until a recording has been prepared.
        tv01.setVisibility(View.GONE);
        tv02.setVisibility(View.GONE);
        tv03.setVisibility(View.GONE);
        tv04.setVisibility(View.GONE);
        tv05.setVisibility(View.GONE);

        // When no storage card is found this only shows a dialog, and the activity finishes once
        // the user confirms it.
        checkMysoftStage();


        SurfaceHolder holder = mSurfaceview.getHolder();
        holder.addCallback(this);
        // PUSH_BUFFERS is the surface type that older Android versions need for a camera preview;
        // newer versions set it automatically and ignore this call.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        mVideoStartBtn.setEnabled(true);
        mVideoStopBtn.setEnabled(false);

        mVideoStartBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bool = true;
                // An existing recorder is reset to its idle state, so every setting below is
                // applied again from scratch.
                if (mMediaRecorder == null) {
                    mMediaRecorder = new MediaRecorder();
                } else {
                    mMediaRecorder.reset();
                }
                // The camera must be unlocked before MediaRecorder.setCamera so that the recorder
                // can use it.
                camera.unlock();
                mMediaRecorder.setCamera(camera);
                // MediaRecorder needs its sources set before the output format, and the encoders,
                // size and frame rate after it; reordering the calls below makes them throw
                // IllegalStateException.
                mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
                //设置从摄像头采集视频
                mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                //设置从麦克风采集声音
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                //设置输出格式
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                //设置视频编码格式
                mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                //设置声音编码格式
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                //设置视频录制的分辨率
                mMediaRecorder.setVideoSize(176, 144);
                //设置录制视频每秒的帧数
                mMediaRecorder.setVideoFrameRate(15);
                //设置视频文件输出的路径

                File tmpfile = Tools.getImageFileByName(fileName);
                videopathString = tmpfile.getAbsolutePath();

                // Creating the file here is best effort: an IOException is only printed, and the
                // path is still given to the recorder.
                if (!tmpfile.exists()) {
                    try {
                        tmpfile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                mMediaRecorder.setOutputFile(tmpfile.getAbsolutePath());
                try {
                    mMediaRecorder.prepare();
                    tv01.setVisibility(View.VISIBLE);
                    tv02.setVisibility(View.VISIBLE);
                    tv03.setVisibility(View.VISIBLE);
                    tv04.setVisibility(View.VISIBLE);
                    tv05.setVisibility(View.VISIBLE);

                    // The first tick is scheduled one second out; the Runnable then reposts itself
                    // every second while bool is true.
                    handler.postDelayed(task, 1000);
                    //开始录制
                    mMediaRecorder.start();
                    mVideoStartBtn.setEnabled(false);
                    mVideoStopBtn.setEnabled(true);
                } catch (Exception e) {
                    // A failure in prepare or start is only logged; the Start button stays
                    // enabled, so the user can try again.
                    Log.e("", e.getMessage());
                }
            }
        });

        mVideoStopBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaRecorder != null) {
                    mMediaRecorder.stop();
                    // Clearing bool stops the timer at its next tick, and the labels are written
                    // once more so they show the final time.
                    bool = false;
                    tv01.setText(format(hour));
                    tv03.setText(format(minute));
                    tv05.setText(format(second));
                    mMediaRecorder.release();
                    // Nulling the recorder lets OK return the saved path and finish instead of
                    // stopping again.
                    mMediaRecorder = null;
                    mVideoStartBtn.setEnabled(true);
                    mVideoStopBtn.setEnabled(false);
                }
            }
        });
    }

    /**
     * Makes sure Const.imageDir exists under external storage and stores its path in ImgBaseDir.
     * The fileName subfolder is made only when the base folder had to be created. mkdir makes a
     * single level, so if a parent is missing both stay absent.
     */
    public void checkMysoftStage() {
        if (Tools.existSDcard()) {
            String file_str = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (new File(file_str).canRead()) {

                File file = new File(file_str + Const.imageDir);

                if (!file.exists()) {
                    file.mkdir();
                    File file1 = new File(file_str + Const.imageDir + "/" + fileName + "/");
                    file1.mkdir();
                }
                ImgBaseDir = file_str + Const.imageDir;
            }
        } else {
            new AlertDialog.Builder(this).setMessage("检查到没有存储卡,请插入手机存储卡再开启本应用").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).show();
        }

    }


    private View.OnClickListener btnOkClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // With no active recorder, OK returns the path of a recording finished with the Stop
            // button, if there is one, and closes.
            if (mMediaRecorder == null) {
                if (videopathString != null) {
                    Intent result = new Intent();
                    result.putExtra("iTarget", iTarget);
                    result.putExtra("videoPath", videopathString);
                    setResult(2, result);
                }
                finish();
            } else {
                //停止
                mMediaRecorder.stop();
                bool = false;
                tv01.setText(format(hour));
                tv03.setText(format(minute));
                tv05.setText(format(second));
                mMediaRecorder.release();
                mMediaRecorder = null;



                Intent result = new Intent();
                result.putExtra("iTarget", iTarget);
                result.putExtra("videoPath", videopathString);

                setResult(2, result);
                finish();
            }
        }
    };

    /**
     * Discard finishes without setResult, so the caller gets RESULT_CANCELED; the file of a
     * finished recording stays on disk.
     */
    private View.OnClickListener btnDiscardClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private Handler handler = new Handler();
    /**
     * While bool holds, each tick reposts itself first, then advances second and carries the
     * overflow into minute and hour. Example: at 0:59 a tick makes second 60, so the middle branch
     * adds 60/60 = 1 to minute and sets second to 60 % 60 = 0. If minute then reaches 60, 1 is
     * carried into hour in the same way.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            if (bool) {
                handler.postDelayed(this, 1000);
                second++;
                if (second < 60) {
                    tv05.setText(format(second));
                } else if (second < 60 * 60) {
                    minute += second / 60;
                    second = second % 60;
                    hour += minute / 60;
                    minute = minute % 60;
                    tv01.setText(format(hour));
                    tv03.setText(format(minute));
                    tv05.setText(format(second));
                } else {
                    // Splits a raw count of seconds into parts; for example 3725 gives 1 hour, 2
                    // minutes and 5 seconds.
                    hour = second / 60 / 60;
                    minute = (second % (60 * 60)) / 60;
                    second = (second % (60 * 60)) % 60;
                    tv01.setText(format(hour));
                    tv03.setText(format(minute));
                    tv05.setText(format(second));
                }
            }
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;

        // Camera.open() returns null when the device has no back-facing camera, which is the case
        // handled below.
        camera = Camera.open();

        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            camera.setParameters(params);
        } else {
            // 如果相机不可用则提示
            Toast.makeText(getApplicationContext(), "Camera not available!", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceHolder = holder;
        // Turns the preview 90 degrees for portrait display; this changes only the preview, not
        // the orientation of the recorded file.
        camera.setDisplayOrientation(90);
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        if (mMediaRecorder != null) {
            bool = false;
            // stop() throws RuntimeException when no valid data was recorded, for example right
            // after start; catching it lets release and the camera cleanup still run.
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mVideoStartBtn.setEnabled(true);
            mVideoStopBtn.setEnabled(false);
        }
        camera.stopPreview();
        camera.release();
        camera = null;
        mSurfaceview = null;
        mSurfaceHolder = null;
        // Any active recorder was stopped and released above before the camera was released.
        mMediaRecorder = null;
    }

    /**
     * Zero-pads a one-character number for the timer labels: 5 gives "05", while 12 stays "12".
     */
    public String format(int i) {
        String s = i + "";
        if (s.length() == 1) {
            s = "0" + s;
        }
        return s;
    }

    /**
     * Returns true when the folder already exists or mkdir creates it; mkdir makes only the last
     * path level, so a missing parent gives false.
     */
    boolean isFolderExists(String strFolder) {
        File file = new File(strFolder);
        if (!file.exists()) {
            if (file.mkdir()) {
                return true;
            } else
                return false;
        }
        return true;
    }
}
