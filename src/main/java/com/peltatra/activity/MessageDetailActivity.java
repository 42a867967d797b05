/*
 * Displays one message's title, content and send time, read from the serializable `data` extra on
 * the launching Intent. When the extra is absent, the three text views keep what the layout gives
 * them.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.peltatra.R;
import com.peltatra.bean.MessageBean;
import com.velrerio.base.BaseActivity;

public class MessageDetailActivity extends BaseActivity {
    private TextView tv_content, tv_title, tv_time;
    private MessageBean.Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        initUI();
        // Must follow `initUI`, because it writes into the views found there.
        initData();
    }

    @Override
    protected void initUI() {
        tv_title = findViewById(R.id.tv_title);
        tv_time = findViewById(R.id.tv_time);
        tv_content = findViewById(R.id.tv_content);
    }

    @Override
    protected void initData() {
        data = (MessageBean.Data) getIntent().getSerializableExtra("data");
        if (data != null) {
            tv_title.setText(data.getTitle());
            tv_content.setText(data.getContent());
            tv_time.setText(data.getSend_time());
        }
    }
}
