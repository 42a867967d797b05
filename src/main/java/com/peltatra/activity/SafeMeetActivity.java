package com.peltatra.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.fragment.MeetNewBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.JumpUtils;
import com.peltatra.utils.SharedPreferencesUtils;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.BaseWebView;

/**
 * The current safety meeting. Its id and page go to prefs "meeting_id" and "meeting_url" for the
 * quiz and the attendance sign; a meeting with is_examination 1 starts the quiz, else the sign.
 * The menu opens past meetings.
 */
public class SafeMeetActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private BaseWebView web_view;
    private Button bt_post;
    private boolean isExamination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_meet);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        tv_title = findViewById(R.id.tv_title);
        web_view = findViewById(R.id.web_view);
        bt_post = findViewById(R.id.bt_post);
        bt_post.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on return, so a signed meeting gives way to the next one.
        getData();
    }

    private void getData() {
        queue.add(new GsonRequest<>(Request.Method.GET, Interfaces.MEET_NEW, MeetNewBean.class, null, new Response.Listener<MeetNewBean>() {
            @Override
            public void onResponse(MeetNewBean response) {
                if (response != null && response.getStatus() == 200 && response.getData() != null) {
                    MeetNewBean.Data data = response.getData();
                    SharedPreferencesUtils.set("meeting_id", data.getMeeting_id());
                    SharedPreferencesUtils.set("meeting_url", data.getUrl());
                    tv_title.setText(Html.fromHtml(data.getMeeting_content()));
                    if (TextUtils.isEmpty(data.getUrl())) {
                        web_view.loadDataWithBaseURL(null, data.getMeeting_htmltext(), "text/html", "utf-8", null);
                    } else {
                        web_view.loadUrl(data.getUrl());
                    }
                    isExamination = data.getIs_examination() == 1;
                    bt_post.setText(isExamination ? "开始答题" : "签到确认");
                    bt_post.setVisibility(View.VISIBLE);
                } else {
                    tv_title.setText("暂无新的安全会议");
                    web_view.loadUrl("about:blank");
                    bt_post.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, context, true));
    }

    @Override
    public void onClick(View v) {
        if (isExamination) {
            // A new quiz starts at attempt 1.
            SharedPreferencesUtils.set("TestPagerCounts", 1);
            JumpUtils.jumpToClass(context, TestPaperActivity.class);
        } else {
            JumpUtils.jumpToClass(context, SignActivity.class);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.record, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_record) {
            JumpUtils.jumpToClass(context, SafeMeetListActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }
}
