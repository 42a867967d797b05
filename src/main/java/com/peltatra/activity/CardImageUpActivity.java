/*
 * Lets the user photograph or pick an image of one of six documents, crop it, compress it, upload
 * it and then submit the returned image address for approval. The document index arrives as the
 * "type" intent extra (0 to 5), and it selects the sample drawable, the title and the
 * approval_type sent to the server. A photo goes from goCamera or goPhotoAlbum to onActivityResult
 * with code 1 or 2, then through setImage's crop, which returns as code 3. From there it goes
 * through lubanMethod to UpImage, whose result fills image_url. Submission only sends a request
 * once image_url is non-empty. On create, a reminder dialog shows the sample image, and its button
 * is driven by a one-second countdown in handler.
 */
package com.peltatra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.peltatra.R;
import com.peltatra.bean.BaseBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.UpImageUtils;
import com.peltatra.view.BaseDialog;
import com.peltatra.view.BottomDialog;
import com.velrerio.base.BaseActivity;
import com.velrerio.utils.FileUtils;
import com.velrerio.utils.GetPhotoFromPhotoAlbum;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

public class CardImageUpActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_title;
    private ImageView iv_image;
    private ImageView img;
    /**
     * cameraSavePath and uri are set by goCamera and read back in onActivityResult for request
     * code 1, so they must keep their values until the camera returns.
     */
    private File cameraSavePath;
    private Uri uri;
    /**
     * Stays empty until UpImage succeeds; onClick uses this emptiness to block submission, and
     * each later successful upload overwrites it.
     */
    private String image_url = "";
    /**
     * Counter for the Luban rename listener: the first compressed file is named 6000.jpg, the next
     * 6001.jpg, and so on within one activity instance.
     */
    private int savenum = 6000;
    private int type;
    private Button bt_post;
    /**
     * Indexed directly by type, so its six entries line up with cases 0 to 5 in initData; a type
     * outside 0..5 throws ArrayIndexOutOfBoundsException.
     */
    private int[] imgType = new int[]{R.drawable.jiashizheng_demo,R.drawable.chetouyunshudemo,R.drawable.guachexsz_demo,
            R.drawable.chetouyunshudemo,R.drawable.jiashizheng_demo,R.drawable.sjzigezheng};
    /**
     * Assigned in showRemindDialog and restyled by handler, so it always refers to the button of
     * the most recently shown reminder dialog.
     */
    private Button bt_get;
    /**
     * Countdown value for the reminder button; handler counts it down from 5 to 0 and then sets it
     * back to 5.
     */
    private int time = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_image);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        img = findViewById(R.id.img);
        tv_title = findViewById(R.id.tv_title);
        iv_image = findViewById(R.id.iv_card);
        iv_image.setOnClickListener(this);
        bt_post = findViewById(R.id.bt_post);
        bt_post.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing extra defaults to 0, which shows the first document type.
        type = getIntent().getIntExtra("type", 0);
        String card_name = "";
        img.setImageResource(imgType[type]);
        // A type with no case leaves card_name empty, so the title keeps only its fixed text.
        switch (type){
            case 0:
                card_name = "车头行驶证年审";
                break;
            case 1:
                card_name = "车头道路运输证年审";
                break;
            case 2:
                card_name = "挂车行驶证年审";
                break;
            case 3:
                card_name = "挂车道路运输证年审";
                break;
            case 4:
                card_name = "驾驶证";
                break;
            case 5:
                card_name = "从业资格证";
                break;
        }
        tv_title.setText("上传"+card_name+"照片");
        actionBar.setTitle(card_name);
        showRemindDialog(type);
    }

    /*
     * 功能：显示示例照片提醒对话框，倒计时结束后才能关闭
     */
    private void showRemindDialog(int type) {
        // Touching outside does not close the dialog; the only explicit dismiss is bt_get's click,
        // and handler keeps bt_get disabled during the countdown.
        final BaseDialog dialog = new BaseDialog(context);
        View contentView = View.inflate(context, R.layout.dialog_image_remind,null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        ImageView img = contentView.findViewById(R.id.img);
        img.setImageResource(imgType[type]);
        bt_get = contentView.findViewById(R.id.bt_get);
        // Starts the countdown: the first message arrives after one second, and handler re-posts
        // itself every second until time reaches 0.
        handler.sendEmptyMessageDelayed(0, 1000);
        bt_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_card:
                showAddPhoto();
                break;
            case R.id.bt_post:
                // image_url stays empty until an upload finishes, so pressing submit early, or
                // after a failed upload, only shows a toast.
                if(TextUtils.isEmpty(image_url)){
                    showToast("请先上传照片！");
                }else{
                    upImage();
                }
                break;
        }
    }

    /*
     * 功能：提交审核
     */
    private void upImage() {
        Map<String,String> map = new HashMap<>();
        // Left-to-right evaluation adds first and then concatenates, so the server gets one-based
        // values: type 0 is sent as "1" and type 4 as "5".
        map.put("approval_type",type+1+"");
        map.put("papers_photo",image_url);
        // On a response with status 200, a toast is shown and the activity finishes, returning to
        // the previous screen; any other status shows the server's msg, and a null response does
        // nothing.
        queue.add(new GsonRequest<BaseBean>(Request.Method.POST, Interfaces.SET_CARD_REMIND,BaseBean.class,
                map,new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if(response != null){
                    if(response.getStatus() == 200){
                        showToast("提交成功！");
                        finish();
                    }else{
                        showLongToast(response.getMsg());
                    }
                }
            }
        },new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }, context, true));
    }

    /*
     * 功能添加照片对话框
     */
    private void showAddPhoto() {
        // Bottom sheet with three choices; each choice dismisses it before acting, so the sheet
        // never stays behind an opened camera or picker.
        View inflate = View.inflate(context, R.layout.dialog_chosephoto, null);
        final BottomDialog dialog = new BottomDialog(context);
        dialog.setContentView(inflate);
        dialog.show();
        TextView tv_camera = inflate.findViewById(R.id.chosephoto_carmer);
        TextView tv_album = inflate.findViewById(R.id.chosephoto_album);
        TextView tv_canle = inflate.findViewById(R.id.chosephoto_cancle);
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                goCamera();
            }
        });
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                goPhotoAlbum();
            }
        });
        tv_canle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /*
     * 功能拍摄照片
     */
    private void goCamera() {
        //用于保存调用相机拍照后所生成的文件
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        //跳转到调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Only the URI scheme differs between the branches; the target is the same
        // millisecond-timestamped JPEG in the external storage root, and the FileProvider
        // authority must match a provider the app declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
            uri = FileProvider.getUriForFile(context, "com.peltatra.fileprovider", cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {    //否则使用Uri.fromFile(file)方法获取Uri
            uri = Uri.fromFile(cameraSavePath);
        }
        // With EXTRA_OUTPUT, the camera writes the full-size image to this URI instead of
        // returning it in the intent; request code 1 routes the result back.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1);
    }

    /*
     * 功能去相册选
     */
    private void goPhotoAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");//相片类型
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 is the camera, 2 the album and 3 the crop; codes 1 and 2 both feed
        // setImage, which starts the crop that comes back as code 3.
        if(requestCode == 1 && resultCode == RESULT_OK) {   //拍摄的照片
            String crop_path = "";
            // 24 is Android 7.0; from there on, uri is a content URI, so the path comes from
            // cameraSavePath, while below it uri is a file URI whose encoded path is the file path
            // itself.
            if (Build.VERSION.SDK_INT >= 24) {
                crop_path = String.valueOf(cameraSavePath);
            }else{
                crop_path = uri.getEncodedPath();
            }
            setImage(crop_path);
        }else if(requestCode == 2 && resultCode == RESULT_OK){
            // Converts the picked content URI to a filesystem path, because setImage builds a file
            // URI from a plain path.
            Uri selectedImageUri = data.getData();
            String selectedImagePath = GetPhotoFromPhotoAlbum.getRealPathFromUri(context, selectedImageUri);
            setImage(selectedImagePath);
        }else if(requestCode == 3 && resultCode == RESULT_OK && data != null){
            try {
                // Crop.getOutput returns the saveUri2 chosen in setImage; the cropped image is
                // previewed first, and then its file path goes to compression.
                Uri resultUri = Crop.getOutput(data);
                Glide.with(context).load(resultUri).into(iv_image);
                //照片压缩
                lubanMethod(resultUri.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /*
     * 功能：裁剪照片
     */
    private void setImage(String crop_path) {
        // The cropped file is named after the current time in seconds inside the cache "pic"
        // directory, so two crops within the same second share a name.
        long time2 = System.currentTimeMillis()/1000;
        Uri saveUri2 = Uri.fromFile(new File(FileUtils.getCachePath(context,"pic"),time2+".jpg"));
        Uri selectedImageUri2 = Uri.fromFile(new File(crop_path));
        // Limits the cropped output to 860 by 1296 pixels; request code 3 sends the result back to
        // onActivityResult.
        Crop.of(selectedImageUri2, saveUri2).withMaxSize(860,1296).start(this,3);
    }

    /*
     * 功能：图片压缩
     */
    private void lubanMethod(String path){
        // Files no larger than the ignoreBy threshold of 100 KB are not compressed; output goes to
        // the app cache directory under names from the rename listener, and the outcome is
        // reported asynchronously through the compress listener.
        Luban.with(context)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(context.getCacheDir().toString())
                .setFocusAlpha(false)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Paths that fail this test are not compressed.
                        return !TextUtils.isEmpty(path);
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.e("------>TAG", "开始");
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.e("------>TAG", "压缩成功后的路径:" + file.getAbsolutePath());
                        try {
                            // Hands the compressed file to UpImage, which uploads it off the main
                            // thread and stores the returned address in image_url.
                            new UpImage().execute(file.getPath());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("------>TAG", e.toString());
                        showToast("图片异常，请稍后再试！");
                    }
                })
                .setRenameListener(new OnRenameListener()
                {
                    @Override
                    public String rename(String filePath) {
                        // Reads savenum and then increments it, so successive names run 6000.jpg,
                        // 6001.jpg, 6002.jpg.
                        String name = (savenum)+".jpg";
                        savenum ++;
                        return name;
                    }
                }).launch();
    }

    /*
     * 功能：上传图片，成功后保存图片地址
     */
    public class UpImage extends AsyncTask<String, String, String>{

        @Override
        protected String doInBackground(String... strings) {
            // Stays empty if the upload throws, and onPostExecute treats an empty result as a
            // failure.
            String url = "";
            try {
                url = UpImageUtils.UpImageUtils(strings[0]);
            }catch (Exception e){
                e.printStackTrace();
            }
            return url;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread; a non-empty result becomes image_url, which lets onClick
            // submit.
            if(!TextUtils.isEmpty(s)){
                Log.e("imageUrl",s);
                image_url = s;
            }else{
                showToast("图片异常，请稍后再试！");
            }
        }
    }

    /**
     * Message 0 drives the countdown. The first message comes one second after the dialog opens;
     * the disabled button then shows 5, 4, 3, 2 and 1 a second apart. On the sixth second time is
     * 0, so the button is enabled and restyled, time goes back to 5 and no further message is
     * posted.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(time == 0){
                bt_get.setEnabled(true);
                bt_get.setBackgroundResource(R.drawable.theme_corners);
                bt_get.setText("去上传");
                bt_get.setTextColor(Color.WHITE);
                time = 5;
                handler.removeMessages(0);
            }else{
                bt_get.setEnabled(false);
                bt_get.setBackgroundResource(R.drawable.gray_light_cricle);
                bt_get.setText("了解规则"+time);
                bt_get.setTextColor(Color.BLACK);
                // The next tick is posted before the decrement, so the label always shows the
                // value from before this tick's decrement.
                handler.sendEmptyMessageDelayed(0, 1000);
                time = time - 1;
            }
        }
    };
}
