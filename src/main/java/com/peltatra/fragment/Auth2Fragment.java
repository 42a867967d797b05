/*
 * Runs the bank-card step of a multi-page sign-up flow hosted by AuthActivity. It collects a card
 * photo, card number, bank name and, for some banks, a bank address, and writes them into the
 * activity's shared UserAuthInfoBean.Data. A photo goes from the camera or album through
 * onActivityResult to a cropper, then to Luban compression, then to the UpImage task, which
 * uploads it and stores the returned URL on the bean. isCard gates submission and becomes true
 * only from a saved photo in edit mode or a successful upload. The next button validates fields in
 * order and moves the activity's ViewPager to index 2, while the back link returns to index 0.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.peltatra.R;
import com.peltatra.activity.AuthActivity;
import com.peltatra.bean.UserAuthInfoBean;
import com.peltatra.utils.UpImageUtils;
import com.peltatra.view.BottomDialog;
import com.velrerio.base.BaseFragment;
import com.velrerio.utils.BaseUtils;
import com.velrerio.utils.FileUtils;
import com.velrerio.utils.GetPhotoFromPhotoAlbum;
import com.velrerio.utils.ImageUtils;
import com.velrerio.view.EditTextWithDelete;
import com.soundcloud.android.crop.Crop;

import java.io.File;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

public class Auth2Fragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout ll_bank_address;
    private ImageView iv_bank_address_line;
    private EditTextWithDelete et_card_num;
    private EditTextWithDelete et_bank;
    private EditTextWithDelete et_bank_address;
    private TextView tv_last;
    private ImageView iv_bank;
    private Button bt_next;
    /**
     * Same object the activity holds, so values set here are what later pages of the pager see.
     */
    private UserAuthInfoBean.Data userAuthInfoBean;
    /**
     * Kept so the cropper can be started with this fragment, which routes the crop result back to
     * this fragment's onActivityResult.
     */
    private Auth2Fragment auth2Fragment;
    private AuthActivity authActivity;
    /**
     * Remembered between goCamera and onActivityResult, because on API 24+ the camera is given a
     * content Uri and the readable file path must come from this File instead.
     */
    private File cameraSavePath;//拍照照片路径
    private Uri uri;//获取到的图片路径
    /**
     * True once a card photo exists, either loaded from saved data in edit mode or returned by a
     * successful upload; getData refuses to continue while false.
     */
    private boolean isCard;
    /**
     * Counter for compressed file names; each rename uses the current value and then increments
     * it.
     */
    private int savenum = 3000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_auth2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        authActivity = (AuthActivity) getActivity();
        ll_bank_address = view.findViewById(R.id.ll_bank_address);
        iv_bank_address_line = view.findViewById(R.id.iv_bank_address_line);
        et_card_num = view.findViewById(R.id.et_card_num);
        et_bank = view.findViewById(R.id.et_bank);
        et_bank_address = view.findViewById(R.id.et_bank_address);
        iv_bank = view.findViewById(R.id.iv_bank);
        bt_next = view.findViewById(R.id.bt_next);
        tv_last = view.findViewById(R.id.tv_last);

        tv_last.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        iv_bank.setOnClickListener(this);

        // Two images fit across the screen with 60 dp of margin: if the screen is 1080 px wide and
        // 60 dp converts to 180 px, the image is (1080 - 180) / 2 = 450 px wide.
        int width = (BaseUtils.getScreenWidth(context) - BaseUtils.dipToPixels(context, 60)) / 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, BaseUtils.dipToPixels(context, 105));
        iv_bank.setLayoutParams(lp);

        // initData fills the fields before the watcher is attached, so prefilling the bank name
        // does not run showBankAddress; in edit mode the address row's visibility comes from
        // whether a saved address exists.
        initData();
        et_bank.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit of the bank name re-checks whether the address row should be shown.
                showBankAddress(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Only in edit mode are the fields prefilled from the shared bean; otherwise they stay empty
     * and isCard stays false.
     */
    private void initData() {
        AuthActivity activity = (AuthActivity) getActivity();
        userAuthInfoBean = activity.userAuthInfoBean;
        auth2Fragment = this;
        if (activity.isEdit) {
            userAuthInfoBean.setBank_card_photo(userAuthInfoBean.getBank_card_photo());
            // A saved photo URL counts as an uploaded photo, so the user can submit without
            // picking a new one.
            if (!TextUtils.isEmpty(userAuthInfoBean.getBank_card_photo())) {
                isCard = true;
                ImageUtils.loadImage(context, userAuthInfoBean.getBank_card_photo(), iv_bank);
            }
            et_card_num.setText(userAuthInfoBean.getBank_card());
            et_bank.setText(userAuthInfoBean.getBank());
            if (TextUtils.isEmpty(userAuthInfoBean.getBank_address())) {
                ll_bank_address.setVisibility(View.GONE);
            } else {
                ll_bank_address.setVisibility(View.VISIBLE);
                et_bank_address.setText(userAuthInfoBean.getBank_address());
            }
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows a toast and returns; fields that
     * passed earlier are already written to the bean, so a later failure leaves them set.
     */
    private void getData() {
        if (!isCard) {
            showLongToast("请添加银行卡照片");
            return;
        }

        String num = et_card_num.getText().toString();
        if (TextUtils.isEmpty(num)) {
            showLongToast("请填写银行卡号！");
            return;
        }
        // Only the length is checked, inclusive: 16 or 19 characters pass, 14 or 20 fail.
        if (num.length() < 15 || num.length() > 19) {
            showLongToast("请填写正确的银行卡号！");
            return;
        }
        userAuthInfoBean.setBank_card(num);

        String bank = et_bank.getText().toString();
        if (TextUtils.isEmpty(bank)) {
            showLongToast("请填写开户银行！");
            return;
        }
        userAuthInfoBean.setBank(bank);

        // The address is required only while its row is visible; when the row is hidden, the
        // stored address is cleared to an empty string.
        if (ll_bank_address.getVisibility() == View.VISIBLE) {
            String address = et_bank_address.getText().toString();
            if (TextUtils.isEmpty(address)) {
                showLongToast("请填写开户银行地址！");
                return;
            }
            userAuthInfoBean.setBank_address(address);
        } else {
            userAuthInfoBean.setBank_address("");
        }
        // Index 2 is the page after this one; index 0, used by the back link, is the page before.
        authActivity.mViewPager.setCurrentItem(2, true);
    }

    //判断银行地址是否显示
    private void showBankAddress(String s) {
        // The address row and its divider are shown when the bank name contains either of the two
        // keywords, and hidden for any other text, including empty.
        if (s.contains("邮政") || s.contains("青岛")) {
            iv_bank_address_line.setVisibility(View.VISIBLE);
            ll_bank_address.setVisibility(View.VISIBLE);
        } else {
            iv_bank_address_line.setVisibility(View.GONE);
            ll_bank_address.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_last) {
            authActivity.mViewPager.setCurrentItem(0, true);
        } else if (id == R.id.bt_next) {
            // Hides the keyboard before validating, so any toast is not covered.
            BaseUtils.hideKey(et_bank);
            getData();
        } else if (id == R.id.iv_bank) {
            showAddPhoto();
        }
    }

    private void showAddPhoto() {
        View contentView = View.inflate(context, R.layout.dialog_chosephoto, null);
        BottomDialog dialog = new BottomDialog(context);
        dialog.setContentView(contentView);
        dialog.show();
        TextView tv_carmer = contentView.findViewById(R.id.chosephoto_carmer);
        TextView tv_album = contentView.findViewById(R.id.chosephoto_album);
        TextView tv_cancle = contentView.findViewById(R.id.chosephoto_cancle);
        tv_carmer.setOnClickListener(new View.OnClickListener() {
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
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    //跳到拍照
    private void goCamera() {
        // The file name is the current time in milliseconds, giving each capture its own file in
        // external storage.
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT >= 24) {
            //通过FileProvider创建一个content类型的Uri，进行封装
            uri = FileProvider.getUriForFile(context, "com.peltatra.fileprovider", cameraSavePath);
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//设置Uri的读权限
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request codes 1 (camera), 2 (album) and 3 (crop) are told apart in onActivityResult.
        startActivityForResult(intent1, 1);
    }

    //跳到照片
    private void goPhotoAlbum() {
        Intent intent2 = new Intent();
        intent2.setAction(Intent.ACTION_PICK);
        intent2.setType("image/*");
        startActivityForResult(intent2, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            //读取拍摄uri图片
            String path;
            // On API 24+ the stored Uri is a content Uri, whose path is not a file path, so the
            // saved File is used instead.
            if (Build.VERSION.SDK_INT >= 24) {
                path = cameraSavePath + "";
            } else {
                path = uri.getEncodedPath();
            }
            setImage(path);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            //读取相册图片
            Uri uri = data.getData();
            // The album returns a content Uri, which is converted to a file path because setImage
            // builds a file Uri from a path.
            String path = GetPhotoFromPhotoAlbum.getRealPathFromUri(getActivity(), uri);
            setImage(path);
        } else if (requestCode == 3 && resultCode == -1 && data != null) {
            try {
                Uri picUri = Crop.getOutput(data);
                // The cropped preview is shown at once, but isCard stays unchanged until the
                // upload in UpImage succeeds.
                Glide.with(context).load(picUri).into(iv_bank);
                lubanMethod(picUri.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setImage(String path) {
        // The name uses seconds, so two crops within the same second write to the same cache file.
        long timeStr = System.currentTimeMillis() / 1000;
        File sdCardDir = new File(FileUtils.getCachePath(context, "pic"), timeStr + ".jpg");
        Uri dest = Uri.fromFile(sdCardDir);
        // The cropped output is limited to 860 x 540 and returns under request code 3.
        Crop.of(Uri.fromFile(new File(path)), dest).withMaxSize(860, 540).start(context, auth2Fragment, 3);
    }

    private void lubanMethod(final String picPath) {
        // Compresses the cropped file into the app cache directory, skipping files under 100 KB,
        // and on success starts the upload.
        Luban.with(context)
                .load(picPath)                                   //传人要压缩的图片路径
                .ignoreBy(100)                                  //忽略不压缩图片的大小
                .setTargetDir(context.getCacheDir().toString())    //设置压缩后文件存储位置
                .setFocusAlpha(false)                           //是否保留png透明通道
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths are not compressed.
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
                            // The loading indicator stays up until UpImage's onPostExecute hides
                            // it.
                            showLoading(true);
                            new UpImage().execute(file.getPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        Log.e("------>TAG", e.toString());
                        // A failed compression leaves isCard unchanged, so the user must pick a
                        // photo again.
                        showToast("图片异常，请稍后再试！");
                    }
                }).setRenameListener(new OnRenameListener() {
            @Override
            public String rename(String s) {
                // With the starting value, the first compressed file is 3000.jpg, the next
                // 3001.jpg, and so on for the life of this fragment.
                String str = savenum + ".jpg";
                savenum++;
                return str;
            }
        }).launch();
    }

    /**
     * Uploads one file path off the main thread and returns the resulting URL, with an empty
     * string meaning failure.
     */
    public class UpImage extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            String path = "";
            try {
                path = UpImageUtils.UpImageUtils(strings[0]);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception during upload is turned into an empty result, which onPostExecute
                // reports as a failure.
                path = "";
            }
            return path;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Loading is hidden before the result is checked, so it clears on success and on
            // failure.
            showLoading(false);
            if (!TextUtils.isEmpty(s)) {
                Log.e("imageUrl", s);
                isCard = true;
                // The uploaded URL replaces any earlier photo on the shared bean, and getData may
                // now proceed.
                userAuthInfoBean.setBank_card_photo(s);
            } else {
                showToast("图片异常，请稍后再试！");
            }
        }
    }

}
