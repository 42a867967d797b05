/*
 * Runs a repair-request form that either creates a new request or shows and edits an existing one
 * passed in as the "item" argument. onViewCreated wires the views and shows the bound car number,
 * then onActivityCreated fills the form from the item and decides whether it is editable. The user
 * picks a reason through a dialog, a shop from a list fetched from REPAIR_FACTORY, a time from a
 * date picker, and up to three photos from the camera or album. Each photo is compressed with
 * Luban, uploaded by UpImage, and the returned string is added to imageAddAdapter. postApply then
 * posts the form to the create or edit endpoint, with isLoading blocking a second submit while a
 * request is pending.
 */
package com.peltatra.fragment;

import android.content.Context;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.activity.CarRepairActivity;
import com.peltatra.adapter.GroupListAdapter;
import com.peltatra.adapter.ImageAddAdapter;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.GroupListBean;
import com.peltatra.bean.RepairListBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.UpImageUtils;
import com.peltatra.utils.UserUtils;
import com.peltatra.view.BaseDialog;
import com.peltatra.view.BottomDialog;
import com.peltatra.view.RemindDialog;
import com.velrerio.base.BaseFragment;
import com.velrerio.utils.GetPhotoFromPhotoAlbum;
import com.velrerio.utils.TimeUtils;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.EditTextWithDelete;
import com.velrerio.view.timepicker.CustomDatePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * Acts as the click listener for its own rows and button, and as the
 * ImageAddAdapter.ImageClickListener whose addItem the adapter calls when more photos are
 * requested.
 */
public class CarRepairApplyFragment extends BaseFragment implements View.OnClickListener ,ImageAddAdapter.ImageClickListener{

    private Button bt_post;
    private LinearLayout ll_reason, ll_factory,ll_time;
    private TextView tv_car_no,tv_factory,tv_time;
    private RecyclerView img_list;
    private ImageAddAdapter imageAddAdapter;
    private Uri uri;
    private EditTextWithDelete et_reason;
    /**
     * isEdit picks the edit endpoint and payload in postApply. isLoading is set when a post starts
     * and cleared on a response or an error, so further taps on submit are ignored meanwhile.
     */
    private boolean isEdit,isLoading;

    /**
     * The shop fields start empty and are filled either from the item in onActivityCreated or from
     * the picked row in showListDialog. postApply sends them as they stand. id is only filled from
     * the item and only sent on the edit path.
     */
    private String factoryId="", factoryAddress="", factoryMobile="", factorier="", factoryLat="", factoryLng="",id="";
    private CustomDatePicker datePicker;
    private RepairListBean.List item;

