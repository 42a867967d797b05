package com.peltatra.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.ImageAddAdapter;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.TicketFilterBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.JumpUtils;
import com.peltatra.utils.UpImageUtils;
import com.peltatra.utils.UserUtils;
import com.velrerio.base.BaseActivity;
import com.velrerio.utils.GetPhotoFromPhotoAlbum;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Ticket photos for checking: choose the car, add photos from the album (each uploaded at once),
 * submit them as one batch. The menu opens the submitted batches (TicketListActivity).
 */
public class AddTicketImageActivity extends BaseActivity implements View.OnClickListener, ImageAddAdapter.ImageClickListener {

    private Spinner sp_car;
    private RecyclerView img_list;
    private Button bt_post;
    private ImageAddAdapter imageAddAdapter;
    private ArrayList<TicketFilterBean.CarList> carList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ticket_image);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        sp_car = findViewById(R.id.sp_car);
        img_list = findViewById(R.id.img_list);
        bt_post = findViewById(R.id.bt_post);
        img_list.setLayoutManager(new GridLayoutManager(context, 3));
        imageAddAdapter = new ImageAddAdapter(context, this);
        img_list.setAdapter(imageAddAdapter);
        bt_post.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        queue.add(new GsonRequest<>(Request.Method.GET, Interfaces.GET_BOX_UP_BASE, TicketFilterBean.class, null, new Response.Listener<TicketFilterBean>() {
            @Override
            public void onResponse(TicketFilterBean response) {
                if (response != null && response.getStatus() == 200 && response.getData() != null) {
                    carList = response.getData().getCar_list();
                    ArrayList<String> names = new ArrayList<>();
                    int current = 0;
                    for (int i = 0; i < carList.size(); i++) {
                        names.add(carList.get(i).getCar_number());
                        // The car the driver drives now is preselected.
                        if (carList.get(i).getCar_id().equals(UserUtils.getUserInfo().getCar_id())) {
                            current = i;
                        }
                    }
                    sp_car.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, names));
                    sp_car.setSelection(current);
                } else if (response != null) {
                    showToast(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, context, false));
    }

    @Override
    public void addItem() {
        startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            new UpImage().execute(GetPhotoFromPhotoAlbum.getRealPathFromUri(context, data.getData()));
        }
    }

    @Override
    public void onClick(View v) {
        if (carList.isEmpty()) {
            showToast("请选择车辆！");
            return;
        }
        if (imageAddAdapter.getImageCounts() == 0) {
            showToast("请添加小票照片！");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("car_id", carList.get(sp_car.getSelectedItemPosition()).getCar_id());
        params.put("ticket_photo", TextUtils.join(",", imageAddAdapter.getImgUrls()));
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.UP_TICKET_IMAGES, BaseBean.class, params, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null && response.getStatus() == 200) {
                    showToast("提交成功！");
                    JumpUtils.jumpToClass(context, TicketListActivity.class);
                    finish();
                } else if (response != null) {
                    showLongToast(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, context, true));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.record, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_record) {
            JumpUtils.jumpToClass(context, TicketListActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    private class UpImage extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            showLoading(true);
        }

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
        protected void onPostExecute(String url) {
            showLoading(false);
            if (TextUtils.isEmpty(url)) {
                showToast("图片上传异常，请稍后再试！");
            } else {
                imageAddAdapter.addImg(url);
            }
        }
    }
}
