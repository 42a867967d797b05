/*
 * Fetches the ticket-check images for the record id from the "id" intent extra and shows them in a
 * three-column grid. The grid and adapter are set up in initUI, and then initData posts the
 * request whose response fills the adapter. Tapping an image passes its path to
 * ShowBigImageDialog.
 */
package com.peltatra.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.TicketImageListAdapter;
import com.peltatra.bean.TicketImageBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.ShowBigImageDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 验票图片列表
 */
public class TicketImageListActivity extends BaseActivity implements TicketImageListAdapter.OnItemClickListener{

    /**
     * Replaced by the "id" intent extra before the request is built.
     */
    private String id = "";
    private RecyclerView list;
    private TicketImageListAdapter ticketImageListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_image_list);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        // This activity is the adapter's item-click listener, which routes taps to onItemClick.
        ticketImageListAdapter = new TicketImageListAdapter(context, this);
        list = findViewById(R.id.list);
        GridLayoutManager layout = new GridLayoutManager(context, 3);
        list.setLayoutManager(layout);
        list.setAdapter(ticketImageListAdapter);
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        getList();
    }

    private void getList(){
        Map<String, String> map = new HashMap<>();
        // The server receives the id as a POST form parameter.
        map.put("id", id);
        GsonRequest<TicketImageBean> request = new GsonRequest<>(Request.Method.POST, Interfaces.TICKET_IMAGE_LIST, TicketImageBean.class, map, new Response.Listener<TicketImageBean>() {
            @Override
            public void onResponse(TicketImageBean response) {
                // Only a non-empty data list updates the adapter; a null, empty or failed response
                // leaves the grid as it is.
                if (response != null)
                if (response.getData() != null && response.getData().size() > 0){
                    ticketImageListAdapter.setData(response.getData());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, false);
        // The request is sent only once it is added to the inherited queue.
        queue.add(request);
    }

    @Override
    public void onItemClick(String path) {
        ShowBigImageDialog dialog = new ShowBigImageDialog(context);
        dialog.setImageUrl(path);
    }
}
