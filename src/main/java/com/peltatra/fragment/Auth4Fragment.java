/*
 * Collects one page of an authentication form: three photos, a certificate number and an annual
 * review date, then submits the whole shared record. Each photo goes from the camera (request 1)
 * or the gallery (request 2) to cropping (request 3), then Luban compression, then a background
 * upload. The returned URL is written into the record held by AuthActivity, and the matching
 * isImage flag is set. imageType is set when an image view is tapped and routes every later async
 * result, so only one photo flow should run at a time. On submit, the code checks the flags and
 * text, then reflects every field of the record into a POST map.
 */
package com.peltatra.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.peltatra.R;
import com.peltatra.activity.AuthActivity;
import com.peltatra.activity.AuthSucessActivity;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.UserAuthInfoBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.JumpUtils;
import com.peltatra.utils.UpImageUtils;
import com.peltatra.view.BottomDialog;
import com.velrerio.base.BaseFragment;
import com.velrerio.utils.BaseUtils;
import com.velrerio.utils.FileUtils;
import com.velrerio.utils.GetPhotoFromPhotoAlbum;
import com.velrerio.utils.ImageUtils;
import com.velrerio.view.EditTextWithDelete;
import com.velrerio.view.ShowBigImageDialog;
import com.google.gson.Gson;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * Must be hosted by AuthActivity, because getActivity() is cast to it in initData, onClick and
 * postData.
 */
