/*
 * Collects a driver's licence for a multi-page authentication flow: the front licence photo,
 * licence number, licence class, expiry date or long-term flag, and a 12-character archive number.
 * These are written into the shared data object held by AuthActivity. Photos come from the camera
 * or the gallery, pass through Crop (request 3), are shrunk by Luban, and are uploaded by the
 * UpImage AsyncTask. Only the front photo's URL is stored. The date picker, the saved-data fill
 * and the fragment self-reference are set up one second after the view is created, so crop results
 * and picker taps rely on that delayed setup having run. Pressing next validates the fields in a
 * fixed order and moves the pager to page 3; the back link moves it to page 1.
 */
package com.peltatra.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.peltatra.R;
import com.peltatra.activity.AuthActivity;
import com.peltatra.bean.UserAuthInfoBean;
import com.peltatra.utils.UpImageUtils;
import com.peltatra.view.BaseDialog;
import com.peltatra.view.BottomDialog;
import com.velrerio.base.BaseFragment;
import com.velrerio.utils.BaseUtils;
import com.velrerio.utils.FileUtils;
import com.velrerio.utils.GetPhotoFromPhotoAlbum;
import com.velrerio.utils.ImageUtils;
import com.velrerio.view.EditTextWithDelete;
import com.velrerio.view.ShowBigImageDialog;
import com.velrerio.view.timepicker.CustomDatePicker;
import com.google.gson.Gson;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

public class Auth3Fragment extends BaseFragment implements View.OnClickListener {


