/*
 * Drives the first step of an identity check: it collects a half-body photo, the front and back of
 * an ID card, and text fields, and writes them into the shared bean held by AuthActivity. Each
 * photo tap records a slot in imageType, then goes camera or album (request 1 or 2), crop (request
 * 3), Luban compression, and an AsyncTask upload, whose returned URL lands in the slot imageType
 * names at that moment. getData validates every field in a fixed order, stopping at the first
 * failure with a toast. When all pass, it moves the activity's pager to page 1.
 */
package com.peltatra.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.peltatra.R;
import com.peltatra.activity.AuthActivity;
import com.peltatra.bean.UserAuthInfoBean;
import com.peltatra.utils.UpImageUtils;
import com.peltatra.utils.UserUtils;
import com.peltatra.view.BaseDialog;
import com.peltatra.view.BottomDialog;
import com.velrerio.base.BaseFragment;
import com.velrerio.utils.BaseUtils;
import com.velrerio.utils.FileUtils;
import com.velrerio.utils.GetPhotoFromPhotoAlbum;
import com.velrerio.utils.ImageUtils;
import com.velrerio.view.EditTextWithDelete;
import com.google.gson.Gson;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * Must be hosted by AuthActivity, because initData and getData cast getActivity() to it and read
 * its bean, edit flag and pager.
 */
public class Auth1Fragment extends BaseFragment implements View.OnClickListener {
    /**
     * MIME type passed to the album picker so it lists only images.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private RadioButton rb_sex_man,rb_sex_woman;
    private RadioGroup rg_sex;
    private TextView tv_insure_type,tv_mobile;
    private EditTextWithDelete et_address_now,et_urgent_link,et_card_num,et_name;
    private Button bt_next;
    /**
     * Holds this fragment so Crop can deliver its result back here rather than to the activity.
     */
    private Auth1Fragment auth1Fragment;
    /**
     * Set by goCamera and read in onActivityResult below API 24, where it is a file URI whose path
     * is the saved photo.
     */
    private Uri uri;
    /**
     * Target file for the camera shot; on API 24+ its own path is used after capture, because the
     * content URI handed to the camera has no filesystem path.
     */
    private File cameraSavePath;
    private ImageView iv_body,iv_card_f,iv_card_b;
    /**
     * True once a card side has an image, either prefilled in edit mode or uploaded; getData
     * requires both.
     */
    private boolean card_f_ok,card_b_ok;
    /**
     * Shared with AuthActivity, so values set here remain for the later pages.
     */
    private UserAuthInfoBean.Data userAuthInfoBean;
    private String[] urls = new String[2];
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Which slot the current photo flow fills: 0 card front, 1 card back, 2 half-body. Crop
     * sizing, preview target and upload storage all branch on it.
     */
    private int imageType = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is only inflated here; lookups wait for onViewCreated so the tree exists.
        return inflater.inflate(R.layout.activity_auth1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI must run first, since initData writes into the views it finds.
        initUI(view);
        initData();
    }

