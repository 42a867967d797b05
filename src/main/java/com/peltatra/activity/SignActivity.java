/*
 * Collects a selfie head photo and a handwritten signature for a meeting and posts them, with the
 * stored location, to MEET_SIGN. Images passed in through the intent and the camera photo both go
 * through lubanMethod, which compresses them and starts an upload task: UpCutImage appends
 * returned URLs to imgUrlList, while UpImage sets head_img. The signature comes back as a URL from
 * SignNewActivity through onActivityResult. Posting needs both head_img and sign_img to be
 * non-empty, and headSeq ties each head upload to the photo it was started for.
 */
package com.peltatra.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.peltatra.utils.SharedPreferencesUtils;
import com.peltatra.utils.UpImageUtils;
import com.velrerio.base.BaseActivity;
import com.velrerio.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

public class SignActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_camera;
    private ImageView iv_head_clean;
    private ImageView iv_head;
    private ImageView iv_name;
    private ImageView iv_sign;
    private ImageView iv_name_clean;
    private Button btn_post;

    /**
     * Read from shared preferences in initData and sent unchanged as meeting_id.
     */
    private String meeting_id = "";
    private String head_url = "";
    /**
     * Counter used by the rename listener, so compressed files are named 0.jpg, 1.jpg and so on in
     * the cache directory; it is never reset while the activity lives.
     */
    private int savenum;
    /**
     * Head photo generation, raised each time the photo is cleared; lubanMethod captures the value
     * when compression starts.
     */
    private int headSeq;
    private File cameraSavePath;
    private Uri uri;
    /**
     * Uploaded URL of the head photo; empty until UpImage succeeds for the current generation.
     */
    private String head_img = "";
    /**
     * URL of the uploaded signature returned by SignNewActivity; empty means no signature yet.
     */
    private String sign_img = "";
    /**
     * Answer count from the TestPagerCounts extra, defaulting to 1, and posted as answer_count.
     */
    private int counts = 1;
    private ArrayList<String> imgList = new ArrayList();
    private ArrayList<String> imgUrlList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        initUI();
        initData();
    }


    @Override
    protected void initData() {
        meeting_id = (String) SharedPreferencesUtils.get("meeting_id", "");
        counts = getIntent().getIntExtra("TestPagerCounts", 1);
        // Each image in the imgList extra is compressed and uploaded at once, before the user does
        // anything on this screen.
        if (getIntent().getStringArrayListExtra("imgList") != null) {
            imgList = getIntent().getStringArrayListExtra("imgList");
            if (imgList != null & imgList.size() > 0) {
                setCutImage();
            }

        }
    }

    @Override
    protected void initUI() {
        iv_sign = findViewById(R.id.iv_sign);
        iv_head_clean = findViewById(R.id.iv_head_clean);
        iv_head = findViewById(R.id.iv_head);
        iv_name = findViewById(R.id.iv_name);
        iv_name_clean = findViewById(R.id.iv_name_clean);
        btn_post = findViewById(R.id.btn_post);
        iv_camera = findViewById(R.id.iv_camera);

        iv_name_clean.setOnClickListener(this);
        btn_post.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        iv_head_clean.setOnClickListener(this);
        iv_sign.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_post:
                Log.e("-------imgList", imgUrlList.toString().replace("[", "").replace("]", ""));
                // Both images must be uploaded first; head_img is set only by a finished head
                // upload, so tapping post while that upload is still running shows the photo
                // prompt.
                if (TextUtils.isEmpty(head_img)) {
                    showToast("请自拍头像照片！");
                    return;
                }
                if (TextUtils.isEmpty(sign_img)) {
                    showToast("请去签名！");
                    return;
                }
                postData();
                break;
            case R.id.iv_camera:
                openCamera();
                break;
            case R.id.iv_head_clean:
                // Raising the generation makes any head upload still in flight discard its result.
                headSeq++;
                head_url = "";
                head_img = "";
                iv_camera.setVisibility(View.VISIBLE);
                iv_head.setImageResource(R.color.white);
                break;
            case R.id.iv_name_clean:
                sign_img = "";
                iv_name.setImageDrawable(null);
                iv_sign.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_sign:
                // Request code 0 is matched in onActivityResult, where SignNewActivity answers
                // with result code 1.
                startActivityForResult(new Intent(context, SignNewActivity.class), 0);
                break;
        }
    }

    private void postData() {
        String longitude = (String) SharedPreferencesUtils.get("longitude", "");
        String latitude = (String) SharedPreferencesUtils.get("latitude", "");
        String address = (String) SharedPreferencesUtils.get("address", "");

        Map<String, String> params = new HashMap<>();
        params.put("meeting_id", meeting_id);
        params.put("head_img", head_img);
        params.put("sign_img", sign_img);
        params.put("answer_count", counts + "");
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("address", address);
        // The list is flattened by stripping the brackets from its toString, e.g. [a.jpg, b.jpg]
        // becomes "a.jpg, b.jpg"; with no captured images the field is left out.
        if (imgUrlList.size() > 0) {
            params.put("mobile_capture", imgUrlList.toString().replace("[", "").replace("]", ""));
        }


        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.MEET_SIGN, BaseBean.class, params, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // Only status 200 counts as success: it calls FileUtil.deleteFileImage, returns
                // result code 2 to the caller and closes the screen, while any other status shows
                // the server message.
                if (response != null) {
                    if (response.getStatus() == 200) {
                        showToast("确认成功！");
                        FileUtil.deleteFileImage();
                        setResult(2);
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
        }, context, true));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            //接收Sign 签名图的Url
            case 0:
                // Result code 1 is what SignNewActivity sets, along with the imgUrl extra, after
                // its upload succeeds; other codes, such as a back press, leave the signature
                // unchanged.
                if (resultCode == 1) {
                    iv_sign.setVisibility(View.GONE);
                    sign_img = data.getStringExtra("imgUrl");
                    ImageUtils.loadImage(context, sign_img, iv_name);
                }
                break;
            case 1:
                // -1 is Activity.RESULT_OK, so a cancelled capture does nothing.
                if (resultCode == -1) {
                    // From API 24 the stored uri is a FileProvider content URI, so the file path
                    // is used directly; below that, the file URI's path points at the same file.
                    if (Build.VERSION.SDK_INT >= 24) {//7.0以上
                        setImage(String.valueOf(cameraSavePath));
                    } else {
                        setImage(uri.getEncodedPath());
                    }

                }
                break;

        }
    }

    //设置图片
    private void setCutImage() {
        // Each image gets its own compression and upload with type 0, so its URL goes to
        // imgUrlList rather than head_img.
        for (int i = 0; i < imgList.size(); i++) {
            lubanMethod(0, imgList.get(i));
        }
    }

    //设置图片
    private void setImage(String headUrl) {
        try {
            // Shows the local photo right away and hides the camera button while the upload runs;
            // head_img stays empty until the upload finishes.
            head_url = headUrl;
            Glide.with(context).load(head_url).into(iv_head);
            iv_camera.setVisibility(View.GONE);
            lubanMethod(1, head_url);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * type 0 routes the compressed file to UpCutImage and any other value to UpImage.
     */
    private void lubanMethod(int type, String path) {
        // Captured before compression starts, so a clear that happens during compression or upload
        // is still detected.
        final int seq = headSeq;
        Luban.with(context)
                .load(path)                                   //传入要压缩的图片
                .ignoreBy(100)                                  //忽略不压缩图片的大小
                .setTargetDir(context.getCacheDir().toString())                        //设置压缩后文件存储位置
                .setFocusAlpha(false)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !TextUtils.isEmpty(path);
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        try {
                            if (type == 0) {
                                new UpCutImage().execute(file.getPath());
                            } else {
                                UpImage task = new UpImage();
                                task.seq = seq;
                                task.execute(file.getPath());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed compression shows a toast. Nothing is uploaded, so a
                    // head photo that fails leaves head_img empty and blocks posting.
                    @Override
                    public void onError(Throwable e) {
                        showToast("图片异常，请稍后再试！");
                    }
                }).setRenameListener(new OnRenameListener() {
            @Override
            public String rename(String filePath) {
                // Returns the current counter and then raises it, e.g. a counter of 2 gives 2.jpg
                // and leaves 3 for the next file.
                String n = savenum + ".jpg";
                savenum++;
                return n;
            }
        }).launch();    //启动压缩
    }

    private void openCamera() {
        // 用于保存调用相机拍照后所生成的文件
        cameraSavePath = new File(FileUtil.getFileImagePath());

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Both extras ask for the front camera; they are not part of the platform API, so camera
        // apps may ignore them.
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        intent.putExtra("camerasensortype", 2); // 调用前置摄像头
        // 跳转到调用系统相机
        //Android7.0
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority must match a FileProvider declared in the manifest; the flag grants
            // the camera app read access to the URI.
            uri = FileProvider.getUriForFile(context, "com.peltatra.fileprovider", cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1);
    }

    /**
     * Uploads the compressed head photo off the UI thread while a loading indicator is shown;
     * lubanMethod sets seq before calling execute.
     */
    public class UpImage extends AsyncTask<String, String, String> {

        private int seq;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(true);
        }

        @Override
        protected String doInBackground(String... params) {
            String imageName = "";

            String path = params[0];
            try {
                // Any exception leaves the name empty, which onPostExecute treats as a failure.
                imageName = UpImageUtils.UpImageUtils(path);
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
                Log.e("imageUrl",imageUrl);
                // Only the result for the current head photo is kept. An upload of a photo that
                // was cleared meanwhile does not replace head_img.
                if (seq == headSeq) {
                    head_img = imageUrl;
                }
            } else {
                showToast("图片异常，请稍后再试！");
            }
        }
    }

    /**
     * Uploads one of the images passed in through the intent; it shows no loading indicator, and
     * an empty result is dropped without a toast.
     */
    public class UpCutImage extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String imageName = "";

            String path = params[0];

            try {
                imageName = UpImageUtils.UpImageUtils(path);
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

            if (!TextUtils.isEmpty(imageUrl)) {
                imgUrlList.add(imageUrl);
            }
        }
    }
}
