package com.peltatra.activity;

import android.os.Bundle;
import android.os.SystemClock;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.SafeEducationDetailBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.BaseWebView;

import java.util.HashMap;

/**
 * Shows one courseware (extra "data"): type 1 is rich text held in courseware_content, the other
 * types (video, document, page) are a URL there. The seconds spent on the screen are added to
 * current_duration and reported when the screen closes.
 */
public class SafeEducationItemActivity extends BaseActivity {

    private BaseWebView web_view;
    private SafeEducationDetailBean.Courseware_List bean;
    private long resumeAt, watched;
    private boolean reported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        web_view = findViewById(R.id.web_view);
    }

    @Override
    protected void initData() {
        bean = (SafeEducationDetailBean.Courseware_List) getIntent().getSerializableExtra("data");
        actionBar.setTitle(bean.getCourseware_name());
        if (bean.getCourseware_type() == 1) {
            web_view.loadDataWithBaseURL(null, bean.getCourseware_content(), "text/html", "utf-8", null);
        } else {
            web_view.loadUrl(bean.getCourseware_content());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeAt = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        watched += SystemClock.elapsedRealtime() - resumeAt;
    }

    /**
     * Reports the progress first and closes once the server has answered, so the detail screen
     * reloads the new value.
     */
    @Override
    public void finish() {
        if (reported) {
            super.finish();
            return;
        }
        reported = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("id", bean.getId());
        params.put("train_id", bean.getTrain_id());
        params.put("courseware_id", bean.getCourseware_id());
        params.put("current_duration", String.valueOf((long) bean.getCurrent_duration() + (watched + SystemClock.elapsedRealtime() - resumeAt) / 1000));
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.SAFE_EDUCATION_PROGRESS, BaseBean.class, params, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                finish();
            }
        }, context, true));
    }
}