    protected void initUI(View rootView) {
        rb_sex_man = rootView.findViewById(R.id.rb_sex_man);
        rb_sex_woman = rootView.findViewById(R.id.rb_sex_woman);
        rg_sex = rootView.findViewById(R.id.rg_sex);
        tv_insure_type = rootView.findViewById(R.id.tv_insure_type);
        tv_mobile = rootView.findViewById(R.id.tv_mobile);
        et_urgent_link = rootView.findViewById(R.id.et_urgent_link);
        et_address_now = rootView.findViewById(R.id.et_address_now);
        bt_next = rootView.findViewById(R.id.bt_next);
        et_name = rootView.findViewById(R.id.et_name);
        et_card_num = rootView.findViewById(R.id.et_card_num);
        // Limits ID entry to digits and x/X, so a check character can be typed; getData later
        // uppercases it.
        et_card_num.setKeyListener(DigitsKeyListener.getInstance("0123456789xX"));
        iv_body = rootView.findViewById(R.id.iv_body);
        iv_card_f = rootView.findViewById(R.id.iv_card_f);
        iv_body.setOnClickListener(this);
        iv_card_f.setOnClickListener(this);
        iv_card_b = rootView.findViewById(R.id.iv_card_b);
        iv_card_b.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        tv_insure_type.setOnClickListener(this);

        // Splits the screen width minus 60dp between the two card previews. For example, 1080px
        // wide at density 3 gives (1080 - 180) / 2 = 450px each, 315px high, with 30px margins on
        // the inner side.
        int width = (BaseUtils.getScreenWidth(context) - BaseUtils.dipToPixels(context, 60)) / 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, BaseUtils.dipToPixels(context, 105));
        lp.rightMargin = BaseUtils.dipToPixels(context,10);
        iv_card_f.setLayoutParams(lp);
        // A fresh params object is needed, since the first one is already attached to the front
        // preview and carries its right margin.
        lp = new LinearLayout.LayoutParams(width, BaseUtils.dipToPixels(context, 105));
        lp.leftMargin = BaseUtils.dipToPixels(context,10);
        iv_card_b.setLayoutParams(lp);

    }

    /**
     * Prefills the form only in edit mode; the name is filled in both cases from the stored user
     * info.
     */
    private void initData() {
        AuthActivity authActivity = (AuthActivity) getActivity();
        userAuthInfoBean = authActivity.userAuthInfoBean;
        auth1Fragment = this;
        if (authActivity.isEdit) {
            userAuthInfoBean.setCitizen_card_front(userAuthInfoBean.getCitizen_card_front());
            userAuthInfoBean.setCitizen_card_back(userAuthInfoBean.getCitizen_card_back());
            // A photo is loaded only when its URL is non-empty, so an empty field keeps the
            // placeholder in the view.
            if (!TextUtils.isEmpty(userAuthInfoBean.getHalf_body_photo())) {
                ImageUtils.loadImage(context,userAuthInfoBean.getHalf_body_photo(),iv_body);
            }
            if (!TextUtils.isEmpty(userAuthInfoBean.getCitizen_card_front())) {
                // Marking the side done lets a user in edit mode pass getData without uploading
                // the card again.
                card_f_ok = true;
                ImageUtils.loadImage(context,userAuthInfoBean.getCitizen_card_front(),iv_card_f);
            }
            if (!TextUtils.isEmpty(userAuthInfoBean.getCitizen_card_back())) {
                card_b_ok = true;
                ImageUtils.loadImage(context,userAuthInfoBean.getCitizen_card_back(),iv_card_b);
            }
            // Sex 0 maps to the man button; any other value selects woman, matching the 0/1 write
            // in getData.
            if (userAuthInfoBean.getSex() == 0) {
                rb_sex_man.setChecked(true);
            }else {
                rb_sex_woman.setChecked(true);
            }
            tv_insure_type.setText(userAuthInfoBean.getInsurance_name());
            et_address_now.setText(userAuthInfoBean.getAddress_for_now());
            et_urgent_link.setText(userAuthInfoBean.getUrgent_phone());
            et_card_num.setText(userAuthInfoBean.getCitizen_cardid());
        }
        // Runs outside the edit branch, so the stored real name is always the starting value of
        // the name field.
        et_name.setText(UserUtils.getUserInfo().getReal_name());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                BaseUtils.hideKey(et_address_now);
                getData();

                break;
            case R.id.tv_insure_type:
                showInsureDialog();
                break;
            case R.id.iv_body:
                // The slot is set before the dialog opens, because the later crop and upload
                // callbacks rely on it.
                imageType = 2;
                showAddPhoto();
                break;
            case R.id.iv_card_f:
                imageType = 0;
                showAddPhoto();
                break;
            case R.id.iv_card_b:
                imageType = 1;
                showAddPhoto();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in this order: half-body photo, card front, card back, name, insurance type,
     * address, emergency phone, ID number. Each field is written to the bean as soon as it passes,
     * so an early return can leave earlier fields already updated.
     */
    private void getData() {
        // The half-body check reads the bean's URL directly, while the card checks use the flags.
        if (TextUtils.isEmpty(userAuthInfoBean.getHalf_body_photo())) {
            showLongToast("请添加上半身照片！");
            return;
        }
        if (!card_f_ok) {
            showLongToast("请添加身份证正面照片！");
            return;
        }
        if (!card_b_ok) {
            showLongToast("请添加身份证反面照片！");
            return;
        }

        String name = et_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showLongToast("请填写姓名！");
            return;
        }
        userAuthInfoBean.setReal_name(name);

        // Man checked stores 0, otherwise 1; neither button checked also stores 1.
        userAuthInfoBean.setSex(rb_sex_man.isChecked()?0:1);

        String insure_type = tv_insure_type.getText().toString();
        if (TextUtils.isEmpty(insure_type)) {
            showLongToast("请选择投保类型！");
            return;
        }
        userAuthInfoBean.setInsurance_name(insure_type);

        String address = et_address_now.getText().toString();
        if (TextUtils.isEmpty(address)) {
            showLongToast("请填写现居住地址！");
            return;
        } else {
            userAuthInfoBean.setAddress_for_now(address);
        }

        // The emergency number must be non-empty, differ from the user's own phone, and pass
        // BaseUtils.isMobileNO, tested in that order.
        String urgentPhone = et_urgent_link.getText().toString();
        String myPhone = UserUtils.getUserInfo().getPhone();
        if (TextUtils.isEmpty(urgentPhone)) {
            showLongToast("请填写紧急联系人电话！");
            return;
        }else if (urgentPhone.equals(myPhone)) {
            showLongToast("请不要填写自己电话当做紧急联系人电话！");
            return;
        }else if (!BaseUtils.isMobileNO(urgentPhone)){
            showLongToast("请填写正确紧急联系人电话！");
            return;
        }else {
            userAuthInfoBean.setUrgent_phone(urgentPhone);
        }
        String cardNum = et_card_num.getText().toString();
        // Lowercase x is turned into X and written back to the field, so "…123x" becomes "…123X"
        // before validation and storage.
        if (cardNum.contains("x")) {
            cardNum = cardNum.replace("x", "X");
            et_card_num.setText(cardNum);
        }
        if (TextUtils.isEmpty(cardNum)) {
            showLongToast("请填写身份证号！");
            return;
        }else {
            // An exception from the validator is treated the same as an invalid number.
            try {
                if (!BaseUtils.isIDCardValidate(cardNum)) {
                    showLongToast("请填写正确身份证号！");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showLongToast("请填写正确身份证号！");
                return;
            }
            userAuthInfoBean.setCitizen_cardid(cardNum);
        }
        // Page index 1 is the next step in AuthActivity's pager; the switch is animated.
        Log.e("BaseData",new Gson().toJson(userAuthInfoBean));
        ((AuthActivity)getActivity()).mViewPager.setCurrentItem(1,true);

    }

    /**
     * Each of the five options writes its fixed label into tv_insure_type and closes the dialog;
     * getData later stores that text as the insurance name.
     */
    private void showInsureDialog() {
        View inflate = View.inflate(context, R.layout.dialog_insure, null);
        BaseDialog dialog = new BaseDialog(context);
        dialog.setContentView(inflate);
        dialog.show();
        TextView insure1 = inflate.findViewById(R.id.tv_insure1);
        TextView insure2 = inflate.findViewById(R.id.tv_insure2);
        TextView insure3 = inflate.findViewById(R.id.tv_insure3);
        TextView insure4 = inflate.findViewById(R.id.tv_insure4);
        TextView insure5 = inflate.findViewById(R.id.tv_insure5);
        insure1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_insure_type.setText("无");
                dialog.dismiss();
            }
        });
        insure2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tv_insure_type.setText("社保");
            }
        });
        insure3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tv_insure_type.setText("团体意外");
            }
        });
        insure4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tv_insure_type.setText("工伤");
            }
        });
        insure5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tv_insure_type.setText("雇主责任险");
            }
        });
    }

    /**
     * Camera, album or cancel; the first two lead to request codes 1 and 2 in onActivityResult.
     */
    private void showAddPhoto() {
        View inflate = View.inflate(context, R.layout.dialog_chosephoto, null);
        BottomDialog dialog = new BottomDialog(context);
        dialog.setContentView(inflate);
        dialog.show();
        TextView mTv_carmer = inflate.findViewById(R.id.chosephoto_carmer);
        TextView mTv_album = inflate.findViewById(R.id.chosephoto_album);
        TextView mTv_cancle = inflate.findViewById(R.id.chosephoto_cancle);

        mTv_carmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goCamera();
            }
        });
        mTv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goPhotoAlbum();
            }
        });
        mTv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void goCamera() {
        // Names the photo with the current time in milliseconds, in the root of external storage.
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        //把文件地址转换成Uri格式
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From API 24 a file URI cannot be shared with another app, so a FileProvider content URI
        // is used and read access is granted to the camera.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, "com.peltatra.fileprovider", cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else {
            uri = Uri.fromFile(cameraSavePath);
        }
        //启动相机程序
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 1 marks a camera result.
        startActivityForResult(intent, 1);
    }

    /**
     * Request code 2 marks an album result; the chosen image URI comes back in the result intent.
     */
    private void goPhotoAlbum() {
        Intent intent = new Intent();
        //开启Pictures画面Type设定为image
        intent.setAction(Intent.ACTION_PICK);
        intent.setType(IMAGE_UNSPECIFIED);
        //使用intent调用系统提供的相册功能，使用startActivityForResult是为了获取用户选择的图片
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled camera, album or crop leaves the
        // previews and the bean unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String path = null;
            // The same API 24 split as in goCamera chooses where the captured file's path comes
            // from.
            if (Build.VERSION.SDK_INT >= 24) {
                path = cameraSavePath + "";
            }else {
                path = uri.getEncodedPath();
            }

            setImage(path);

        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // Converts the picked content URI into a file path, because setImage builds a file URI
            // from a path.
            String path = GetPhotoFromPhotoAlbum.getRealPathFromUri(getActivity(), data.getData());
            setImage(path);

        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            // Crop's output URI is shown in the preview slot chosen by imageType, then its path is
            // handed to compression.
            try {
                Uri imageUri = Crop.getOutput(data);
                if (imageType == 0) {
                    Glide.with(context).load(imageUri).into(iv_card_f);
                    
                }else if (imageType == 1) {
                    Glide.with(context).load(imageUri).into(iv_card_b);

                }else {
                    Glide.with(context).load(imageUri).into(iv_body);

                }
                lubanMethod(imageUri.getPath());

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Starts the crop activity with request code 3. Its output goes to the cache pic folder, named
     * by the current time in seconds.
     */
    private void setImage(String x) {
        long time = System.currentTimeMillis() / 1000;
        String name = time + ".jpg";
        Uri destination = Uri.fromFile(new File(FileUtils.getCachePath(context
                , "pic"), name));
        // The half-body crop is capped at 540×860 (portrait) and card crops at 860×540
        // (landscape).
        if (imageType == 2) {
            Crop.of(Uri.fromFile(new File(x)), destination).withMaxSize(540, 860).start(
                    context, auth1Fragment, 3);
        }else {
            Crop.of(Uri.fromFile(new File(x)), destination).withMaxSize(860, 540).start(
                    context, auth1Fragment, 3);
        }
    }

    /**
     * Counter for compressed file names; the first output is 2000.jpg, the next 2001.jpg.
     */
    private int savenum = 2000;

    private void lubanMethod(String imagePath) {

        // Files under 100 KB are not compressed; output goes to the app cache directory without an
        // alpha channel.
        Luban.with(context)
                .load(imagePath)   //传入要压缩的图片
                .ignoreBy(100)  //忽略不压缩图片的大小
                .setTargetDir(context.getCacheDir().toString()) //设置输出路径
                .setFocusAlpha(false)  //不保留图片的透明度
                .filter(new CompressionPredicate() {  //判定是否开启忽略压缩
                    @Override
                    public boolean apply(String path) {
                        // Compression is attempted for any non-empty path.
                        return !TextUtils.isEmpty(path);
                    }
                })
                .setCompressListener(new OnCompressListener() {  //压缩结果回调
                    @Override
                    public void onStart() {
                        Log.e("------>TAG", "开始");
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.e("------>TAG", "压缩成功后的路径:" + file.getAbsolutePath());
                        try {
                            showLoading(true);
                            // The loading indicator is shown here and hidden in
                            // UpImage.onPostExecute, once the upload finishes.
                            new UpImage().execute(file.getPath());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("------>TAG", e.toString());
                        showToast("图片异常，请稍后再试！");
                    }
                }).setRenameListener(new OnRenameListener() {
            @Override
            public String rename(String filePath) {
                // Uses the counter and then increments it, so each compression in this fragment
                // instance gets its own name.
                String fileName = savenum + ".jpg";
                savenum++;
                return fileName;
            }
        })
                .launch();  //压缩的启动方法
    }

    /**
     * Uploads one file path off the main thread and returns the resulting URL, or an empty string
     * on failure.
     */
    public class UpImage extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                return UpImageUtils.UpImageUtils(strings[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            showLoading(false);
            if (TextUtils.isEmpty(s)) {
                showToast("图片异常，请稍后再试！");
            }else {
                Log.e("imageUrl",s);
                // The URL is stored in the slot named by imageType when the upload finishes; for
                // cards it also sets the flag that getData checks.
                if (imageType == 0) {
                    card_f_ok = true;
                    userAuthInfoBean.setCitizen_card_front(s);

                }else if (imageType == 1) {
                    card_b_ok = true;
                    userAuthInfoBean.setCitizen_card_back(s);
                }else {
                    userAuthInfoBean.setHalf_body_photo(s);
                }
            }

        }
    }
}
