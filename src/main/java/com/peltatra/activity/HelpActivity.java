/*
 * Shows the help page by loading one fixed remote page into a WebView when the activity starts;
 * the activity holds no other state and handles no input.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.peltatra.R;
import com.velrerio.base.BaseActivity;

/**
 * 帮助
 */
public class HelpActivity extends BaseActivity
{
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initUI();
        initData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {
        webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl("http://app-help.example/help.html");
    }
}