    private ImageView iv_card_f;
    private ImageView iv_card_b;
    private Button bt_next;
    //0  正面 1 反面
    private int imageType;
    private boolean isCard_f;
    private boolean isCard_b;
    private Uri uri;
    private File cameraSavePath;
    private AuthActivity authActivity;
    private TextView tv_help;
    private EditTextWithDelete et_file_num;
    private EditTextWithDelete et_card_num;
    private TextView tv_type;
    private TextView tv_last;
    private TextView tv_time_end;
    private CheckBox cb_time;
    private CustomDatePicker datePicker;
    private boolean isType;
    private UserAuthInfoBean.Data driverData;
    private Auth3Fragment auth3Fragment;
    /**
     * Mirrors the long-term checkbox or the saved flag; getData reads it to choose between storing
     * the flag and requiring an expiry date.
     */
    private boolean isLong;
    /**
     * Counter for compressed-file names; it starts at 4000 and grows by one per compression, so
     * names are 4000.jpg, 4001.jpg and so on. It restarts whenever a new fragment instance is
     * made.
     */
    private int savenum = 4000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.activity_auth3, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cb_time = view.findViewById(R.id.cb_time);
        tv_time_end = view.findViewById(R.id.tv_time_end);
        authActivity = (AuthActivity) getActivity();
        tv_help = view.findViewById(R.id.tv_help);
        tv_last = view.findViewById(R.id.tv_last);
        tv_type = view.findViewById(R.id.tv_type);
        et_file_num = view.findViewById(R.id.et_file_num);
        et_card_num = view.findViewById(R.id.et_card_num);
        iv_card_f = view.findViewById(R.id.iv_card_f);
        iv_card_b = view.findViewById(R.id.iv_card_b);
        bt_next = view.findViewById(R.id.bt_next);
        bt_next.setOnClickListener(this);
        iv_card_f.setOnClickListener(this);
        iv_card_b.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_last.setOnClickListener(this);
        tv_help.setOnClickListener(this);
        tv_time_end.setOnClickListener(this);
//        设置证件照大小显示
        int i = (BaseUtils.getScreenWidth(context) - BaseUtils.dipToPixels(context, 60)) / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(i, BaseUtils.dipToPixels(context, 105));
        params.rightMargin = BaseUtils.dipToPixels(context, 10);
        iv_card_f.setLayoutParams(params);
        params = new LinearLayout.LayoutParams(i, BaseUtils.dipToPixels(context, 105));
        params.leftMargin = BaseUtils.dipToPixels(context, 10);
        iv_card_b.setLayoutParams(params);
        cb_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Both branches clear any picked date. Checking disables the date field and marks the
            // licence long-term; unchecking re-enables the field with an empty value.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tv_time_end.setText("");
                    tv_time_end.setHint("长期");
                    tv_time_end.setEnabled(false);
                    isLong = true;
                } else {
                    tv_time_end.setText("");
                    tv_time_end.setHint("请选择");
                    tv_time_end.setEnabled(true);
                    isLong = false;
                }
            }
        });
        // Loading saved data and building the picker is delayed by 1000 ms. The null check skips
        // both if the fragment has left its activity in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                initData();
                initDatePicker();
            }
        }, 1000);
    }

    /**
     * Fills the form from AuthActivity's shared bean and keeps a reference to that same object, so
     * every later setter writes straight into the activity's data. Without edit mode only the
     * citizen ID is copied into the licence-number box. In edit mode that value is overwritten by
     * the stored licence number, and the photo, archive number, class and expiry state are
     * restored too.
     */
    private void initData() {
        AuthActivity authActivity = (AuthActivity) getActivity();
        // setImage passes this reference to Crop, so a crop started before this method runs has no
        // fragment to report to.
        auth3Fragment = this;
        if (authActivity.userAuthInfoBean != null) {
            driverData = authActivity.userAuthInfoBean;
            if (!TextUtils.isEmpty(driverData.getCitizen_cardid())) {
                et_card_num.setText(driverData.getCitizen_cardid());
            }
            if (authActivity.isEdit) {
                driverData.setLicense_card_front(driverData.getLicense_card_front());
                if (!TextUtils.isEmpty(driverData.getLicense_card_front())) {
                    isCard_f = true;
                    ImageUtils.loadImage(context, driverData.getLicense_card_front(), iv_card_f);
                }
                et_file_num.setText(driverData.getLicense_id());
                et_card_num.setText(driverData.getLicense_no());
                tv_type.setText(driverData.getLicense_type());
                if (driverData.getIs_license_long_term() == 1) {
                    tv_time_end.setText("");
                    tv_time_end.setHint("长期");
                    tv_time_end.setEnabled(false);
                    isLong = true;
                } else {
                    tv_time_end.setText(driverData.getLicense_review_date());
                    tv_time_end.setEnabled(true);
                    isLong = false;
                }
            }
        }
    }

    /**
     * The picker is limited to dates from 2020-01-01 to 2030-01-01.
     */
    private void initDatePicker() {
        datePicker = new CustomDatePicker(getContext(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The picker returns "yyyy-MM-dd HH:mm"; splitting on the space keeps only the
                // date. For example, "2025-06-30 00:00" becomes "2025-06-30".
                String[] s = time.split(" ");
                tv_time_end.setText(s[0]);
            }
        }, "2020-01-01 00:00", "2030-01-01 00:00");
        datePicker.showSpecificTime(false); // 不显示时和分
        datePicker.setIsLoop(true); // 允许循环滚动
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                BaseUtils.hideKey(et_card_num);
                getData();
                break;
            case R.id.iv_card_f:
                // imageType records which slot the chosen photo is for; onActivityResult and
                // UpImage read it later to decide where the result goes.
                imageType = 0;
                showAddPhoto();
                break;
            case R.id.iv_card_b:
                imageType = 1;
                showAddPhoto();
                break;
            case R.id.tv_type:
                showTypeDialog();
                break;
            case R.id.tv_last:
                authActivity.mViewPager.setCurrentItem(1, true);
                break;
            case R.id.tv_help:
                new ShowBigImageDialog(context).setImageUrl(R.drawable.jiashitishi);
                break;
            case R.id.tv_time_end:
                // The picker opens on the current moment, in the same pattern as its range bounds.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String now = sdf.format(new Date());
                datePicker.show(now);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns. Each valid
     * value is written into driverData as soon as it passes. A later failure therefore leaves
     * earlier values such as the licence number already stored, and the pager only advances once
     * every check passes.
     */
    private void getData() {
        if (!isCard_f) {
            showLongToast("请添加驾驶证照片！");
            return;
        }
        String num = et_card_num.getText().toString();
        if (TextUtils.isEmpty(num)) {
            showLongToast("请填写驾驶证号！");
            return;
        }
        // If the ID check throws ParseException, the trace is printed and the number is treated as
        // accepted.
        try {
            if (!BaseUtils.isIDCardValidate(num)) {
                showLongToast("请填写正确驾驶证号！");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        driverData.setLicense_no(num);
        if (TextUtils.isEmpty(tv_type.getText().toString())) {
            showLongToast("请选择驾照类型！");
            return;
        }
        // A long-term licence stores flag 1 with an empty review date. Otherwise it stores flag 0
        // and requires a picked date.
        if (isLong) {
            driverData.setIs_license_long_term(1);
            driverData.setLicense_review_date("");
        } else {
            driverData.setIs_license_long_term(0);
            String text = tv_time_end.getText().toString();
            if (TextUtils.isEmpty(text)) {
                showLongToast("请选择驾驶证到期日！");
                return;
            }
            driverData.setLicense_review_date(text);
        }


        String s = et_file_num.getText().toString();
        if (TextUtils.isEmpty(s)) {
            showLongToast("请填写档案编号！");
            return;
        } else {
            // Exactly 12 characters are required. "123456789012" is stored, while 11 or 13
            // characters are rejected.
            if (s.length() == 12) {
                driverData.setLicense_id(s);
            } else {
                showLongToast("请填写12位档案编号！");
                return;
            }
        }
        Log.e("driverData", new Gson().toJson(driverData));
        authActivity.mViewPager.setCurrentItem(3, true);
    }

    /**
     * Offers exactly two classes, A1 and A2. Choosing one updates the label, closes the dialog and
     * writes the class into driverData.
     */
    private void showTypeDialog() {
        View view = View.inflate(context, R.layout.dialog_driver_type, null);
        BaseDialog baseDialog = new BaseDialog(context);
        baseDialog.setContentView(view);
        baseDialog.show();
        TextView type1 = view.findViewById(R.id.tv_type1);
        TextView type2 = view.findViewById(R.id.tv_type2);
        type1.setText("A1");
        type2.setText("A2");
        type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_type.setText("A1");
                baseDialog.dismiss();
                driverData.setLicense_type("A1");
            }
        });
        type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismiss();
                tv_type.setText("A2");
                driverData.setLicense_type("A2");
            }
        });
    }

    private void checkType() {
        String type = tv_type.getText().toString();
        driverData.setLicense_type(type);
        if (!type.equals("A1") && !type.equals("A2")) {
            showLongToast("驾照类型错误！");
            isType = false;
        } else {
            isType = true;
            driverData.setLicense_type(type);
        }
    }


    private void showAddPhoto() {
        /**
         * 底部对话框
         */
        View v = View.inflate(context, R.layout.dialog_chosephoto, null);
        BottomDialog dialog = new BottomDialog(context);
        dialog.setContentView(v);

        dialog.show();
        TextView chosephoto_carmer = (TextView) v.findViewById(R.id.chosephoto_carmer);
        TextView chosephoto_album = (TextView) v.findViewById(R.id.chosephoto_album);
        TextView chosephoto_cancle = (TextView) v.findViewById(R.id.chosephoto_cancle);

        chosephoto_carmer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goCamera();
            }
        });

        chosephoto_album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goPhotoAlbum();

            }
        });

        chosephoto_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }

    /**
     * The shot is saved to a timestamp-named JPEG in the root of external storage. The file is
     * kept in a field because onActivityResult needs its path after the camera returns.
     */
    private void goCamera() {
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/"
                + System.currentTimeMillis() + ".jpg");

        // 启动拍照,并保存到临时文件
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From API 24 the camera must receive a content URI from the FileProvider with the given
        // authority, along with a read grant. Older versions accept a plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, "com.peltatra.fileprovider",
                    cameraSavePath);
            // 添加这一句表示对目标应用临时授权该Uri所代表的文件
            mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        // 指定图片输出地址
        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        // Request code 1 marks a camera result in onActivityResult.
        startActivityForResult(mIntent, 1);

    }

    private void goPhotoAlbum() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent();
        // 开启Pictures画面Type设定为image
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        // 使用intent调用系统提供的相册功能，使用startActivityForResult是为了获取用户选择的图片
        startActivityForResult(intent, 2);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled camera, gallery or crop is ignored.
        if (requestCode == 1 && resultCode == -1) {

            // On API 24 and above the stored File gives the real path, because the URI is a
            // content URI. Below that, the file URI's own path is used. Either path is sent to the
            // crop step.
            String cameraPath = Build.VERSION.SDK_INT >= 24 ? cameraSavePath + "" : uri.getEncodedPath();
            setImage(cameraPath);
        } else if (requestCode == 2 && resultCode == -1) {

            // 得到图库图片的存储路径
            String albumPath = GetPhotoFromPhotoAlbum.getRealPathFromUri(getActivity(), data.getData());
            setImage(albumPath);
        } else if (requestCode == 3 && resultCode == -1) {
            // 剪裁完毕，将剪裁后的图片显示出来
            if (data != null) {
                try {
                    Uri parse = Crop.getOutput(data);
                    // A cropped back photo is only displayed; it is neither compressed nor
                    // uploaded. The front photo is displayed and then sent through Luban and
                    // UpImage.
                    if (imageType != 0) {
                        Glide.with(context).load(parse).into(iv_card_b);
                        return;
                    }
                    Glide.with(context).load(parse).into(iv_card_f);
                    lubanMethod(parse.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Writes the crop into the cache "pic" folder, named by the current time in seconds, and caps
     * it at 860x1296. The result arrives back here with request code 3.
     */
    private void setImage(String albumPath) {
        // 得到剪裁后图片的存储路径Uri
        long value = System.currentTimeMillis()/ 1000;

        Uri outPutUri = Uri.fromFile(new File(FileUtils.getCachePath(context, "pic"), value + ".jpg"));
        Uri inputUri = Uri.fromFile(new File(albumPath));

        // 剪裁图片
        Crop.of(inputUri, outPutUri).withMaxSize(860, 1296).start(context, auth3Fragment, 3);
    }

    /**
     * Compresses the cropped front photo into the app cache directory and then starts the upload.
     */
    private void lubanMethod(String parse) {
        Luban.with(context)
                .load(parse)                                   // 传入要压缩的图片
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .setTargetDir(context.getCacheDir().toString())                        // 设置压缩后文件存储位置
                .setFocusAlpha(false)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths are skipped and not compressed.
                        return !(TextUtils.isEmpty(path));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                        Log.e("------>TAG", "开始");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        Log.e("------>TAG", "压缩成功后的路径:" + file.getAbsolutePath());

                        try {
                            // The loading indicator is shown here and hidden again in
                            // UpImage.onPostExecute, whether the upload succeeds or fails.
                            showLoading(true);
                            new UpImage().execute(file.getPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        Log.e("------>TAG", e + "");
                        showToast("图片异常，请稍后再试！");
                    }
                }).setRenameListener(new OnRenameListener() {
            @Override
            public String rename(String filePath) {
                // Returns the current counter as the file name and then increments it, so
                // successive compressions do not overwrite each other.
                String num = savenum + ".jpg";
                savenum++;
                return num;
            }
        })
                .launch();
    }

    /**
     * Uploads one file path off the main thread and returns the remote URL, or an empty string if
     * the upload throws.
     */
    public class UpImage extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            String fileurl;
            try {
                fileurl = UpImageUtils.UpImageUtils(strings[0]);
            } catch (Exception e) {
                e.printStackTrace();
                fileurl = "";
            }

            return fileurl;
        }

        @Override
        protected void onPostExecute(String fileurl) {
            super.onPostExecute(fileurl);
            showLoading(false);
            if (!TextUtils.isEmpty(fileurl)) {
                Log.e("imageUrl", fileurl);
                // imageType is read when the upload finishes, so it reflects the last photo slot
                // tapped. Only a front-photo upload marks the photo present and stores its URL.
                if (imageType == 0) {
                    isCard_f = true;
                    driverData.setLicense_card_front(fileurl);
                }
            } else {
                showToast("图片异常，请稍后再试！");
            }
        }
    }
}