    /**
     * Wraps the item in a Bundle under "item", the key onActivityCreated reads back, and returns a
     * new fragment rather than configuring the one it is called on.
     */
    public CarRepairApplyFragment instance(RepairListBean.List item){
        Bundle bundle=new Bundle();
        bundle.putSerializable("item",item);
        CarRepairApplyFragment fragment=new CarRepairApplyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_repair_apply,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bt_post =  view.findViewById(R.id.bt_post);
        ll_reason =  view.findViewById(R.id.ll_reason);
        ll_factory =  view.findViewById(R.id.ll_factory);
        ll_time =  view.findViewById(R.id.ll_time);
        tv_car_no=view.findViewById(R.id.tv_car_no);
        et_reason =  view.findViewById(R.id.et_reason);
        tv_factory =  view.findViewById(R.id.tv_factory);
        tv_time =  view.findViewById(R.id.tv_time);
        img_list=view.findViewById(R.id.img_list);
        // Starts editable; onActivityCreated turns editing off for items that may not be changed.
        imageAddAdapter=new ImageAddAdapter(context,this);
        imageAddAdapter.setEdit(true);
        LinearLayoutManager manager=new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        img_list.setLayoutManager(manager);
        img_list.setAdapter(imageAddAdapter);

        ll_reason.setOnClickListener(this);
        ll_factory.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        bt_post.setOnClickListener(this);
        // Tapping the reason field opens the reason dialog on finger-up. Returning false still
        // lets the field handle the touch itself.
        et_reason.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP){
                    showReasonDialog();
                }
                return false;
            }
        });
        initStartDatePicker();
        // car_kind values 1, 2 and 3 get a label; any other value leaves car_str empty, so the
        // text ends in empty parentheses.
        String car_str="";
        switch (UserUtils.getUserInfo().getCar_kind()){
            case 1:
                car_str="自有车";
                break;
            case 2:
                car_str="管理车";
                break;
            case 3:
                car_str="挂靠车";
                break;
        }
        tv_car_no.setText(UserUtils.getUserInfo().getCar_number()+"("+car_str+")");

        //如果显示车牌号为空则弹窗显示没有绑定车牌号
        if (TextUtils.isEmpty(UserUtils.getUserInfo().getCar_number())){
            showRemindDialog("请先绑定车辆！");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the views and imageAddAdapter already exist here. Without
        // an item argument the form stays blank and isEdit stays false, which means create.
        if (getArguments()!=null&& getArguments().get("item")!=null){
            item = (RepairListBean.List) getArguments().get("item");
            // car_kind 3 is always editable. Other kinds are editable only at status 10 or 20. Any
            // other status fills the fields for viewing but locks every input and hides submit.
            // Example: car_kind 1 with status 30 gives a read-only form.
            if (item.getCar_kind()==3){
                isEdit=true;
            }else {
                if (item.getStatus()==10||item.getStatus()==20){
                    isEdit=true;
                }else {
                    isEdit=false;
                    ll_time.setClickable(false);
                    et_reason.setEnabled(false);
                    ll_reason.setClickable(false);
                    ll_factory.setClickable(false);
                    bt_post.setVisibility(View.GONE);
                    imageAddAdapter.setEdit(false);
                }
            }
            tv_time.setText(item.getAppointment_time_txt());
            et_reason.setText(item.getMaintenance_reason());
            tv_factory.setText(item.getMaintenance_shop());
            factoryId=item.getMaintenance_shop_id();
            factoryAddress=item.getMaintenance_shop_address();
            factoryMobile=item.getMaintenance_shop_contact_phone();
            factorier=item.getMaintenance_shop_contact_person();
            factoryLat=item.getMaintenance_shop_latitude();
            factoryLng=item.getMaintenance_shop_longitude();
            id=item.getId();
            // Photos are added in order and only when non-empty. If photo1 is empty and photo2 is
            // set, photo2 lands at index 0 and is re-posted as apply_photo1.
            if (!TextUtils.isEmpty(item.getApply_photo1())){
                imageAddAdapter.addImg(item.getApply_photo1());
            }
            if (!TextUtils.isEmpty(item.getApply_photo2())){
                imageAddAdapter.addImg(item.getApply_photo2());
            }
            if (!TextUtils.isEmpty(item.getApply_photo3())){
                imageAddAdapter.addImg(item.getApply_photo3());
            }
        }
    }

    /**
     * The picker range is fixed from 2020 to 2030. The chosen string goes straight into tv_time,
     * which postApply sends unchanged as appointment_time.
     */
    private void initStartDatePicker() {
        datePicker = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_time.setText(time);
            }
        }, "2020-1-01 00:00", "2030-01-01 00:00");
        datePicker.showSpecificTime(true);
        datePicker.setIsLoop(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Checks run in order: bound car, then reason, then shop, then time. The first failure
            // shows its message and stops. The isLoading check comes last, so validation messages
            // still appear while a post is pending.
            case R.id.bt_post:
                if (TextUtils.isEmpty(UserUtils.getUserInfo().getCar_number())){
                    showRemindDialog("请先绑定车辆！");
                    return;
                }

                if (TextUtils.isEmpty(et_reason.getText().toString())){
                    showToast("请填写维修原因！");
                    return;
                }
                if (TextUtils.isEmpty(tv_factory.getText().toString())){
                    showToast("请选择维修厂！");
                    return;
                }
                if (TextUtils.isEmpty(tv_time.getText().toString())){
                    showToast("请选择预约时间！");
                    return;
                }
                if (isLoading){
                    return;
                }
                postApply();
                break;
            case R.id.ll_factory:
                getCompanyData();
                break;
            case R.id.ll_reason:
                showReasonDialog();
                break;
            case R.id.ll_time:
                datePicker.show(TimeUtils.getAdd1HourTime());
                break;
        }
    }

    @Override
    public void addItem() {
        if(imageAddAdapter.getImageCounts()==3){
            showToast("最多添加三张照片！");
            return;
        }
        showAddPhoto();
    }

    /**
     * The edit path sends id with apply_type "modify" to REPAIR_APPLY_EDIT. The create path sends
     * car_number with "create" to REPAIR_APPLY. The shop details come from the stored shop fields
     * rather than from the list.
     */
    private void postApply() {
        isLoading=true;
        HashMap<String,String> map=new HashMap<>();
        String url= Interfaces.REPAIR_APPLY;
        if (isEdit){
            url=Interfaces.REPAIR_APPLY_EDIT;
            map.put("id",id);
            map.put("apply_type","modify");
        }else {
            map.put("apply_type","create");
            map.put("car_number",UserUtils.getUserInfo().getCar_number());
        }
        map.put("car_id",UserUtils.getUserInfo().getCar_id());
        map.put("car_kind",""+UserUtils.getUserInfo().getCar_kind());
        map.put("maintenance_reason",et_reason.getText().toString());
        map.put("maintenance_shop_id",factoryId);
        map.put("maintenance_shop",tv_factory.getText().toString());
        map.put("appointment_time",tv_time.getText().toString());
        map.put("address",factoryAddress);
        map.put("contact_person",factorier);
        map.put("contact_phone",factoryMobile);
        map.put("longitude",factoryLng);
        map.put("latitude",factoryLat);
        // Maps adapter index 0, 1 and 2 to apply_photo1 to apply_photo3. With two images, only
        // apply_photo1 and apply_photo2 are sent.
        for (int i = 0; i < imageAddAdapter.getImageCounts(); i++) {
            if (i==0){
                map.put("apply_photo1",imageAddAdapter.getItem().get(0));
            }
            if (i==1){
                map.put("apply_photo2",imageAddAdapter.getItem().get(1));
            }
            if (i==2){
                map.put("apply_photo3",imageAddAdapter.getItem().get(2));
            }
        }
        queue.add(new GsonRequest<>(Request.Method.POST, url, BaseBean.class, map, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // Status 200 means success; any other status shows the server's message in a
                // remind dialog.
                if (response!=null){
                    isLoading=false;
                    if (response.getStatus()==200){
                        // A successful edit closes the host activity. A successful create clears
                        // the form and moves the host's pager to page 1.
                        if (isEdit){
                            showToast("修改成功！");
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                            return;
                        }
                        showToast("申请成功！");
                        tv_factory.setText("");
                        et_reason.setText("");
                        tv_time.setText("");
                        imageAddAdapter.cleanImg();
                        // Only the visible fields are cleared; the stored shop fields keep the
                        // last shop. Submit checks tv_factory, so a shop must still be picked
                        // again. The cast expects the host to be CarRepairActivity.
                        CarRepairActivity mActivity = (CarRepairActivity)getActivity();
                        if (mActivity!= null){
                            mActivity.mViewPager.setCurrentItem(1);
                        }

                    }else {
                        showRemindDialog(response.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clears isLoading so the user can submit again; no message is shown.
                isLoading=false;
            }
        }, context, true));
    }

    /**
     * 请求接口获取维修厂列表
     */
    private void getCompanyData() {
        // A GET with no parameters. The list dialog opens only when both the response and its data
        // are non-null; errors are ignored.
        queue.add(new GsonRequest<>(Request.Method.GET, Interfaces.REPAIR_FACTORY, GroupListBean.class, null, new Response.Listener<GroupListBean>() {
            @Override
            public void onResponse(GroupListBean response) {
                if (response!=null&&response.getData()!=null){
                    showListDialog(response.getData());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, true));
    }

    /**
     * Hides the soft keyboard attached to the given view's window.
     */
    private void hideKey(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The search row is hidden, and scrolling the list hides the keyboard. Picking a row copies
     * that shop's id, address, contact, phone and coordinates into the shop fields, shows its
     * name, and closes the dialog.
     */
    private void showListDialog(ArrayList<GroupListBean.Data> datas){
        final com.velrerio.base.BaseDialog dialog=new com.velrerio.base.BaseDialog(context);
        View view=View.inflate(context,R.layout.dialog_list,null);
        dialog.setContentView(view);
        LinearLayout ll_search=view.findViewById(R.id.ll_search);
        ll_search.setVisibility(View.GONE);
        Button bt_cancel=view.findViewById(R.id.bt_cancel);
        BaseRecyclerView listView=view.findViewById(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideKey(view);
            }
        });
        GroupListAdapter adapter=new GroupListAdapter(context, new GroupListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(GroupListBean.Data bean) {
                factoryId=bean.getMaintenance_shop_id();
                factoryAddress=bean.getAddress();
                factoryMobile=bean.getContact_phone();
                factorier=bean.getContact_person();
                factoryLat=bean.getLatitude();
                factoryLng=bean.getLongitude();
                tv_factory.setText(bean.getMaintenance_shop());
                dialog.dismiss();
            }
        });
        listView.setAdapter(adapter);
        // Clearing before setData makes the new adapter hold only this response's rows.
        adapter.cleanData();
        adapter.setData(datas);
        dialog.show();
    }

    /**
     * Edits a copy of the reason, prefilled with the current text and the cursor at the end.
     * Confirm rejects empty text and writes the copy back. Cancel leaves et_reason untouched.
     */
    private void showReasonDialog(){
        final BaseDialog dialog=new BaseDialog(context);
        View view=View.inflate(context,R.layout.dialog_reason,null);
        dialog.setContentView(view);
        TextView tv_left=view.findViewById(R.id.tv_left);
        TextView tv_right=view.findViewById(R.id.tv_right);
        EditTextWithDelete et_reason_dialog = view.findViewById(R.id.et_reason);
        // 自动获取焦点并弹出输入法
        et_reason_dialog.setFocusable(true);
        et_reason_dialog.requestFocus();
        // The soft input mode is set before show so the keyboard opens together with the dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        //将保存的文字，显示上
        et_reason_dialog.setText(et_reason.getText().toString());
        et_reason_dialog.setSelection(et_reason.getText().toString().length());

        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_reason_dialog.getText().toString())){
                    showToast("输入维修原因！");
                    return;
                }
                et_reason.setText(et_reason_dialog.getText().toString());
                dialog.dismiss();
            }
        });
    }

    /**
     * A bottom sheet with camera, album and cancel choices; each choice dismisses the sheet before
     * acting.
     */
    private void showAddPhoto() {
        View view=View.inflate(context,R.layout.dialog_chosephoto,null);
        final BottomDialog dialog=new BottomDialog(context);
        dialog.setContentView(view);
        dialog.show();

        TextView tv_carmer=(TextView)view.findViewById(R.id.chosephoto_carmer);
        TextView tv_album=(TextView)view.findViewById(R.id.chosephoto_album);
        TextView tv_cancle=(TextView)view.findViewById(R.id.chosephoto_cancle);
        tv_carmer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                goCamera();
            }
        });
        tv_album.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                goPhotoAlbum();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private File cameraSavePath;//拍照照片路径
    /**
     * The photo file is named by the current time in milliseconds in the external storage root.
     * From Android 7.0 a FileProvider uri is used, whose authority must match the provider the app
     * declares; older versions use a file uri. The request code is 1, which onActivityResult
     * checks.
     */
    private void goCamera() {
        //用于保存调用相机拍照后所生成的文件
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        //跳转到调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
            uri = FileProvider.getUriForFile(context, "com.peltatra.fileprovider", cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {    //否则使用Uri.fromFile(file)方法获取Uri
            uri = Uri.fromFile(cameraSavePath);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1);
    }
    /**
     * Opens an image picker under request code 2.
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
        if (requestCode == 1 && resultCode == getActivity().RESULT_OK) {    //相机返回结果
            String path = "";
            //Android7.0以上直接使用拍照文件路径
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                path = String.valueOf(cameraSavePath);
            } else {
                path = uri.getEncodedPath();
            }
            setImage(path);
        } else if (requestCode == 2 && resultCode == getActivity().RESULT_OK) {  //相册返回结果
            String path = GetPhotoFromPhotoAlbum.getRealPathFromUri(context, data.getData());//这是本机的图片路径
            setImage(path);
        }
    }
    /**
     * Shows the upload dialog before compression starts. It is dismissed on a compression error or
     * after the upload in onPostExecute.
     */
    private void setImage(String path) {
        try {
            showImageViewDialog(true);
            lubanMethod(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counter for compressed file names: the first is 600.jpg, then 601.jpg, and so on in the
     * cache directory, for the life of this fragment instance.
     */
    private int savenum = 600;

    /**
     * 压缩图片
     *
     * @param imgFile
     */
    private void lubanMethod(String imgFile) {
        // Compresses any non-empty path, writes the result to the cache directory under a savenum
        // name, and on success hands the file to UpImage for upload.
        Luban.with(context).load(imgFile) //传人要压缩的图片路径
                .ignoreBy(100) //小于100kb不压缩
                .setTargetDir(context.getCacheDir().toString()) //设置压缩后文件存储位置
                .setFocusAlpha(false)
                .filter(new CompressionPredicate() {               //判断文件是否需要压缩
                    @Override
                    public boolean apply(String path) {                 //path为需要获取到的图片路径
                        return !TextUtils.isEmpty(path);
                    }
                })    //压缩回调
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.e("------>TAG", "开始");
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.e("------>TAG", "压缩成功后的路径:" + file.getAbsolutePath());
                        try {
                            new UpImage().execute(file.getPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) { //压缩出现错误时调用
                        Log.e("------>TAG", e.toString());
                        showImageViewDialog(false);
                    }
                }).setRenameListener(new OnRenameListener() { //指定压缩后的图片如何命名
            @Override
            public String rename(String filePath) {
                String filename = savenum + ".jpg";
                savenum += 1;
                return filename;
            }
        })
                .launch();                                      //启动压缩
    }
    //异步上传数据
    public class UpImage extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String pProfilePhoto = "";
            try {
                pProfilePhoto = UpImageUtils.UpImageUtils(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pProfilePhoto;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            showImageViewDialog(false);
            if (!TextUtils.isEmpty(s)) {
                imageAddAdapter.addImg(s);
            } else {
                showToast("图片上传异常，请稍后再试！");
            }
        }
    }

    //上传图片过程的对话框
    private BaseDialog upDialog;

    /**
     * upDialog is created once and reused. It can't be closed by touching outside, so only this
     * method shows or dismisses it.
     */
    private void showImageViewDialog(boolean show) {
        if (upDialog == null) {
            upDialog = new BaseDialog(context);
            upDialog.setContentView(R.layout.dialog_image_up);
            upDialog.setCanceledOnTouchOutside(false);
        }
        if (show) {
            upDialog.show();
        } else {
            upDialog.dismiss();
        }
    }

    /**
     * A reminder whose right button only dismisses it.
     */
    private void showRemindDialog(String msg) {
        final RemindDialog dialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
                dismiss();
            }
        };
        dialog.setDes(msg);
        dialog.show();
    }
}
