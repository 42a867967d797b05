/*
 * Lets the user pick an area from a two-column grid and returns the choice to the calling screen.
 * On start, getData sends a GET with no parameters through JybGsonRequest, parses data.info into
 * JybAreaBean objects with Gson and passes them to the adapter. The adapter's click callback then
 * sets the result and closes the activity. jybAreaBean holds either the first entry of the loaded
 * list or the item the user picked.
 */
package com.peltatra.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.JybAreaListAdapter;
import com.peltatra.bean.JybAreaBean;
import com.peltatra.utils.JybGsonRequest;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.BaseRecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JybAreaActivity extends BaseActivity implements JybAreaListAdapter.OnItemClickListener {
    private BaseRecyclerView list;
    private JybAreaListAdapter jybAreaListAdapter;
    private JybAreaBean jybAreaBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jyb_area);
        initUI();
        initData();
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void initUI() {
        list = findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(context, 2));
        jybAreaListAdapter = new JybAreaListAdapter(context, this);
        list.setAdapter(jybAreaListAdapter);
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        JybGsonRequest jybGsonRequest = new JybGsonRequest<>(context, Request.Method.GET, "https://api.qingdao-port.net/jsypt/app/ivsapp/appInfo/getSsa.do", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Only answers whose success flag is true are parsed; otherwise, as on a network
                // error, the grid stays empty.
                if (jsonObject.optBoolean("success")) {
                    String data = null;
                    try {
                        // The info array is turned back into a JSON string so Gson can map it onto
                        // a typed list through TypeToken.
                        data = jsonObject.optJSONObject("data").optJSONArray("info").toString();
                        Gson gson = new Gson();
                        ArrayList<JybAreaBean> list = gson.fromJson(data, new TypeToken<ArrayList<JybAreaBean>>() {}.getType());
                        // With an empty list no default is kept, but the adapter still receives
                        // the empty list.
                        if (!list.isEmpty()) {
                            jybAreaBean = list.get(0);
                        }
                        jybAreaListAdapter.setData(list);
                    } catch (JsonSyntaxException e) {
                        // Malformed entries are only logged, and the adapter keeps whatever data
                        // it already had.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, params, false);
        queue.add(jybGsonRequest);
    }

    @Override
    public void onItemClick(JybAreaBean jybAreaBean) {
        this.jybAreaBean = jybAreaBean;
        // The picked bean goes back as the extra named data with result code 1; putExtra only
        // accepts it because JybAreaBean is Serializable or Parcelable.
        setResult(1, new Intent().putExtra("data", this.jybAreaBean));
        finish();
    }
}