public class Auth4Fragment extends BaseFragment implements View.OnClickListener {
    private Button bt_post;
    private ImageView iv_card_f, iv_reputation, iv_edu;
    private TextView tv_apply_time, tv_help1, tv_help2, tv_help3, tv_last;
    /**
     * Holds the same object as AuthActivity.userAuthInfoBean, so every setter called here changes
     * the record that postData later serializes.
     */
    private UserAuthInfoBean.Data employmentData;
    /**
     * Counter used by Luban's rename listener to name compressed files; the first output is
     * 5000.jpg, then 5001.jpg, and so on for this fragment instance.
     */
    private int savenum = 5000;
    private Uri uri;
    /**
     * Kept from goCamera to onActivityResult because on API 24+ the content URI's path is not a
     * filesystem path, so the real file path comes from here.
     */
    private File cameraSavePath;
    /**
     * Set to this in initData and passed to Crop so the crop result comes back to this fragment's
     * onActivityResult; it is null until initData runs.
     */
    private Auth4Fragment auth4Fragment;
    /**
     * Value 0, 1 or 2 picks which image view and bean field a crop or upload result applies to;
     * each image tap overwrites it.
     */
    private int imageType;
    private EditTextWithDelete et_card_num;
    /**
     * True once slot 0 has a photo, either from an existing record in edit mode or after a
     * successful upload; isImage1 and isImage2 do the same for slots 1 and 2, and getData requires
     * all three.
     */
    private boolean isImage;
    private boolean isImage1;
    private boolean isImage2;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_auth4, container, false);
        return view;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_help1 = view.findViewById(R.id.tv_help1);
        tv_help2 = view.findViewById(R.id.tv_help2);
        tv_help3 = view.findViewById(R.id.tv_help3);
        tv_last = view.findViewById(R.id.tv_last);
        iv_reputation = view.findViewById(R.id.iv_reputation);
        iv_edu = view.findViewById(R.id.iv_reputation);
        et_card_num = view.findViewById(R.id.et_card_num);
        bt_post = view.findViewById(R.id.bt_post);
        tv_apply_time = view.findViewById(R.id.tv_apply_time);
        bt_post.setOnClickListener(this);
        iv_card_f = view.findViewById(R.id.iv_card_f);
        iv_card_f.setOnClickListener(this);
        iv_reputation = view.findViewById(R.id.iv_reputation);
        iv_reputation.setOnClickListener(this);
        iv_edu = view.findViewById(R.id.iv_edu);
        iv_edu.setOnClickListener(this);
        tv_apply_time.setOnClickListener(this);
        tv_help1.setOnClickListener(this);
        tv_help2.setOnClickListener(this);
        tv_help3.setOnClickListener(this);
        // Two image cells per row: screen width minus 60dp of margins, split in half. For example,
        // a 1080px screen at density 3 gives (1080-180)/2 = 450px wide and 105dp = 315px high; all
        // three views share this one params object.
        int width = (BaseUtils.getScreenWidth(context) - BaseUtils.dipToPixels(context, 60)) / 2;
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, BaseUtils.dipToPixels(context, 105));
        iv_card_f.setLayoutParams(linearParams);
        iv_reputation.setLayoutParams(linearParams);
        iv_edu.setLayoutParams(linearParams);
        tv_last.setOnClickListener(this);
        // Runs after every view is found because initData fills those views.
        initData();
    }

    private void initData() {
        AuthActivity authActivity = ((AuthActivity) getActivity());
        auth4Fragment = this;
        employmentData = authActivity.userAuthInfoBean;

        // Only in edit mode are stored values shown. A non-empty stored URL counts as an uploaded
        // photo, so that slot passes validation without a new upload.
        if (authActivity.isEdit) {
            employmentData.setEmployment_photo(employmentData.getEmployment_photo());
            if (!TextUtils.isEmpty(employmentData.getEmployment_photo())) {
                isImage = true;
                ImageUtils.loadImage(context, employmentData.getEmployment_photo(), iv_card_f);
            }
            if (!TextUtils.isEmpty(employmentData.getReputation_assessment_photo())) {
                isImage1 = true;
                ImageUtils.loadImage(context, employmentData.getReputation_assessment_photo(), iv_reputation);
            }
            if (!TextUtils.isEmpty(employmentData.getContinuing_education_photo())) {
                isImage2 = true;
                ImageUtils.loadImage(context, employmentData.getContinuing_education_photo(), iv_edu);
            }
            et_card_num.setText(employmentData.getEmployment_no());
            tv_apply_time.setText(employmentData.getAnnual_review_date());
        }

    }

    @Override
    public void onClick( View v) {
        // Image taps record the target slot in imageType before opening the camera/gallery
        // chooser, so later results know where to go.
        switch (v.getId()) {
            case R.id.iv_card_f:
                imageType = 0;
                showAddPhoto();
                break;

            case R.id.iv_reputation:
                imageType = 1;
                showAddPhoto();
                break;

            case R.id.iv_edu:
                imageType = 2;
                showAddPhoto();
                break;
            case R.id.tv_apply_time:
                showTimeDialog();
                break;
            case R.id.bt_post:
                getData();

                break;
            //帮助
            case R.id.tv_help1:
                new ShowBigImageDialog(context).setImageUrl(R.drawable.zigezheng);
                break;
            case R.id.tv_help2:
                new ShowBigImageDialog(context).setImageUrl(R.drawable.chengxin);
                break;
            case R.id.tv_help3:
                new ShowBigImageDialog(context).setImageUrl(R.drawable.jiaoyu);
                break;

            // Switches the host's ViewPager to page index 2 with a smooth scroll.
            case R.id.tv_last:
                AuthActivity authActivity = ((AuthActivity) getActivity());
                authActivity.mViewPager.setCurrentItem(2, true);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast. The number and date are
     * written into the shared record as soon as each passes, so they stay set even if a later
     * photo check fails; postData runs only when every check passes.
     */
    private void getData() {
        //从业资格证照片
        if (!isImage) {
            showLongToast("请添加从业资格证照片！");
            return;
        }
        String edit_driver_number = et_card_num.getText().toString();
        if (TextUtils.isEmpty(edit_driver_number)) {
            showLongToast("请填写从业资格证号！");
            return;
        }
        employmentData.setEmployment_no(edit_driver_number);
        String driver_validtime = tv_apply_time.getText().toString();
        if (TextUtils.isEmpty(driver_validtime)) {
            showLongToast("请选择年审时间！");
            return;
        }
        employmentData.setAnnual_review_date(driver_validtime);

        if (!isImage) {
            showLongToast("请添加从业资格证照片！");
            return;
        }
        if (!isImage1) {
            showLongToast("请添加信誉考核照片！");
            return;
        }
        if (!isImage2) {
            showLongToast("请添加继续教育照片！");
            return;
        }


        // Logs the complete record as JSON just before it is sent.
        Log.e("driverData", new Gson().toJson(employmentData));
        try {
            postData();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }
    /**
     * Reads only the fields declared on the object's own class, not inherited ones. Each is made
     * accessible and stored as String.valueOf(value), so a null field becomes the text "null" and
     * numbers become their decimal text.
     */
    public static HashMap<String, Object> objectToMap(Object obj) throws IllegalAccessException {
        HashMap<String, Object> map = new HashMap<>();
        //getDeclaredFields这个方法能拿到类中所有的字段
        Field[] fields = obj.getClass().getDeclaredFields();
        for (Field f : fields) {
            //将属性的访问权限打开
            f.setAccessible(true);
            map.put(f.getName(), String.valueOf(f.get(obj)));
        }
        return map;
    }
    public void postData() throws IllegalAccessException {
        UserAuthInfoBean.Data authInfoBean = ((AuthActivity) getActivity()).userAuthInfoBean;

        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        // Uses the same object as employmentData, so the number, date and photo URLs set on this
        // page are included.
        stringObjectHashMap.putAll(objectToMap(authInfoBean));
        // Drops the synthetic outer-instance field that reflection exposes on a non-static inner
        // class, if present, so it is not posted as a parameter.
        stringObjectHashMap.remove("this$0");

        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.USER_INFO_AUTH, BaseBean.class,
                stringObjectHashMap, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // Success is judged by status 200 in the response body: the success screen opens
                // and the host activity finishes, closing the whole flow; any other status shows
                // the server's message.
                if (null != response) {
                    if (response.getStatus() == 200) {
                        JumpUtils.jumpToClass(context, AuthSucessActivity.class);
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } else {
                        showLongToast(response.getMsg());
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError error) {
            }
        }, context, false)
        );
    }

    /**
     * Writes the picked date into tv_apply_time as year-month-day joined by hyphens, which getData
     * later copies into the record.
     */
    private void showTimeDialog() {
        Dialog dialog = new Dialog(context);
        View view = View.inflate(context, R.layout.dialog_date, null);
        dialog.setContentView(view);
        final DatePicker datePicker = view.findViewById(R.id.date_picker);
        TextView textView = view.findViewById(R.id.tv_cancel);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        TextView ok = view.findViewById(R.id.tv_ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                dialog.dismiss();
                String month;
                String day;
                // DatePicker months are 0-based, so 1 is added before padding; month index 8
                // becomes "09" and month index 10 becomes "11". Days below 10 are padded the same
                // way, so day 7 becomes "07".
                if ((datePicker.getMonth() + 1) < 10) {
                    month = "0" + (datePicker.getMonth() + 1);
                } else {
                    month = (datePicker.getMonth() + 1) + "";
                }
                if (datePicker.getDayOfMonth() < 10) {
                    day = "0" + datePicker.getDayOfMonth();
                } else {
                    day = datePicker.getDayOfMonth() + "";
                }
                tv_apply_time.setText(datePicker.getYear() + "-" + month + "-" + day);
            }
        });
    }

    /**
     * 显示相机、图库的底部框
     */
    private void showAddPhoto() {
        // Each choice dismisses the sheet before starting its activity, and cancel only dismisses
        // it; the caller has already set imageType.
        View view = View.inflate(context, R.layout.dialog_chosephoto, null);
        final BottomDialog dialog = new BottomDialog(context);
        dialog.setContentView(view);
        dialog.show();
        TextView carmerItem = view.findViewById(R.id.chosephoto_carmer);
        TextView albumItem = view.findViewById(R.id.chosephoto_album);
        TextView cancelItem = view.findViewById(R.id.chosephoto_cancle);
        carmerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                dialog.dismiss();
                goCamera();
            }
        });

        albumItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                dialog.dismiss();
                goPhotoAlbum();
            }
        });
        cancelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                dialog.dismiss();
            }
        });
    }

    //去相机
    private void goCamera() {
        // The camera writes to a file in the external storage root, named by the current time in
        // milliseconds.
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.peltatra.fileprovider", cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The result arrives in onActivityResult with request code 1.
        startActivityForResult(intent, 1);
    }

    //去图库
    private void goPhotoAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The picked image arrives in onActivityResult with request code 2.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 is the camera, 2 is the gallery and 3 is the crop. Cancelled results
        // and any other codes are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                path = cameraSavePath + "";
            } else {
                path = uri.getEncodedPath();
            }
            setImage(path);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            String path;
            // The gallery returns a content URI, which the helper turns into a file path so Crop
            // can open it as a file.
            Uri photoUri = data.getData();
            path = GetPhotoFromPhotoAlbum.getRealPathFromUri(getActivity(), photoUri);
            setImage(path);
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            try {
                if (null != data) {
                    // The output URI is the cache file chosen in setImage. It is shown in the
                    // slot's view at once, before upload, but the slot's flag stays unchanged
                    // until the upload succeeds.
                    Uri resultUri = Crop.getOutput(data);

                    if (imageType == 0) {
                        Glide.with(context).load(resultUri).into(iv_card_f);
                    }
                    if (imageType == 1) {
                        Glide.with(context).load(resultUri).into(iv_reputation);
                    }
                    if (imageType == 2) {
                        Glide.with(context).load(resultUri).into(iv_edu);
                    }
                    // Compression starts from the cropped file's path, not the original photo.
                    lubanMethod(resultUri.getPath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Names the crop output by the current time in seconds inside the "pic" cache folder. Two
     * crops within the same second therefore share a file name.
     */
    private void setImage(String path) {
        long currentTimeMillis = System.currentTimeMillis() / 1000;

        Uri imgUri = Uri.fromFile(new File(FileUtils.getCachePath(context, "pic"), currentTimeMillis + ".jpg"));
        // Output is capped at 1200 by 800 pixels, and the result comes back to this fragment with
        // request code 3.
        Crop.of(Uri.fromFile(new File(path)), imgUri)
                .withMaxSize(1200, 800)
                .start(context, auth4Fragment, 3);
    }

    private void lubanMethod( String path) {
        // Luban writes into the app cache dir and skips compression for files under 100 KB; the
        // filter lets through only non-empty paths.
        Luban.with(context)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(context.getCacheDir().toString())
                .setFocusAlpha(false) //是否保留透明通道
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply( String path) {
                        return !TextUtils.isEmpty(path);
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.e("------>TAG", "开始");
                    }

                    @Override
                    public void onSuccess( File file) {
                        Log.e("------>TAG", "压缩成功后的路径:" + file.getAbsolutePath());
                        try {
                            // The loading indicator shown here is hidden in UpImage.onPostExecute,
                            // whether the upload worked or not.
                            showLoading(true);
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
            public String rename( String filePath) {
                // Each compressed file takes the next counter value, so repeated uploads in one
                // session get distinct names.
                String fileName = savenum + ".jpg";
                savenum++;
                return fileName;
            }
        })
                .launch();

    }

    /**
     * Uploads the file on a background thread and returns the image URL. Any exception is turned
     * into an empty string, which onPostExecute treats as failure.
     */
    public class UpImage extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground( String... strings) {
            try {
                return UpImageUtils.UpImageUtils(strings[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute( String imageUrl) {
            super.onPostExecute(imageUrl);
            showLoading(false);
            // The slot is chosen by imageType when the upload finishes. If the user tapped another
            // image while it ran, the URL and flag go to that newer slot.
            if (!TextUtils.isEmpty(imageUrl)) {
                Log.e("imageUrl", imageUrl);
                if (imageType == 0) {
                    isImage = true;
                    employmentData.setEmployment_photo(imageUrl);
                }
                if (imageType == 1) {
                    isImage1 = true;
                    employmentData.setReputation_assessment_photo(imageUrl);
                }
                if (imageType == 2) {
                    isImage2 = true;
                    employmentData.setContinuing_education_photo(imageUrl);
                }
            } else {
                showToast("图片异常，请稍后再试！");
            }
        }
    }
}
