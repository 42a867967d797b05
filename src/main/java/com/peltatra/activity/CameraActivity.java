/*
 * Opens the front camera, shows its preview, and takes a series of still pictures. A Handler
 * message with what 0 drives the loop: each message restarts the preview, starts a capture, and
 * queues the next message five seconds later, until three pictures have been counted. Each capture
 * waits one second on a worker thread and autofocuses, then shoots only if focus succeeds. The
 * picture callback writes the bytes to a timestamped file on external storage and records its
 * path. onDestroy stops the loop and releases the camera.
 */
package com.peltatra.activity;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import com.peltatra.R;
import com.peltatra.utils.CameraPreview;
import com.velrerio.base.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CameraActivity extends BaseActivity {
    private Camera mCamera;
    private FrameLayout cameraFrame;
    private ArrayList<String> imgPath = new ArrayList<>();
    /**
     * Number of picture callbacks so far; it rises before the file is written, so a failed write
     * still counts.
     */
    private int counts;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Trace: messages at 0 s, 5 s and 10 s start three captures, and at 15 s counts is
                // 3 if all three focused, so the loop ends. A failed focus adds no picture, so the
                // loop keeps sending messages until three have arrived.
                if (counts >= 3) {
                    handler.removeMessages(0);
                } else {
                    // takePicture leaves the preview stopped, so it is restarted before each new
                    // capture.
                    mCamera.startPreview();
                    take();
                    handler.sendEmptyMessageDelayed(0, 5000);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carmer);
        initUI();
        initData();


    }

    @Override
    protected void initUI() {
        cameraFrame = (FrameLayout) findViewById(R.id.camera_frame);

        // 打开前置摄像头
        int cameraCount = 0;
        int frontCameraId = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras(); // get camera counts
        // Every camera id is checked, and only cameras facing the user are opened.
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            {
                frontCameraId = i;
                mCamera = Camera.open(frontCameraId);
            }
        }
        // Without a front camera the screen has nothing to show, so it closes.
        if (mCamera == null) {
            showToast("未找到前置摄像头");
            finish();
            return;
        }
        CameraPreview mPreview = new CameraPreview(this, mCamera);
        cameraFrame.addView(mPreview);

        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPictureFormat(ImageFormat.JPEG); // Set the image format of
        // picture
        parameters.setPreviewSize(800, 400);// 定义预览尺寸，数值依据界面大小定义
        parameters.setFocusMode("auto");// 设置对焦模式
        mCamera.setParameters(parameters);
    }

    @Override
    protected void initData() {
        // mCamera is null only when initUI has already called finish, so no capture loop starts in
        // that case.
        if (mCamera != null) {
            handler.sendEmptyMessage(0);
        }


    }

    private void deleteImg() {
        for (int i = 0; i < imgPath.size(); i++) {
            File file = new File(imgPath.get(i));
            file.delete();
        }
    }

    private void take() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The one-second pause runs on the worker thread, so the main thread is not
                    // blocked while waiting.
                    Thread.sleep(1000);
                    mCamera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            // When focus fails, this round takes no picture at all.
                            if (success == true) {
                                mCamera.takePicture(null, null, mPictureCallback);// 拍照并保存图片
                            }
                        }
                    });
                } catch (InterruptedException | RuntimeException e) {
                    // A camera released at destroy during the wait refuses the focus.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // The name comes from the current time in milliseconds; for example, 123456 gives
            // 123456_peltatra.png at the external storage root.
            String picturePath = Environment.getExternalStorageDirectory().getPath() + File.separator + System.currentTimeMillis() + "_peltatra.png";// 保存图片到sd卡中
            File carPicture = new File(picturePath);
            FileOutputStream fos = null;
            try {

                counts += 1;
                fos = new FileOutputStream(carPicture);
                fos.write(data);
                // The path is recorded only after the write succeeds.
                imgPath.add(picturePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Stops the capture loop and frees the camera for other apps.
        handler.removeMessages(0);
        // mCamera is null here when no front camera was found.
        if (mCamera != null) {
            mCamera.release();
        }
        super.onDestroy();
    }
}
