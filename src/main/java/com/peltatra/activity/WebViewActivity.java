package com.peltatra.activity;

import android.os.Bundle;

import com.peltatra.R;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.BaseWebView;

/**
 * Shows the page of extra "url" under the title of extra "title" (JumpUtils.jumpToBrowser).
 */
public class WebViewActivity extends BaseActivity {

    private BaseWebView web_view;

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
        actionBar.setTitle(getIntent().getStringExtra("title"));
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }
}
