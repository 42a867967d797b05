/*
 * Lets the user draw a signature with a finger on iv_name, saves it as a PNG and uploads it,
 * returning the URL to the caller. Touch events draw line segments onto a bitmap, created on
 * demand at the size of the view; cancel clears it, and OK runs saveSign, which writes the file,
 * asks the media scanner to index it and starts UpImage. UpImage compresses and uploads the file
 * and, on success, finishes with result code 1 and an imgUrl extra, which is what SignActivity
 * waits for.
 */
package com.peltatra.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.peltatra.R;
import com.peltatra.utils.FileUtil;
import com.peltatra.utils.UpImageUtils;
import com.velrerio.base.BaseActivity;
import com.velrerio.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;

public class SignNewActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_name;
    private Paint paint;
    private Button bt_cancel;
    private Button bt_ok;
    /**
     * Drawing surface; null until the first touch and again after cancel, so the next touch
     * creates a fresh one.
     */
    private Bitmap baseBitmap;
    private Canvas canvas;
    private int strokeWidth = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_check_sign);
        initUI();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {
        iv_name = findViewById(R.id.iv_name);
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.BLACK);
        iv_name.setOnTouchListener(touch);

        bt_cancel = findViewById(R.id.bt_cancel);
        bt_ok = findViewById(R.id.bt_ok);

        bt_cancel.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
    }

    private View.OnTouchListener touch = new View.OnTouchListener() {
        float startX;
        float startY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // The bitmap is sized on the first touch, when the view has been laid out and
                    // has a real width and height.
                    if (baseBitmap == null) {
                        baseBitmap = Bitmap.createBitmap(iv_name.getWidth(),
                                iv_name.getHeight(), Bitmap.Config.ARGB_8888);
                        canvas = new Canvas(baseBitmap);
                        canvas.drawColor(Color.WHITE);
                    }
                    startX = event.getX();

                    startY = event.getY();

                    break;
                case MotionEvent.ACTION_MOVE:
                    float lineX = event.getX();
                    float lineY = event.getY();
                    paint.setStrokeWidth(strokeWidth);

                    // Each move draws a segment from the previous point to the current one, and
                    // the current point then becomes the start, so a stroke is a chain of short
                    // lines.
                    canvas.drawLine(startX, startY, lineX, lineY, paint);

                    startX = event.getX();
                    startY = event.getY();
                    iv_name.setImageBitmap(baseBitmap);
                    break;

                case MotionEvent.ACTION_UP:
                    break;
            }
            // Returning true consumes ACTION_DOWN, which is what makes the view receive the
            // following move events.
            return true;
        }
    };

    protected void saveSign() {
        try {
            // If nothing was drawn, baseBitmap is null; the resulting exception is caught below,
            // so no broadcast or upload happens.
            File file = new File(FileUtil.getFileImagePath());
            FileOutputStream out = new FileOutputStream(file);
            try {
                baseBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            Intent intent = new Intent();
            // Asks the media scanner to index the saved PNG.
            intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            SignNewActivity.this.sendBroadcast(intent);
            new UpImage().execute(file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void resumeCanvas() {
        if (baseBitmap != null) {
            // The white bitmap is shown and then dropped, so the next touch draws on a new bitmap
            // instead of this one.
            baseBitmap = Bitmap
                    .createBitmap(iv_name.getWidth(),
                            iv_name.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(baseBitmap);
            canvas.drawColor(Color.WHITE);
            iv_name.setImageBitmap(baseBitmap);
            baseBitmap = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                resumeCanvas();
                break;
            case R.id.bt_ok:
                saveSign();
                break;
        }
    }

    public class UpImage extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(true);
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays empty if compression or upload throws, which onPostExecute reports with a
            // toast.
            String imageName = "";

            //压缩
            try {
                File file = ImageUtils.compressImage(context, params[0], 400, 400, 400);

                imageName = UpImageUtils.UpImageUtils(file.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return imageName;
        }

        @Override
        protected void onPostExecute(String imageUrl) {
            // 在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用，
            // 后台的计算结果将通过该方法传递到UI 线程，并且在界面上展示给用户.
            // doInBackground返回时触发，换句话说，就是doInBackground执行完后会继续执行它
            super.onPostExecute(imageUrl);

            showLoading(false);
            if (!TextUtils.isEmpty(imageUrl)) {
                Log.e("imageUrl", imageUrl);
                Intent intent = new Intent();
                intent.putExtra("imgUrl", imageUrl);
                // Result code 1 with the imgUrl extra is matched in SignActivity's
                // onActivityResult.
                setResult(1, intent);
                finish();
            } else {
                showToast("图片异常，请稍后再试！");
            }
        }
    }
}
