/*
 * Takes a photo with the legacy Camera API and passes it on for editing. onCreate first prepares
 * the image folders under external storage, then hooks the surface callbacks: surfaceCreated opens
 * the camera, surfaceChanged configures and starts the preview, and surfaceDestroyed stops and
 * releases it. The shoot button shows dialog 0 and takes a picture; the JPEG callback re-encodes
 * it into the fatality folder and opens PictrueEditActivity with request code 1. When that
 * activity returns with data, the result goes back to the caller with the same code and this
 * activity finishes.
 */
package com.renvora.plat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.renvora.plat.data.Const;
import com.renvora.plat.util.Tools;
import com.renvora.yxplatform.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
        View.OnClickListener {
    private Camera mCamera;
    private boolean mPreviewRunning;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private Button exitButton;
    private Button paizhaoButton;

    /**
     * Set once, when the activity is built; every file name below is formatted from this moment,
     * not from the time of the shot.
     */
    private Date today = new Date(System.currentTimeMillis());
    /**
     * hh is the 12-hour clock, so a time of 14:05:09 gives 020509 as the time part of the name.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
    // 拍照目标类型，原样传给图片编辑界面
    int iTarget;
    /**
     * Filled by checkMysoftStage; it stays empty when external storage is missing or cannot be
     * read.
     */
    private String ImgBaseDir = "";
    private WindowManager m_windowManager;

    @Override
    public void onCreate(Bundle savedInstanceState) // 启动拍照界面
    {
        // Runs before super.onCreate so that ImgBaseDir is known before the camera and its
        // callbacks are set up.
        checkMysoftStage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        getWindow().setFormat(PixelFormat.TRANSLUCENT); // 屏幕窗口采用半透明方式加载界面
        this.iTarget = getIntent().getIntExtra("iTarget", 0);
        m_windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        initMyCamera();
    }

    public void checkMysoftStage() {
        if (Tools.existSDcard()) {
            String file_str = Environment.getExternalStorageDirectory()
                    .getPath();
            // If the storage root cannot be read, nothing is created and ImgBaseDir stays empty,
            // with no message shown.
            if (new File(file_str).canRead()) {
                File file = new File(file_str + Const.imageDir);
                // The subfolders are made whenever they are missing, also when another part made
                // the base folder first.
                if (!file.exists()) {
                    file.mkdir();
                }
                // mkdir creates only one level, so these subfolders depend on the base folder made
                // just above; on a folder that already exists it simply returns false.
                File file1 = new File(file_str + Const.imageDir
                        + "/Thumbnail_fatality");
                file1.mkdir();
                File file2 = new File(file_str + Const.imageDir
                        + "/fatality");
                file2.mkdir();
                this.ImgBaseDir = file_str + Const.imageDir;
            }
        } else {
            // Without a card, the camera setup below still runs, and confirming this dialog
            // finishes the activity.
            new AlertDialog.Builder(this)
                    .setMessage("检查到没有存储卡,请插入手机存储卡再开启本应用")
                    .setPositiveButton("确定",
                            new android.content.DialogInterface.OnClickListener() { // 按确定键
                                // 退出应用程序
                                @Override
                                public void onClick(
                                        DialogInterface dialoginterface, int i) {
                                    CaptureActivity.this.finish();
                                }
                            }).show();
        }
    }

    public void initMyCamera() {
        setListensers();
        mSurfaceView = (SurfaceView) this.findViewById(R.id.surface_camera);
        mSurfaceHolder = mSurfaceView.getHolder();
        // SURFACE_TYPE_PUSH_BUFFERS is the type the legacy camera preview needs on older Android
        // versions; newer versions set it automatically.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registering the callback defers opening the camera until the surface exists, in
        // surfaceCreated.
        mSurfaceHolder.addCallback(CaptureActivity.this);
    }

    private void setListensers() {
        exitButton = (Button) this.findViewById(R.id.exitPro);
        paizhaoButton = (Button) this.findViewById(R.id.paizhao);
        exitButton.setOnClickListener(clickExitButton);
        paizhaoButton.setOnClickListener(clickShootButton);
    }

    private View.OnClickListener clickExitButton = new View.OnClickListener() {

        @Override
        public void onClick(View v) { // 退出程序
            new AlertDialog.Builder(CaptureActivity.this)
                    .setTitle("提示")
                    .setMessage("确定退出?")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    CaptureActivity.this.finish();
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {

                                }
                            }).show();
        }
    };
    /**
     * 为了实现拍照的快门声音及保存相片需要下面三个回调变量
     */
    Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback()
            // 快门按下的回调，在这里我们可以设置类似播放“咔嚓”声之类的操作。默认的就是咔嚓。
    {
        public void onShutter() {
            Log.d("ShutterCallback", "...onShutter...");
        }

    };
    private String fileName;
    Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() // 创建Jpeg图片回调数据对象
    {
        public void onPictureTaken(byte[] data, Camera camera) {
            if (data != null) {
                try {
                    fileName = sdf.format(today);
                    Bitmap bm = BitmapFactory
                            .decodeByteArray(data, 0, data.length);
                    BufferedOutputStream bos = new BufferedOutputStream(
                            new FileOutputStream(String.format(ImgBaseDir
                                            + "/fatality/" + fileName + ".jpg",
                                    System.currentTimeMillis())));
                    // Re-encodes the decoded picture as JPEG at quality 30 of 100, so the saved
                    // file is smaller and lossier than the camera data.
                    bm.compress(android.graphics.Bitmap.CompressFormat.JPEG,
                            30, bos);
                    bos.flush();
                    bos.close();
                    // Dialog 0 was shown by the shoot button and is removed only after the file
                    // has been written.
                    CaptureActivity.this.removeDialog(0);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The editor receives iType 0, the iTarget given to this activity unchanged,
                    // and the full picture path, which must match the file written above.
                    bundle.putInt("iType", 0);
                    bundle.putInt("iTarget", iTarget);
                    bundle.putString("picPath", ImgBaseDir + "/fatality/"
                            + fileName + ".jpg");
                    intent.putExtras(bundle);
                    intent.setClass(CaptureActivity.this,
                            PictrueEditActivity.class);
                    // Request code 1 is the only one started in this class; the reply is handled
                    // in onActivityResult.
                    startActivityForResult(intent, 1);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private View.OnClickListener clickShootButton = new View.OnClickListener() {
        public void onClick(View v) { // 拍照
            // takePicture is asynchronous: the shutter callback fires first, then mPictureCallback
            // with the JPEG bytes; the raw callback is null, so no raw data is delivered.
            CaptureActivity.this.showDialog(0);
            mCamera.takePicture(mShutterCallback, null, mPictureCallback); // 回调指明一张图片
        }
    };

    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
        }
    };

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) { // 显示拍照视图
        // A running preview is stopped before reconfiguring, then restarted at the end on the new
        // holder.
        if (mPreviewRunning) {
            mCamera.stopPreview();
        }
        Camera.Parameters p = mCamera.getParameters();
        if (mCamera != null) {

            Camera.Parameters parameters = mCamera.getParameters();
            Display display = m_windowManager.getDefaultDisplay();
            // Rotation decides the order of the preview size: for 0 and 180, width and height are
            // swapped, and for 90 and 270 they are kept; rotation 0 also turns the display by 90
            // degrees and 270 turns it by 180.
            if (display.getRotation() == Surface.ROTATION_0) {
                parameters.setPreviewSize(h, w);
                mCamera.setDisplayOrientation(90); // 视频图像竖过来
            }
            if (display.getRotation() == Surface.ROTATION_90) {
                parameters.setPreviewSize(w, h);
            }
            if (display.getRotation() == Surface.ROTATION_180) {
                parameters.setPreviewSize(h, w);
            }
            if (display.getRotation() == Surface.ROTATION_270) {
                parameters.setPreviewSize(w, h);
                mCamera.setDisplayOrientation(180); // 视频图像旋转180度
            }

            mCamera.setParameters(p);
            try {
                mCamera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mCamera.startPreview();
            mPreviewRunning = true;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) // 打开Camera设备
    {
        // Camera.open() opens the first back-facing camera; it is held until surfaceDestroyed
        // releases it, which frees it for other apps.
        mCamera = Camera.open();
    }

    @Override
    public void onClick(View v) {
        // The same capture call as the shoot button, but without showing dialog 0.
        mCamera.takePicture(mShutterCallback, null, mPictureCallback);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the preview before releasing and clears the field; surfaceCreated opens a fresh
        // camera when the surface comes back.
        mCamera.stopPreview();
        mPreviewRunning = false;
        mCamera.release();
        mCamera = null;
    }

    // 当在外界修改（编辑）完成图片后，我们再一次返回到这个Activity,查看是哪个编辑按钮
    // 接收返回图片的路径，并不关心iTarget值
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // requestCode是区分是哪个方法的标记，在startActivityForResult的方法中指定
        // resultCode、标记、代表了处理结果是否成功
        // Intent,返回结果的intent
        if (data == null) {
            // A null intent, as when the editor closes without a result, leaves this activity
            // open.
            return;
        }
        switch (requestCode) {
            case 1:
                // The edit result is forwarded with the same code, so the caller sees 1, 2 or 3;
                // any other request code is ignored and this activity stays open.
                setResult(1, data);// 把数据，经由data，传到本层Activtiy！
                finish();
                break;
            case 2:
                setResult(2, data);// 把数据，经由data，传到本层Activtiy！
                finish();
                break;
            case 3:
                setResult(3, data);// 把数据，经由data，传到本层Activtiy！
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the camera and back keys are handled; any other key returns false without calling
        // super, so it is not consumed here.
        if (keyCode == KeyEvent.KEYCODE_CAMERA) { // 拍照键交给系统默认处理
            result = super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) { // 退出键处理
            // Back finishes at once, with no confirmation, unlike the exit button.
            finish();
            result = true;
        }
        return result;
    }
}
