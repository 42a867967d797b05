/*
 * Final screen after authentication. Its only button returns result code 3 to the caller, saves
 * true under "ChangeUserStatus" in shared preferences, and closes.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.peltatra.R;
import com.peltatra.utils.SharedPreferencesUtils;
import com.velrerio.base.BaseActivity;

public class AuthSucessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_sucess);
        Button bt_back = findViewById(R.id.bt_back);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A caller that started this screen for a result receives code 3 in
                // onActivityResult.
                setResult(3);
                SharedPreferencesUtils.set("ChangeUserStatus",true);
                finish();
            }
        });
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void initData() {

    }
}
