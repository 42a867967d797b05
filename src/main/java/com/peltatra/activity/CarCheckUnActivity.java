/*
 * Collects the failure reason, and optionally a not-rectified reason, for one inspection item and
 * returns them to the calling screen as an activity result. The item arrives as a Serializable
 * extra and pre-fills both fields and the radio choice; choosing the second radio button reveals
 * the rectify card. Submit runs both checks before back(). The toolbar up button and the back key
 * call back() directly when a failure reason is filled, and otherwise just close. Camera and album
 * pickers feed a Luban compression step, whose output is uploaded by a background AsyncTask.
 */
package com.peltatra.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.peltatra.R;
import com.peltatra.bean.CarCheckItemBean;
import com.peltatra.utils.UpImageUtils;
import com.peltatra.view.BaseDialog;
import com.peltatra.view.BottomDialog;
import com.velrerio.base.BaseActivity;
import com.velrerio.utils.GetPhotoFromPhotoAlbum;
import com.velrerio.view.EditTextWithDelete;

import java.io.File;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

public class CarCheckUnActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private RadioGroup rg_todo;
    private RadioButton rb_1, rb_2;
    private CardView cd_un_layout;
    private EditTextWithDelete et_des, et_un_des;
    private Button bt_post;

    private CarCheckItemBean carCheckItemBean;

    private int imageType;
    /**
     * Counter used to name compressed files. The first file is 6000.jpg and the next 6001.jpg, and
     * a new instance starts again at 6000.
     */
    private int savenum = 6000;
    private BaseDialog upDialog;
    private File cameraSavePath;//照相机照的相片的存储位置
    private Uri uri;//照相机照的相片转换后的Uri

    /**
     * Subject id of the item being edited, returned under "id" together with the reasons.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_check_un);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        rg_todo = (RadioGroup) findViewById(R.id.rg_todo);
        cd_un_layout = (CardView) findViewById(R.id.cd_un_layout);
        bt_post = (Button) findViewById(R.id.bt_post);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_des = (EditTextWithDelete) findViewById(R.id.et_des);
        et_un_des = (EditTextWithDelete) findViewById(R.id.et_un_des);


        bt_post.setOnClickListener(this);

        // Only the first option hides the rectify card; any other checked id, including the second
        // option, shows it.
        rg_todo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_1) {
                    cd_un_layout.setVisibility(View.GONE);
                } else {
                    cd_un_layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // This extra is read without a null check, so the caller has to supply the item under
        // "data".
        carCheckItemBean = (CarCheckItemBean) getIntent().getSerializableExtra("data");
        id = carCheckItemBean.getSubject_id();
        tv_title.setText("请填写" + carCheckItemBean.getName() + "不合格内容");
        et_des.setText(carCheckItemBean.getUnqualified_reason());
        // An empty rectify text selects the first option; otherwise the text is restored and the
        // second option is chosen. Because the change listener is already attached in initUI, this
        // step also sets the card's visibility.
        if (TextUtils.isEmpty(carCheckItemBean.getRectify_content())) {
            rb_1.setChecked(true);
        } else {
            et_un_des.setText(carCheckItemBean.getRectify_content());
            rb_2.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_post) {
            // Submit always requires a failure reason, and requires a rectify reason only when the
            // second option is checked.
            if (TextUtils.isEmpty(et_des.getText().toString())) {
                showToast("请填写不合格原因！");
                return;
            }
            if (rb_2.isChecked() && TextUtils.isEmpty(et_un_des.getText().toString())) {
                showToast("请填写未整改原因！");
                return;
            }

            back();
        }
    }

    private void back() {
        // The result carries "id", "des" and "unDes". unDes is an empty string when the first
        // option is checked, even if text was typed into the hidden field.
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("des",et_des.getText().toString());//不合格原因
        if (rb_2.isChecked()) {
            intent.putExtra("unDes", et_un_des.getText().toString());
        } else {
            intent.putExtra("unDes", "");
        }

        // Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK (-1), so the caller must
        // test for 1.
        setResult(1, intent);
        finish();
    }


    /**
     * Bottom sheet offering camera, album or cancel; each choice dismisses the sheet before
     * starting its action.
     */
    private void showAddPhoto() {
        View view = View.inflate(context, R.layout.dialog_chosephoto, null);
        final BottomDialog dialog = new BottomDialog(context);
        dialog.setContentView(view);
        dialog.show();
        TextView chooseCarmer = (TextView) view.findViewById(R.id.chosephoto_carmer);
        TextView chooseAlbum = (TextView) view.findViewById(R.id.chosephoto_album);
        TextView chooseCancel = (TextView) view.findViewById(R.id.chosephoto_cancle);

        chooseCarmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goCamera();
            }
        });
        chooseAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goPhotoAlbum();
            }
        });
        chooseCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    private void goCamera() {
        // The photo target is a jpg named by timestamp in the external storage root. It is kept in
        // a field so that onActivityResult can find the file.
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/"
                + System.currentTimeMillis() + ".jpg");
        Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //7.0版本的适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.peltatra.fileprovider", cameraSavePath);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        //指定存储路径，这样就可以保存原图了
        in.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 1 marks the camera result; the album uses 2.
        startActivityForResult(in, 1);
    }

    private void goPhotoAlbum() {
        /***
         *
         * 这个是调用android内置的intent，来过滤图片文件，同时也可以过滤其他的
         */
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*"); //查看类型
        startActivityForResult(intent, 2);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /***
         *    以下是两个关于选择图片后的处理
         */
        if (requestCode == 1 && resultCode == RESULT_OK) { //调用Camera
            if (Build.VERSION.SDK_INT >= 24) {
                setImage(cameraSavePath + "");
            } else {
                setImage(uri.getEncodedPath());
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // Album results arrive as a content Uri, which is turned into a file path before
            // compression.
            String realPathFromUri = GetPhotoFromPhotoAlbum.getRealPathFromUri(context, data.getData());
            setImage(realPathFromUri);
        }

    }

    //图片压缩
    private void setImage(String imageFile) {
        try {
            // The loading indicator stays on until the upload finishes or compression reports an
            // error.
            showLoading(true);
            lubanMethod(imageFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //鲁班压缩图片
    private void lubanMethod(String imageFile) {

        // Images smaller than 100 KB are passed through without compression, and blank paths are
        // filtered out. Output goes to the app cache directory, with names taken from the rename
        // listener below.
        Luban.with(context)
                .load(imageFile)
                .ignoreBy(100)
                .setTargetDir(context.getCacheDir().toString())
                .setFocusAlpha(false)
                .filter(new CompressionPredicate() {

                    @Override
                    public boolean apply(String path) {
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
//上传图片
                        try {
                            // The upload runs off the main thread, and the compressed file's path
                            // is its only argument.
                            new UpImage().execute(file.getPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("------>TAG", e.toString());
                        // On a compression failure the indicator is cleared here, because no
                        // upload will follow.
                        showLoading(false);
                    }
                }).setRenameListener(new OnRenameListener() {
            @Override
            public String rename(String filePath) {
                String fileName = savenum + ".jpg";
                savenum++;
                return fileName;
            }
        }).launch();

    }

    public class UpImage extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... fileNames) {
            String url = "";
            try {
                // Any exception leaves url empty, which onPostExecute reports as a failed upload.
                url = UpImageUtils.UpImageUtils(fileNames[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return url;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // This runs on the main thread, so the indicator is cleared here for both outcomes; an
            // empty url shows the error toast.
            showLoading(false);
            if (TextUtils.isEmpty(s)) {
                showToast("图片上传异常，请稍后再试！");
                return;
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Toolbar up button: with no failure reason the screen closes without a result, otherwise
        // the typed reasons are returned through back().
        if (id == android.R.id.home) {
            if (TextUtils.isEmpty(et_des.getText().toString())) {
                finish();
                return false;
            }
            back();
        }

        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed here on both key-down and key-up, so the default back handling
        // never receives it. The action runs once, on key-down, following the same rule as the up
        // button.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (TextUtils.isEmpty(et_des.getText().toString())) {
                    finish();
                    return false;
                }
                back();
            }

            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
