/*
 * Collects a selfie and a signature, then posts both image URLs with the "id" extra as train_id. A
 * camera photo is previewed in iv_head and compressed and uploaded by an UpImage task whose
 * returned URL becomes head_img, while the signature URL comes back from SignNewActivity under
 * request code 0. Submitting is refused until head_img and sign_img are both non-empty, and a
 * request is sent only when the "from" extra is 0. The clear buttons reset the matching fields,
 * and clearing the photo also drops upImage so an upload that finishes afterwards is ignored.
 */
package com.peltatra.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.peltatra.R;
import com.peltatra.bean.BaseBean;
import com.peltatra.utils.FileUtil;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.UpImageUtils;
import com.velrerio.base.BaseActivity;
import com.velrerio.utils.ImageUtils;

import java.io.File;
import java.util.HashMap;

public class PhotoSignActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout fl_sign;
    private ImageView iv_head_clean;
    private ImageView iv_head;
    private ImageView iv_name;
    private ImageView iv_name_clean;
    private Button btn_post;

    private ImageView iv_camera;
    private ImageView iv_sign;

    private String meeting_id = "";
    /**
     * Read from the "from" extra with 0 as default; only 0 makes the submit button post.
     */
    private int from;
    /**
     * Local file path of the last captured photo, used as the upload source.
     */
    private String head_url = "";
    /**
     * Uploaded photo URL that is posted; it stays empty until an upload finishes, so submitting
     * during an upload is refused.
     */
    private String head_img = "";
    /**
     * Signature URL returned by SignNewActivity in its "imgUrl" extra.
     */
    private String sign_img = "";
    private int counts = 1;

    private Uri uri;
    private Bitmap baseBitmap;
    private Canvas canvas;
    private float radio;
    private Paint paint;
    /**
     * New file for each capture; on Android N and above its path is read back after the camera
     * returns.
     */
    private File cameraSavePath;
    /**
     * The latest upload task; onPostExecute compares itself with this field to decide whether its
     * URL is kept.
     */
    private UpImage upImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_sign);
        initUI();
        initData();
    }


    @Override
    protected void initUI() {
        iv_sign = findViewById(R.id.iv_sign);
        fl_sign = findViewById(R.id.fl_sign);
        iv_head_clean = findViewById(R.id.iv_head_clean);
        iv_head = findViewById(R.id.iv_head);
        radio = 15;
        iv_name = findViewById(R.id.iv_name);
        paint = new Paint();
        paint.setStrokeWidth(radio);
        paint.setColor(Color.BLACK);
        iv_name_clean = findViewById(R.id.iv_name_clean);
        btn_post = findViewById(R.id.btn_post);
        iv_camera = findViewById(R.id.iv_camera);

        iv_name_clean.setOnClickListener(this);
        btn_post.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        iv_head_clean.setOnClickListener(this);
        fl_sign.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        from = getIntent().getIntExtra("from", 0);
        meeting_id = getIntent().getStringExtra("id");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_post:
                // The photo is checked first, so a missing photo is reported before a missing
                // signature.
                if (TextUtils.isEmpty(head_img)) {
                    showToast("请自拍头像照片！");
                    return;
                }
                if (TextUtils.isEmpty(sign_img)) {
                    showToast("请去签名！");
                    return;
                }

                // With any other from value the button passes both checks and sends nothing.
                if (from == 0) {
                    postSafeData();
                }

                break;
            case R.id.fl_sign:
                // Request code 0 is matched by the signature case in onActivityResult.
                startActivityForResult(new Intent(context, SignNewActivity.class), 0);
                break;
            case R.id.iv_camera:
                openCamera();
                break;
            case R.id.iv_head_clean:
                // Clearing head_img and nulling upImage means neither an old URL nor a
                // still-running upload can fill the photo field again.
                head_url = "";
                head_img = "";
                upImage = null;
                iv_camera.setVisibility(View.VISIBLE);
                iv_head.setImageResource(R.color.white);
                break;
            case R.id.iv_name_clean:
                sign_img = "";
                iv_name.setImageDrawable(null);
                iv_sign.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void postSafeData() {
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("train_id", meeting_id);
        mParams.put("head_img", head_img);
        mParams.put("sign_img", sign_img);

        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.SAFE_EDUCATION_SIGN, BaseBean.class, mParams, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null) {
                    // Status 200 counts as success and closes the screen; any other status shows
                    // the server's message.
                    if (response.getStatus() == 200) {
                        showToast("确认成功！");
                        finish();
                    } else {
                        showToast(response.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, false));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // The signature screen reports success with result code 1, not RESULT_OK, and puts
                // the URL in the "imgUrl" extra.
                if (resultCode == 1) {
                    iv_sign.setVisibility(View.GONE);
                    sign_img = data.getStringExtra("imgUrl");
                    ImageUtils.loadImage(context, sign_img, iv_name);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    String path;
                    // From Android N the saved uri is a content URI, so the file path comes from
                    // cameraSavePath; below N the file URI's encoded path is the file path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        path = String.valueOf(cameraSavePath);
                    } else {
                        path = uri.getEncodedPath();
                    }
                    setImage(path);
                }
                break;
            default:
                break;

        }
    }

    private void setImage(String url) {
        try {
            head_url = url;

            // The preview is loaded from the local path at once, before the upload has finished.
            Glide.with(context).load(url).into(iv_head);
            iv_camera.setVisibility(View.GONE);

            // A new task replaces upImage, so an earlier task still running is ignored when it
            // finishes.
            upImage = new UpImage();
            upImage.execute(head_url);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openCamera() {
        cameraSavePath = new File(FileUtil.getFileImagePath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // These extras ask the camera app to open the front camera; apps that do not read them
        // ignore them.
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        intent.putExtra("camerasensortype", 2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N a file URI handed to another app throws, so a FileProvider content
            // URI is used and read access granted.
            uri = FileProvider.getUriForFile(context, "com.peltatra.fileprovider", cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 1 is matched by the photo case in onActivityResult.
        startActivityForResult(intent, 1);
    }

    /**
     * Compresses and uploads one image off the main thread, with the loading indicator shown from
     * start to finish.
     */
    public class UpImage extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                File file = ImageUtils.compressImage(context, strings[0], 400, 400, 400);
                // Returns the uploaded image's URL as a string.
                return UpImageUtils.UpImageUtils(file.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any failure during compressing or uploading yields an empty string, which
            // onPostExecute reports with an error toast.
            return "";
        }

        @Override
        protected void onPostExecute(String imageUrl) {
            super.onPostExecute(imageUrl);
            showLoading(false);
            if (!TextUtils.isEmpty(imageUrl)) {
                Log.e("imageUrl", imageUrl);
                // Only the upload of the current photo is kept until the photo is cleared.
                if (this == upImage && TextUtils.isEmpty(head_img)) {
                    head_img = imageUrl;
                }
            } else {
                showToast("图片异常，请稍后再试！");
            }
        }
    }
}
