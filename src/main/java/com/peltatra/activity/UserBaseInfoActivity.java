/*
 * Profile screen that fills its views from the cached user record in UserUtils and routes taps on
 * each row to a sub-page or a server call. To change the avatar, a bottom dialog offers the camera
 * (request 1) or the album (request 2). onActivityResult turns the result into a file path,
 * setImage shows it, UpImage compresses and uploads it in the background, and setHead posts the
 * returned URL. The auth row fetches auth data before opening AuthActivity, and the car-owner row
 * fetches a token before opening a web page. The status field mirrors pass_state, and onResume
 * sets it to 20 when the "ChangeUserStatus" flag is set, which blocks the auth row.
 */
package com.peltatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.CarOwnerToken;
import com.peltatra.bean.UserAuthInfoBean;
import com.peltatra.bean.UserBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.JumpUtils;
import com.peltatra.utils.SharedPreferencesUtils;
import com.peltatra.utils.UpImageUtils;
import com.peltatra.utils.UserUtils;
import com.peltatra.view.BottomDialog;
import com.velrerio.base.BaseActivity;
import com.velrerio.utils.GetPhotoFromPhotoAlbum;
import com.velrerio.utils.ImageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的界面
 */
public class UserBaseInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_head, iv_line;
    private LinearLayout ll_auth, ll_change_psw, ll_car_owner, ll_user, ll_car;
    private TextView tv_name, tv_mobile, tv_car, tv_car_owner, tv_status;

    //headImg
    private Uri uri;
    /**
     * Set in goCamera and read back in onActivityResult on API 24 and above, where uri is a
     * content URI rather than a file path.
     */
    private File cameraSavePath;

    //status 10:未认证 20:审核中 30:认证通过 40:认证失败
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_base_info);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        iv_line = findViewById(R.id.iv_line);
        ll_car_owner = findViewById(R.id.ll_car_owner);
        ll_car = findViewById(R.id.ll_car);
        ll_user = findViewById(R.id.ll_user);
        iv_head = findViewById(R.id.iv_head);
        ll_auth = findViewById(R.id.ll_auth);
        ll_change_psw = findViewById(R.id.ll_change_psw);
        tv_name = findViewById(R.id.tv_name);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_car = findViewById(R.id.tv_car);
        tv_car_owner = findViewById(R.id.tv_car_owner);
        tv_status = findViewById(R.id.tv_status);
        iv_head.setOnClickListener(this);
        ll_auth.setOnClickListener(this);
        ll_change_psw.setOnClickListener(this);
        ll_user.setOnClickListener(this);
        ll_car.setOnClickListener(this);
        ll_car_owner.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        UserBean.Data data = UserUtils.getUserInfo();
        if (data != null) {
            // Kept so onClick can refuse auth edits while the state is 20.
            status = data.getPass_state();
            // Only car owners (is_car_owner == 1) see the car-owner row and its divider line.
            if (data.getIs_car_owner() == 1) {
                iv_line.setVisibility(View.VISIBLE);
                ll_car_owner.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(data.getAvatar()))
                ImageUtils.loadCircleImage(context, data.getAvatar(), iv_head);
            tv_name.setText(data.getReal_name());
            if (TextUtils.isEmpty(data.getCar_number())) {
                tv_car.setText("暂未绑定车辆");
                tv_car.setTextColor(Color.RED);
            } else {
                tv_car.setText(data.getCar_number());
            }
            tv_mobile.setText(data.getPhone());
            // This local variable shadows the status field, so the field is unchanged here; codes
            // not listed keep the default "已通过审核", as code 0 does.
            String status = "已通过审核";
            switch (data.getPass_state()) {
                case 0:
                    status = "已通过审核";
                    break;
                case 10:
                    status = "未认证，点击去认证";
                    break;
                case 20:
                    status = "审核中";
                    break;
                case 30:
                    status = "认证通过";
                    break;
                case 40:
                    status = "认证失败，点击重新认证";
                    break;
            }
            tv_status.setText(status);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head://头像
                showAddPhoto();
                break;
            case R.id.ll_user://用户信息
                JumpUtils.jumpToClass(context, UserInfoActivity.class);
                break;
            case R.id.ll_auth://认证信息
                if (status == 20) {
                    showLongToast("正在审核中，暂时不能修改！");
                } else {
                    getData();
                }
                break;
            case R.id.ll_car_owner://车主运费
                getCarownToken();
                break;
            case R.id.ll_car://车辆信息
                // The car page address carries the car_id and login token as query parameters.
                JumpUtils.jumpToBrowser(context, Interfaces.CAR_INFO + "?car_id=" + UserUtils.getUserInfo().getCar_id() + "&token=" + UserUtils.getToken(), "车辆信息");
                break;
            case R.id.ll_change_psw://修改密码
                JumpUtils.jumpToClass(context, GetPswActivity.class);
                break;
        }
    }

    private void getCarownToken(){
        GsonRequest<CarOwnerToken> request = new GsonRequest<>(Request.Method.POST, Interfaces.CAR_OWN_TOKEN, CarOwnerToken.class, null, new Response.Listener<CarOwnerToken>() {
            @Override
            public void onResponse(CarOwnerToken response) {
                if (response != null && response.getData() != null) {
                    // A non-200 status shows the server message; a null response or null data
                    // shows nothing.
                    if (response.getStatus() == 200)
                        JumpUtils.jumpToBrowser(context, Interfaces.HTTPHEAD + "/carowner/index.html?token=" + response.getData().getToken(), "车主运费");
                    else
                        showToast(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, true);
        queue.add(request);
    }

    /**
     * 获取认证信息
     */
    private void getData() {
        GsonRequest<UserAuthInfoBean> request = new GsonRequest<>(Request.Method.GET, Interfaces.GET_USER_AUTH_DATA, UserAuthInfoBean.class, null, new Response.Listener<UserAuthInfoBean>() {
            @Override
            public void onResponse(UserAuthInfoBean response) {
                // The auth data is handed to AuthActivity as the "data" extra; failures are
                // silent.
                if (response != null && response.getData() != null && response.getStatus() == 200) {
                    startActivity(new Intent(context, AuthActivity.class)
                            .putExtra("data", response.getData()));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, true);
        queue.add(request);
    }

    /**
     * 修改头像
     */
    private void setHead(String imgUrl) {
        Map<String, String> map = new HashMap<>();
        // The value is the URL that UpImage got back from the upload.
        map.put("avatar", imgUrl);
        GsonRequest<BaseBean> request = new GsonRequest<>(Request.Method.POST, Interfaces.SET_USER_HEAD, BaseBean.class, map, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null && response.getStatus() == 200) {
                    showLongToast("修改成功！");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, false);
        queue.add(request);
    }


    /**
     * 选择照片
     */
    private void showAddPhoto() {
        View view = View.inflate(context, R.layout.dialog_chosephoto, null);
        final BottomDialog dialog = new BottomDialog(context);
        dialog.setContentView(view);
        dialog.show();
        TextView carmer = view.findViewById(R.id.chosephoto_carmer);
        TextView photo = view.findViewById(R.id.chosephoto_album);
        TextView cancle = view.findViewById(R.id.chosephoto_cancle);
        carmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                goCamera();
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                goPhotoAlbum();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 去拍摄图片
     */
    private void goCamera() {
        // Names the file after the current time in milliseconds so each capture writes a new file
        // in the external storage root.
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //判断版本
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, "com.peltatra.fileprovider", cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request codes 1 (camera) and 2 (album) are matched in onActivityResult.
        startActivityForResult(intent, 1);
    }

    /**
     * 去相册选择
     */
    private void goPhotoAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String path;
            //判断版本
            if (Build.VERSION.SDK_INT >= 24) {
                path = String.valueOf(cameraSavePath);
            } else {
                path = uri.getEncodedPath();
            }
            setImage(path);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // The album returns a content URI, which GetPhotoFromPhotoAlbum resolves to a file
            // path.
            String path = GetPhotoFromPhotoAlbum.getRealPathFromUri(context, data.getData());
            setImage(path);

        }
    }

    private void setImage(String img) {
        try {
            // The local image is shown at once, before the upload finishes; the server record
            // changes only later, in setHead.
            ImageUtils.loadCircleImage(context, img, iv_head);
            new UpImage().execute(img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared as soon as it is read, so it switches the screen to "under review"
        // only once.
        if ((boolean) SharedPreferencesUtils.get("ChangeUserStatus", false)) {
            SharedPreferencesUtils.set("ChangeUserStatus", false);
            status = 20;
            tv_status.setText("审核中");
        }
    }

    /**
     * Compresses the chosen image and uploads it off the main thread, returning the uploaded URL,
     * or an empty string on any exception.
     */
    public class UpImage extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String[] objects) {
            try {
                File file = ImageUtils.compressImage(context, objects[0], 200, 200, 200);
                String imgUrl = UpImageUtils.UpImageUtils(file.getPath());
                return imgUrl;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // An empty string means compression or upload failed, so setHead is skipped and a
            // toast is shown instead.
            if (!TextUtils.isEmpty(s)) {
                Log.e("imageUrl", s);
                setHead(s);
            } else {
                showToast("图片异常，请稍后再试！");
            }
        }
    }
}
