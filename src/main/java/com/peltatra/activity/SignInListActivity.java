/*
 * Declares an activity that only calls super.onCreate; it sets no layout, and its UI and data
 * hooks do nothing.
 */
package com.peltatra.activity;

import android.os.Bundle;

import com.velrerio.base.BaseActivity;

public class SignInListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUI() {
    }

    @Override
    protected void initData() {
    }
}
